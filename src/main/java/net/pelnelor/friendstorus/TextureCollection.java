/*
 * Holds one shared, lazily created map from Long keys to textures in a ConcurrentHashMap. In local
 * mode, init loads the PNG icons found in ./images under keys 0..n-1. getATexture then picks one
 * by a 1-based index that wraps around. Loading needs a current GL context, which main supplies
 * through an offscreen drawable.
 */
package net.pelnelor.friendstorus;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureIO;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLException;
import javax.media.opengl.GLOffscreenAutoDrawable;
import javax.media.opengl.GLProfile;

public class TextureCollection {

	protected Map<Long, Texture> textures;

	public void put(long id, Texture texture) {
		textures.put(id, texture);
	}

	protected TextureCollection() {
		textures = new ConcurrentHashMap<Long, Texture>();
	}

	protected static TextureCollection instance;

	/**
	 * Goes through getInstance, so it reports the shared map even when called on another instance.
	 */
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

	/**
	 * When set to true, init loads nothing, and the map is filled only through put.
	 */
	protected boolean usefacebook = false; 
	public void init() {
		init(false);
	}
	
	public void init(boolean usefacebook) {
		
		this.usefacebook = usefacebook;
		
		if (!usefacebook) {
			
			// Loading is skipped once any texture exists, so repeated calls do not add duplicates.
			if (textures.size() <= 0) {

				System.out.println("Init textures...");

				
				File folder = new File(imagefolderpath);
				File[] listOfFiles = folder.listFiles();

				Texture texture = null;
				// listFiles returns null when the folder is missing or not a directory, and the
				// loop then loads nothing.
				for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
					if (listOfFiles[i].isFile()) {
						String filename = listOfFiles[i].getName();
						// Both substrings may appear anywhere in the name, so "icon3.png" matches,
						// and so does any name merely containing both.
						if (filename.contains("icon") && filename.contains(".png")) {
							try {
								// The true argument asks TextureIO for mipmaps. A failed load
								// leaves texture null, so the finally block skips it.
								texture = TextureIO.newTexture(new File(imagefolderpath + "/" + filename), true);

							} catch (GLException e) {
								e.printStackTrace();
								texture = null;
							} catch (IOException e) {
								e.printStackTrace();
								texture = null;
							} finally {
								if (null != texture) {

									// Keyed by the next free slot, so keys run 0..size-1
									// with no gaps, as getATexture expects.
									textures.put(new Long(textures.size()), texture);

								}
							}

						}
					}
				}

			}
			System.out.println(textures.size() + " textures initialized.");
		

		}
	}
	
	/**
	 * Java's % keeps the dividend's sign, so index 0 gives key -1, which is absent, and the method
	 * returns null.
	 */
	public Texture getATexture(int index) {
		
		if (textures.size() <= 0) {
			return null;
		} else {
			// Maps 1-based index onto 0-based keys with wraparound, e.g. index 5 with 3 textures
			// gives key 1.
			return textures.get((long) ((index - 1) % textures.size()));
		}
	}

	public static void main(String[] args) {
		// TextureIO needs a current GL context: an offscreen one serves here.
		GLProfile glp = GLProfile.getDefault();
		GLOffscreenAutoDrawable glad = GLDrawableFactory.getFactory(glp).createOffscreenAutoDrawable(
				null, new GLCapabilities(glp), null, 1, 1, null);
		glad.getContext().makeCurrent();
		TextureCollection.getInstance().init();
		glad.getContext().release();
		glad.destroy();
	}

}
