/*
 * Holds one fixed-function lighting material and loads it into the current GL context on request.
 * The five presets are shared instances that differ only in their numbers, and a caller draws with
 * one by calling applyFront or applyBack before sending the vertices it should colour, since
 * glMaterial changes state only for what follows. Both entry points funnel into apply, which sets
 * all four properties for one face.
 */
package net.pelnelor.computergraphics.derivedfromopengl;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.fixedfunc.GLLightingFunc;

/**
 * A lit material: ambient, diffuse and specular RGBA and a shininess, set with glMaterial. It only
 * shows while lighting is on and colour material is off.
 */
public class GLMaterialf {

    /**
     * Each preset is a shared static, and the constructor keeps the arrays it gets, so writing
     * into a preset's array changes that material for every user. Every alpha is 1.0, and each
     * shininess lies inside the 0 to 128 range fixed-function GL accepts.
     */
    public static final GLMaterialf BRASS = new GLMaterialf(
            new float[] { 0.33f, 0.22f, 0.03f, 1.0f },
            new float[] { 0.78f, 0.57f, 0.11f, 1.0f },
            new float[] { 0.99f, 0.91f, 0.81f, 1.0f }, 27.8f);
    public static final GLMaterialf BLUE_SHINY = new GLMaterialf(
            new float[] { 0.0f, 0.0f, 0.2f, 1.0f },
            new float[] { 0.1f, 0.3f, 0.9f, 1.0f },
            new float[] { 0.9f, 0.9f, 0.9f, 1.0f }, 100.0f);
    public static final GLMaterialf RED_PLASTIC = new GLMaterialf(
            new float[] { 0.2f, 0.0f, 0.0f, 1.0f },
            new float[] { 0.6f, 0.0f, 0.0f, 1.0f },
            new float[] { 0.7f, 0.6f, 0.6f, 1.0f }, 32.0f);
    public static final GLMaterialf WHITE_SHINY = new GLMaterialf(
            new float[] { 0.3f, 0.3f, 0.3f, 1.0f },
            new float[] { 0.9f, 0.9f, 0.9f, 1.0f },
            new float[] { 1.0f, 1.0f, 1.0f, 1.0f }, 100.0f);
    public static final GLMaterialf GREY = new GLMaterialf(
            new float[] { 0.2f, 0.2f, 0.2f, 1.0f },
            new float[] { 0.5f, 0.5f, 0.5f, 1.0f },
            new float[] { 0.2f, 0.2f, 0.2f, 1.0f }, 10.0f);

    /**
     * Each colour array must hold at least four floats, read as RGBA from index 0.
     */
    protected float[] ambient;
    protected float[] diffuse;
    protected float[] specular;
    protected float shininess;

    public GLMaterialf(float[] ambient, float[] diffuse, float[] specular, float shininess) {
        this.ambient = ambient;
        this.diffuse = diffuse;
        this.specular = specular;
        this.shininess = shininess;
    }

    public void applyFront(GLAutoDrawable drawable) {
        apply(drawable, GL2.GL_FRONT);
    }

    public void applyBack(GLAutoDrawable drawable) {
        apply(drawable, GL2.GL_BACK);
    }

    /**
     * Needs the drawable's context to be current, as it is inside a GLEventListener callback.
     * There is no front-and-back variant, so a two-sided surface needs both applyFront and
     * applyBack.
     */
    protected void apply(GLAutoDrawable drawable, int face) {
        GL2 gl = drawable.getGL().getGL2();
        gl.glMaterialfv(face, GLLightingFunc.GL_AMBIENT, ambient, 0);
        gl.glMaterialfv(face, GLLightingFunc.GL_DIFFUSE, diffuse, 0);
        gl.glMaterialfv(face, GLLightingFunc.GL_SPECULAR, specular, 0);
        gl.glMaterialf(face, GLLightingFunc.GL_SHININESS, shininess);
    }
}
