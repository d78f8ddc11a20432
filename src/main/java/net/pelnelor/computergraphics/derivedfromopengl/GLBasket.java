/*
 * Thin adapters that unpack MathPoint3 coordinates and GLColor4ub channels into fixed-function
 * JOGL calls, so drawing code can pass points and colours whole.
 */
package net.pelnelor.computergraphics.derivedfromopengl;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.fixedfunc.GLMatrixFunc;

import net.pelnelor.computergraphics.math.MathPoint3;

public class GLBasket {
    /**
     * Each helper casts the plain GL to GL2 or GLMatrixFunc, so the context must offer the
     * fixed-function profile or the cast throws.
     */
    public static void glVertex3fv(GL gl, MathPoint3 pt){
        ((GL2)gl).glVertex3f(pt.getX(),pt.getY(),pt.getZ());
    }

    public static void glNormal3fv(GL gl, MathPoint3 pt){
        ((GL2)gl).glNormal3f(pt.getX(),pt.getY(),pt.getZ());
    }
    public static void glColor4ub(GL gl, GLColor4ub color){
        ((GL2)gl).glColor4ub(color.getR(),color.getG(),color.getB(),color.getAlpha());
    }
    public static void glTranslatef(GL gl, MathPoint3 pt){
        ((GLMatrixFunc)gl).glTranslatef(pt.getX(),pt.getY(),pt.getZ());
    }

}
