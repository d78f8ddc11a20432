/*
 * Holds two shared GLOrientation instances and a concurrent queue of pending command strings, with
 * eachFramePopOPs fixed at one.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class OrientationSingleton {
    public static GLOrientation glo_s1 = new GLOrientation();
    public static GLOrientation glo_s2 = new GLOrientation();
    public static final int eachFramePopOPs = 1;
    public static Queue<String> pendingOPs = new ConcurrentLinkedQueue<String>();
}
