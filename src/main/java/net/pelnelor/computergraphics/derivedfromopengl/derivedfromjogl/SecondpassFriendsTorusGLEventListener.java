package net.pelnelor.computergraphics.derivedfromopengl.derivedfromjogl;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.fixedfunc.GLLightingFunc;
import javax.media.opengl.fixedfunc.GLMatrixFunc;
import javax.media.opengl.glu.GLU;

import net.pelnelor.computergraphics.math.glcomputable.SimpleGLCamera;
import net.pelnelor.friendstorus.DrawableCollection;

/**
 * The offscreen pass: every frame in its own flat colour, seen through the same camera as the
 * visible pass, so the colour under a click tells which frame it hit.
 */
public class SecondpassFriendsTorusGLEventListener implements GLEventListener {
	private SimpleGLCamera glcamera;
	private GLU glu;

	/**
	 * display uses this camera, so set it before the first frame; it must match the visible pass's
	 * for clicks to hit the right frames.
	 */
	public void setGlcamera(SimpleGLCamera glcamera) {
		this.glcamera = glcamera;
	}

	@Override
	public void init(GLAutoDrawable drawable) {
		// Made once here, so display relies on init having run first.
		glu = new GLU();
	}

	@Override
	public void dispose(GLAutoDrawable drawable) {
	}

	@Override
	public void display(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		// White: the picking colours run from 0x000FF0 up, so the background matches no frame.
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL.GL_DEPTH_TEST);
		// Lighting would shade the flat picking colours, and the pixels read back would no longer
		// match the stored keys.
		gl.glDisable(GLLightingFunc.GL_LIGHTING);

		gl.glMatrixMode(GLMatrixFunc.GL_PROJECTION);
		gl.glLoadIdentity();
		glcamera.applyProjection(gl, glu);
		gl.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
		gl.glLoadIdentity();
		glcamera.applyLookat(glu);

		DrawableCollection.getInstance().drawDetectable(drawable);
	}

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		// The viewport must match the window so a click's pixel lands on the same frame as on
		// screen.
		drawable.getGL().glViewport(x, y, width, height);
	}
}
