package net.pelnelor.computergraphics.derivedfromopengl.derivedfromjogl;

import java.nio.ByteBuffer;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;

import net.pelnelor.friendstorus.DrawableCollection;

/**
 * Runs after the second pass on the offscreen buffer: reads the pixel under a pending click and
 * selects the frame drawn in that colour.
 */
public class ClickedColorGLEventListener implements GLEventListener {
	/**
	 * Window pixels, y counted from the top as the mouse gives it; an x of -1 means no click is
	 * pending.
	 */
	private volatile float click_x = -1f;
	private volatile float click_y = -1f;

	/**
	 * z is not used. y is written before x, and display reads x first, so a new x always comes
	 * with its y.
	 */
	public void setClickpoint(float x, float y, float z) {
		click_y = y;
		click_x = x;
	}

	@Override
	public void init(GLAutoDrawable drawable) {
	}

	@Override
	public void dispose(GLAutoDrawable drawable) {
	}

	@Override
	public void display(GLAutoDrawable drawable) {
		if (click_x < 0) {
			return;
		}
		int x = (int) click_x;
		// GL counts rows from the bottom.
		int y = drawable.getHeight() - 1 - (int) click_y;
		// Cleared here so each click is read on one display only.
		click_x = -1f;

		ByteBuffer pixel = ByteBuffer.allocate(4);
		GL gl = drawable.getGL();
		// Alignment 1 makes the read write exactly the pixel's four bytes, with no row padding.
		gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
		gl.glReadPixels(x, y, 1, 1, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, pixel);
		// Packed as alpha<<24 | r<<16 | g<<8 | b, the key DrawableCollection.init stores.
		int color = ((pixel.get(3) & 0xFF) << 24) | ((pixel.get(0) & 0xFF) << 16)
				| ((pixel.get(1) & 0xFF) << 8) | (pixel.get(2) & 0xFF);
		System.out.println("Clicked colour 0x" + Integer.toHexString(color) + " at [" + x + "," + y + "]");
		List<Long> candidates = DrawableCollection.getInstance().getDetectableCandidates(color);
		// Background or an unknown colour gives no candidate and keeps the selection; with
		// several, the first wins.
		if (!candidates.isEmpty()) {
			DrawableCollection.getInstance().setCurrent_selected_photoid(candidates.get(0));
		}
	}

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
	}
}
