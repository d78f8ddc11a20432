/*
 * Holds one shared SimpleGLCamera built from the points (5, 10, 20) and (0, 0, 0) and the value 2,
 * a thread-safe queue of pending string operations, and a constant of 1.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.pelnelor.computergraphics.math.MathPoint3;

class SimpleGLCameraObjectSingleton {
	public static SimpleGLCamera glcamera = new SimpleGLCamera(
			new MathPoint3(5f, 10f, 20f), new MathPoint3(0f, 0f, 0f), 2);
	public static Queue<String> pendingOPs = new ConcurrentLinkedQueue<String>();
	public static final int eachFramePopOPs = 1;
}
