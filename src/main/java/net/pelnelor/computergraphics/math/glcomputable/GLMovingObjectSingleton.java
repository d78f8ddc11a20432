/*
 * Holds the shared moving objects at fixed starting points and a concurrent queue of op strings
 * that the key adapter fills with typed letters; eachFramePopOPs is one.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.pelnelor.computergraphics.math.MathPoint3;

class GLMovingObjectSingleton {
    public static GLMovingObject glmvo_1 = new GLMovingObject(new MathPoint3(-2f, 4f, -3f));
    public final static int 
            eachFramePopOPs = 1
            ;
    public static Queue<String> pendingOPs = new ConcurrentLinkedQueue<String>();// a multiple thread safe ops queue
    public static GLMovingObject glmvo_pivot = new GLMovingObject(new MathPoint3(-1f, 2f, -2f));
}
