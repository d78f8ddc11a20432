package net.pelnelor.friendstorus;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureIO;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.opengl.GLException;

public class TextureCollection {

	protected Map<Long, Texture> textures;

	public void put(long id, Texture texture) {
		textures.put(id, texture);
	}

	protected TextureCollection() {
		textures = new ConcurrentHashMap<Long, Texture>();
	}

	protected static TextureCollection instance;

	public int getSize() {
		return getInstance().textures.size();
	}

	public static synchronized TextureCollection getInstance() {
		if (instance == null) {
			instance = new TextureCollection();
		}
		return instance;
	}

	protected final String imagefolderpath = "./images";

	protected boolean usefacebook = false; 
	public void init() {
		init(false);
	}
	
	public void init(boolean usefacebook) {
		
		this.usefacebook = usefacebook;
		
		if (!usefacebook) {
			
			// Loads only when empty, so repeated calls do not reload images from disk.
			if (textures.size() <= 0) {

				System.out.println("Init textures...");

				
				File folder = new File(imagefolderpath);
				File[] listOfFiles = folder.listFiles();

				Texture texture = null;
				// A null listing, such as a missing folder, leaves the map empty without an error.
				for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
					if (listOfFiles[i].isFile()) {
						String files = listOfFiles[i].getName();
						if (files.contains("icon") && files.contains(".png")) {
							try {
								texture = TextureIO.newTexture(new File(imagefolderpath + "/" + files), true);

							} catch (GLException e) {
								e.printStackTrace();
								texture = null;
							} catch (IOException e) {
								e.printStackTrace();
								texture = null;
							} finally {
								if (null != texture) {

									// Keys are positions in the directory listing, so they can
									// have gaps where non-icon files or failed loads occur.
									textures.put(new Long(i), texture);

								}
							}

						}
					}
				}

			}
			System.out.println(textures.size() + " textures initialized.");
		

		}
	}
	
	public Texture getATexture(int index) {
		
		if (textures.size() <= 0) {
			return null;
		} else {
			// Maps 1-based index onto 0-based keys with wraparound, e.g. index 5 with 3 textures
			// gives key 1; returns null when that key is a gap.
			int tmp = index - 1;
			int size2 = textures.size();
			int tmp2 = tmp % size2;
			Texture t = textures.get((long) (tmp2));
			return t;
		}
	}

	public static void main(String[] args) {
		TextureCollection.getInstance().init();
	}

}
