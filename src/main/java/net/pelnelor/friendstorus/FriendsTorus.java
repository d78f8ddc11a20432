package net.pelnelor.friendstorus;

import com.jogamp.opengl.util.FPSAnimator;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;

import net.pelnelor.computergraphics.derivedfromopengl.derivedfromjogl.TwopassFriendsTorusGLEventListener;

/**
 * The friends torus: sixteen photo frames on a ring, turned by dragging, a title shown on click.
 */
public class FriendsTorus {

	/**
	 * True in the social-network edition: the friends' pictures fill the frames instead of the
	 * local icons.
	 */
	public static boolean usefacebook = false;

	/**
	 * label is appended right after the id, with no separator.
	 */
	public static void showThreadId(String label) {
		System.out.println("Thread id " + Thread.currentThread().getId() + label);
	}

	public static void main(String[] args) {
		GLProfile glp = GLProfile.getDefault();
		GLCapabilities caps = new GLCapabilities(glp);
		GLCanvas canvas = new GLCanvas(caps);

		Frame frame = new Frame("Social network in a new dimension");
		frame.setSize(960, 800);
		frame.add(canvas);
		frame.setVisible(true);

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// A Frame does not close itself, so without this the close button does nothing.
				System.exit(0);
			}
		});

		canvas.addGLEventListener(new TwopassFriendsTorusGLEventListener());

		// Calls display on the canvas at most 20 times a second.
		FPSAnimator animator = new FPSAnimator(20);
		animator.add(canvas);
		animator.start();
	}
}
