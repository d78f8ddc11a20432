package net.pelnelor.computergraphics.derivedfromopengl;

import javax.media.opengl.GL2;

/**
 * The world x, y and z axes as unlit lines from the origin, in red, green and blue.
 */
public class UnlightedAxis {
    /**
     * In world units; all three lines run from the origin to this distance.
     */
    public static final float length = 3.0f;

    public static void draw(GL2 gl) {
        // The pushed attributes bring lighting back on for whatever is drawn next.
        gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
        gl.glDisable(GL2.GL_LIGHTING);
        gl.glBegin(GL2.GL_LINES);
        {
            // A colour set inside glBegin applies to the vertices after it, so each pair takes the
            // colour set just before it.
            gl.glColor3f(1.0f, 0.0f, 0.0f);
            gl.glVertex3f(0.0f, 0.0f, 0.0f);
            gl.glVertex3f(length, 0.0f, 0.0f);
            gl.glColor3f(0.0f, 1.0f, 0.0f);
            gl.glVertex3f(0.0f, 0.0f, 0.0f);
            gl.glVertex3f(0.0f, length, 0.0f);
            gl.glColor3f(0.0f, 0.0f, 1.0f);
            gl.glVertex3f(0.0f, 0.0f, 0.0f);
            gl.glVertex3f(0.0f, 0.0f, length);
        }
        gl.glEnd();
        gl.glPopAttrib();
    }
}
