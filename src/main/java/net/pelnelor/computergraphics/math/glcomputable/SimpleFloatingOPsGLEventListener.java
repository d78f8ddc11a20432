package net.pelnelor.computergraphics.math.glcomputable;

import com.jogamp.newt.Window;
import com.jogamp.newt.event.KeyListener;
import com.jogamp.newt.event.awt.AWTKeyAdapter;
import com.jogamp.opengl.util.FPSAnimator;
import com.jogamp.opengl.util.awt.TextRenderer;
import com.jogamp.opengl.util.gl2.GLUT;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL2ES1;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.media.opengl.awt.GLJPanel;
import javax.media.opengl.fixedfunc.GLLightingFunc;
import javax.media.opengl.glu.GLU;

import net.pelnelor.computergraphics.derivedfromopengl.GLColor4ub;
import net.pelnelor.computergraphics.derivedfromopengl.GLMaterialf;
import net.pelnelor.computergraphics.derivedfromopengl.SimpleColoredCircle;
import net.pelnelor.computergraphics.derivedfromopengl.UnlightedAxis;
import net.pelnelor.computergraphics.math.FloatFormatter;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;

/** GL event listener that draws the camera and moving-object debug modes. */
public class SimpleFloatingOPsGLEventListener implements GLEventListener {
	private GLU glu;
	private GLUT glut;

	/**
	 * The camera used to view the scene.
	 **/
	SimpleGLCamera glcamera = SimpleGLCameraObjectSingleton.glcamera;

	/**
	 * Not read by any code in this file.
	 */
	public static final boolean we_do_not_do_scale_in_opengl_until_it_is_safe = true;
	/**
	 * At 1.0 the glScalef calls in display and reshape leave the matrix unchanged.
	 */
	final static float scale = 1.0f; // the uniform scale of the environment.

	private MathPoint3 hints_position = new MathPoint3(25.0f, 15.0f, 0.0f);

	protected TextRenderer hints_renderer;

	/**
	 * Sets up the GL state, the lights, the hints renderer, the camera and the
	 * key listener.
	 */
	public void init(GLAutoDrawable drawable) {
		System.out.println("SimpleFloatingOPsGLEventListener init called");
		// Get the OpenGL graphics context
		GL2 gl = drawable.getGL().getGL2();
		// Get the GL Utility
		this.glu = new GLU();
		this.glut = new GLUT();
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f); // This Will Clear The
		// Background Color To White

		// Enables Smooth Color Shading
		gl.glShadeModel(GLLightingFunc.GL_SMOOTH);

		// Enable the depthbuffer!
		gl.glEnable(GL.GL_DEPTH_TEST);

		// disable cull face
		gl.glDisable(GL.GL_CULL_FACE);

		if (true) // initialize the lights.
		{
			// Two-sided lighting makes back faces get their own lit shading. This matters because
			// display culls front faces.
			gl.glLightModeli(GL2ES1.GL_LIGHT_MODEL_TWO_SIDE, 1);

			/* dim white ambient light (rgba) */
			float LightAmbient[] = { 0.2f, 0.2f, 0.2f, 1.0f };

			// w = 1 makes LIGHT0 a positional light. GL transforms this position by the modelview
			// matrix current at this call, and it is set only here, not every frame.
			float LightPosition[] = { 1.00f, 10.0f, 5.7f, 1.0f };
			float LightDif[] = { 1.0f, 1.0f, 1.0f, 1.0f };
			float LightSpc[] = { 1.0f, 1.0f, 1.0f, 1.0f };
			gl.glEnable(GLLightingFunc.GL_LIGHTING);

			gl.glLightModelfv(
					GL2ES1.GL_LIGHT_MODEL_AMBIENT,
					LightAmbient, 0);

			/* turn on a light with defaults set above. */
			gl.glEnable(GL2.GL_LIGHT0);
			gl.glLightfv(GL2ES1.GL_LIGHT0,
							GLLightingFunc.GL_POSITION, LightPosition, 0);
			gl.glLightfv(GL2ES1.GL_LIGHT0,
							GLLightingFunc.GL_DIFFUSE, LightDif, 0);
			gl.glLightfv(GL2ES1.GL_LIGHT0,
							GLLightingFunc.GL_SPECULAR, LightSpc, 0);
		}

		// Mode 6 turns colour material off each frame to use GLMaterialf. Nothing in display turns
		// it back on.
		gl.glEnable(GL2.GL_COLOR_MATERIAL);

		gl.glClearColor(1, 1, 1, 1);

		this.hints_renderer = new TextRenderer(new Font("SansSerif",
				Font.BOLD, 16));
		this.hints_renderer.setColor(0.0f, 0.0f, 0.0f, 1.0f);

		{
			// This can throw IllegalArgumentException if the camera's eye and lookat break the
			// rules checked in glinit. After the first success it does nothing.
			glcamera.glinit(drawable);
		}

		// Keys reach the adapter only when the drawable is a NEWT Window or an AWT Component. The
		// GLCanvas built in main takes the AWT branch; any other drawable gets no key input.
		KeyListener floatingopesKeys = new FloatingOPsKeyAdapter();
		if (drawable instanceof Window) {
			Window window = (Window) drawable;
			window.addKeyListener(floatingopesKeys);
		} else if (GLProfile.isAWTAvailable()
				&& drawable instanceof Component) {
			Component comp = (Component) drawable;
			new AWTKeyAdapter(floatingopesKeys)
					.addTo(comp);
		}
	}

	/** Callback for GLEventListener */
	public void dispose(GLAutoDrawable drawable) {
	}

	/**
	 * Renders one frame.
	 */
	public void display(GLAutoDrawable drawable) {
		// Get the OpenGL graphics context
		GL2 gl = drawable.getGL().getGL2();
		// A translucent GLJPanel that preserves its colour buffer keeps its background. Only depth
		// is cleared there.
		if (GLProfile.isAWTAvailable() && drawable instanceof GLJPanel
				&& !((GLJPanel) drawable).isOpaque()
				&& ((GLJPanel) drawable).shouldPreserveColorBufferIfTranslucent()) {
			gl.glClear(GL2.GL_DEPTH_BUFFER_BIT);
		} else {
			gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		}

		// Clearing already happened above, so this clear colour takes effect from the next frame.
		gl.glClearColor(1, 1, 1, 1); // This Will Clear The Background Color To
		// White

		// Enable the depthbuffer!
		gl.glEnable(GL.GL_DEPTH_TEST);
		// LEQUAL lets geometry drawn again at the same depth pass the depth test.
		gl.glDepthFunc(GL.GL_LEQUAL);

		// set the culling function:
		gl.glEnable(GL.GL_CULL_FACE);

		gl.glShadeModel(GLLightingFunc.GL_SMOOTH);

		// Front faces (counter-clockwise) are culled, so only clockwise-wound faces are drawn.
		gl.glCullFace(GL.GL_FRONT);
		gl.glFrontFace(GL2.GL_CCW);

		if (true) {
			// The projection is rebuilt from identity every frame, so key changes to projection
			// values show on the next frame.
			gl.glMatrixMode(GL2.GL_PROJECTION);
			gl.glLoadIdentity(); // Reset The Projection Matrix

			// Apply the camera projection
			glcamera.applyProjection(gl, this.glu);

			gl.glScalef(scale, scale, scale);

			gl.glMatrixMode(GL2.GL_MODELVIEW);
			gl.glLoadIdentity();

			// The look-at multiplies onto the identity loaded just above. It must come after the
			// GL_MODELVIEW switch.
			glcamera.applyLookat(this.glu);

			gl.glEnable(GLLightingFunc.GL_LIGHTING);

			if (FloatingOPsKeyAdapter.getMode() == 6) {

				gl.glEnable(GLLightingFunc.GL_LIGHTING);
				gl.glDisable(GL2.GL_COLOR_MATERIAL);

				GLMaterialf.BLUE_SHINY.applyFront(drawable);
				// Only one queued op runs per frame. At the 20 fps set in main, a backlog drains
				// at about 20 ops per second.
				int i = 0;

				// carry out at most one pending camera operation per frame
				while (SimpleGLCameraObjectSingleton.pendingOPs.size() > 0
						&& i < 1) {
					String op1 = SimpleGLCameraObjectSingleton.pendingOPs
							.poll();
					glcamera.carryOutAnOP(
							drawable, op1);

					i++;
				}

				glcamera
						.drawRGBAbsoluteVectors(drawable, new MathVector3(
								glcamera.lookat),
								0.5f);

				// With front faces culled, the torus shows its back faces. Two-sided lighting
				// shades those with this back material.
				GLMaterialf.BLUE_SHINY.applyBack(drawable);

				// Inner radius 0.45, outer radius 1.0, 40 sides by 40 rings.
				glut.glutSolidTorus(0.45, 1.0, 40, 40);

				{
					// TextRenderer draws in window pixels with the origin at the lower left. Lines
					// at y = 15, 30 … 90 therefore stack upward, and the first string is the
					// lowest.
					this.hints_renderer.beginRendering(drawable.getWidth(),
							drawable.getHeight());
					this.hints_renderer
							.draw("F11-F12: to change debug mode. Current debugging Camera ",
									(int) hints_position.getX(),
									(int) hints_position.getY()

							);
					this.hints_renderer
							.draw("use '1'/'!' to toggle projection  "
									+ glcamera
											.getCameraProjectionTypeString()
									+ ", use 2/3 to scale up or down delta FloatDelta="
									+ FloatFormatter
											.get_xxxdot3_format(FloatDeltaSingleton.delta
													.get()),
									(int) hints_position.getX(),
									(int) hints_position.getY() + 15);
					this.hints_renderer
							.draw("q/w for o_size, a/s for near_z, z/x for far_z, e/r for fovy",
									(int) hints_position.getX(),
									(int) hints_position.getY() + 30);
					this.hints_renderer
							.draw("Pan camera: d/f c/v t/y; swirl up-down, left-right: g/h b/n; ",
									(int) hints_position.getX(),
									(int) hints_position.getY() + 45);
					this.hints_renderer
							.draw("Forward, backward, adjust focal length: u/i j/k",
									(int) hints_position.getX(),
									(int) hints_position.getY() + 60);
					this.hints_renderer
							.draw("Mode: DEBUG SimpleGLCamera",
									(int) hints_position.getX(),
									(int) hints_position.getY() + 75);
					this.hints_renderer.endRendering();
				}

			}

			if (FloatingOPsKeyAdapter.getMode() == 7) {
				// pivot_rolled is static, so the 30-degree roll is applied once per process, on the
				// first mode-7 frame.
				if (this.pivot_rolled == false) {
					GLMovingObjectSingleton.glmvo_pivot
							.roll(drawable, 30.0f);
					this.pivot_rolled = true;
				}

				{
					// As in mode 6, at most one queued op runs per frame.
					int i = 0;
					{
						// carry out at most one pending moving-object operation per frame
						while (GLMovingObjectSingleton.pendingOPs
								.size() > 0 && i < 1) {
							String op1 = GLMovingObjectSingleton.pendingOPs
									.poll();
							GLMovingObjectSingleton.glmvo_1
									.carryOutAnOP(drawable, op1);

							i++;
						}
						float scalefactor = 1.0f;
						GLMovingObjectSingleton.glmvo_1
								.drawRGBAOrientation(drawable, scalefactor);
						// The pivot and axis are set after this frame's op has run. An op
						// therefore uses the pivot state recorded on the frame before it.
						GLMovingObjectSingleton.glmvo_1
								.setRotate_about_pivot(GLMovingObjectSingleton.glmvo_pivot
										.global_position);
						GLMovingObjectSingleton.glmvo_1
								.setRotate_about_axe(GLMovingObjectSingleton.glmvo_pivot
										.getUp());
						// The pivot's frame is drawn at half the size of glmvo_1's.
						GLMovingObjectSingleton.glmvo_pivot
								.drawRGBAOrientation(drawable, scalefactor * 0.5f);
						// Draw a circle 
						SimpleColoredCircle
								.draw(drawable,
										GLMovingObjectSingleton.glmvo_1
												.getGlobal_position(),
										GLMovingObjectSingleton.glmvo_pivot
												.getUp(),
										GLMovingObjectSingleton.glmvo_pivot
												.getGlobal_position(),
										16, new GLColor4ub((byte) 0, (byte) 100,
												(byte) 0, (byte)(255)));

						{
							// (byte)255 wraps to -1 in Java, which is the unsigned bit pattern for
							// full alpha.
							this.hints_renderer.beginRendering(
									drawable.getWidth(), drawable.getHeight());
							this.hints_renderer
									.draw("F11-F12:debug mode; R-Y-P:raw/yaw/pitch; Q-W-E,A-S-D,Z-X-C: pan/translate; F-G:rotate about.",
											(int) hints_position.getX(),
											(int) hints_position.getY()
									);
							this.hints_renderer
									.draw("Mode: DEBUG GLMovingObject",
											(int) hints_position.getX(),
											(int) hints_position.getY() + 15);
							this.hints_renderer.endRendering();
						}

					}
				}
			}

			// draw a coordinate vector set
			UnlightedAxis.draw(gl);

		}

	}

	/**
	 * Static, so it is shared by all listener instances and never reset.
	 */
	public static boolean pivot_rolled = false;

	/**
	 * Call-back handler for window re-size event. Also called when the drawable
	 * is first set to visible.
	 */
	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height) {
		GL2 gl = drawable.getGL().getGL2();

		// Reset The Current Viewport And Perspective Transformation
		gl.glViewport(x, y, width, height);
		// The stored size feeds the perspective aspect ratio. A height below 1 is clamped there.
		glcamera.setScreenWidthHeight(width, height);

		// Apply the camera projection
		glcamera.applyProjection(gl, this.glu);

		// display rebuilds both matrices every frame, so the state set here lasts only until the
		// next display call.
		gl.glScalef(scale, scale, scale);

		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();

		glcamera.applyLookat(this.glu);
		gl.glEnable(GLLightingFunc.GL_LIGHTING);
	}

	public static void main(String[] args) {
		// Get a reference to the default profile
		GLProfile glp = GLProfile.getDefault();

		// Specifies a set of OpenGL capabilities, based on your profile.
		GLCapabilities caps = new GLCapabilities(glp);

		// Create the OpenGL rendering canvas
		GLCanvas canvas = new GLCanvas(caps);

		// Create a AWT Frame (resizable)
		Frame frame = new Frame("Social network in a new dimension");

		// Setup the size of the frame
		frame.setSize(800, 800);

		// Add the GLCanvas just like we would in Swing
		frame.add(canvas);

		// Make the frame visible
		frame.setVisible(true);

		// What to do when we close the Frame
		frame.addWindowListener(new WindowAdapter() {
			// Exit when we close the Frame
			@Override
			public void windowClosing(WindowEvent e) {
				// Exits the JVM at once; the animator is not stopped first.
				System.exit(0);
			}
		});

		canvas.addGLEventListener(new SimpleFloatingOPsGLEventListener());

		// Use a animator to repaint the canvas approximately 20 frames/second
		FPSAnimator animator = new FPSAnimator(20);
		animator.add(canvas);
		animator.start();
	}

}
