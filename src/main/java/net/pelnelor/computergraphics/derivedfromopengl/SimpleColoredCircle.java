package net.pelnelor.computergraphics.derivedfromopengl;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;

import net.pelnelor.computergraphics.math.MathConstants;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;

/**
 * The unlit circle that point travels when it turns about the line through pivot along axis.
 */
public class SimpleColoredCircle {

    /**
     * segments must be positive; zero or less draws an empty loop. A point on the axis line gives
     * r = 0 and collapses the loop to the centre.
     */
    public static void draw(GLAutoDrawable drawable, MathPoint3 point, MathVector3 axis, MathPoint3 pivot,
                            int segments, GLColor4ub color) {
        // The centre is the foot of point on the axis line; the radius vector is normal to the axis,
        // so turning it by a about the unit axis k gives r cos(a) + (k x r) sin(a).
        MathPoint3 center = MathVector3.projectAPointToAVector(point, axis, pivot);
        MathVector3 r = MathVector3.minus(point, center);
        MathVector3 k = new MathVector3(axis);
        k.normalizeZeroifZero();
        MathVector3 kxr = MathVector3.cross(k, r);

        GL2 gl = drawable.getGL().getGL2();
        // Pushing every attribute restores lighting and the current colour after the loop.
        gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
        gl.glDisable(GL2.GL_LIGHTING);
        GLBasket.glColor4ub(gl, color);
        gl.glBegin(GL2.GL_LINE_LOOP);
        for (int i = 0; i < segments; i++) {
            // For segments = 4, a is 0, 90, 180 and 270 degrees: centre+r, centre+kxr, centre-r,
            // centre-kxr.
            double a = MathConstants.degreesToRadian(360.0 * i / segments);
            GLBasket.glVertex3fv(gl, MathVector3.plus(MathVector3.plus(center, MathVector3.scale(r, (float) Math.cos(a))),
                    MathVector3.scale(kxr, (float) Math.sin(a))));
        }
        gl.glEnd();
        gl.glPopAttrib();
    }
}
