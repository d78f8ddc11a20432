package net.pelnelor.computergraphics.derivedfromopengl;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.fixedfunc.GLMatrixFunc;

import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;

/**
 * A box drawn around global_position from the min/max extents, with a lit pass and an unlit
 * flat-colour pass for detection.
 */
public class DetectableCuboid extends GLDetectable {

    //rotate angle
    protected double theta = 0.0;
    public DetectableCuboid(MathPoint3 global_position) {
        super(global_position);

        // Each half-extent is taken by absolute value when drawn, so x spans 2.0, y 0.8 and z 0.2
        // around the position.
        setMinMax(-1.0f, 1.0f, -0.4f, 0.4f, -0.2f, 0.2f);
        initBoundingSphereRadius();
    }


    /**
     * Volatile so a write from another thread is seen by the next draw; it is added to theta when
     * the title is placed.
     */
    protected volatile float sigma_delta = 0.0f;
    public float getSigma_delta() {
        return sigma_delta;
    }

    public void setSigma_delta(float sigma_delta) {
        this.sigma_delta = sigma_delta;
    }

    public double getTheta() {
        return theta;
    }

    public void setTheta(double theta) {
        this.theta = theta;
    }

    @Override
    public void draw(GLAutoDrawable drawable) {
        GL2 gl = drawable.getGL().getGL2();
        // The pushed attributes restore the lighting and material state changed below once the
        // draw is done.
        gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
        gl.glPushMatrix();
        {
            gl.glEnable(GL2.GL_LIGHTING);
            gl.glDisable(GL2.GL_COLOR_MATERIAL);

            GLBasket.glTranslatef(gl, global_position);
            default_front_material.applyFront(drawable);
            drawCuboid(this, drawable, Math.abs(ymax), Math.abs(ymin), Math.abs(xmin), Math.abs(xmax), Math.abs(zmin), Math.abs(zmax));
            // This pop pairs with the push before the block, and it has to come before
            // glPopAttrib.
            gl.glPopMatrix();
        }
        gl.glPopAttrib();
    }

    @Override
    public void drawDetectable(GLAutoDrawable drawable) {
        GL2 gl = drawable.getGL().getGL2();
        gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
        gl.glPushMatrix();
        {
            // With lighting off the face keeps its exact colorindex value, so that colour can
            // identify this object.
            gl.glDisable(GL2.GL_LIGHTING);

            //unlit, drawn in the flat colour index
            GLBasket.glColor4ub(gl, colorindex);
            GLBasket.glTranslatef(gl, global_position);
            drawCuboid(this, drawable, Math.abs(ymax), Math.abs(ymin), Math.abs(xmin), Math.abs(xmax), Math.abs(zmin), Math.abs(zmax));
            gl.glPopMatrix();
        }
        gl.glPopAttrib();
    }

    @Override
    public float getBoundingSphereRadius() {
        return boundingSphereRadius;
    }

    @Override
    public void initBoundingSphereRadius(){
        // Runs from the GLDetectable constructor, before this class's constructor has called
        // setMinMax, so all extents are still zero then and the radius comes out 0; the
        // constructor runs it again once the extents are set.
        boundingSphereRadius = 0.0f;
        MathVector3 m1 = new MathVector3(xmin,ymin,zmin);
        MathVector3 m2 = new MathVector3(xmin,ymin,zmax);
        MathVector3 m3 = new MathVector3(xmin,ymax,zmin);
        MathVector3 m4 = new MathVector3(xmin,ymax,zmax);
        MathVector3 m5 = new MathVector3(xmax,ymin,zmin);
        MathVector3 m6 = new MathVector3(xmax,ymin,zmax);
        MathVector3 m7 = new MathVector3(xmax,ymax,zmin);
        MathVector3 m8 = new MathVector3(xmax,ymax,zmax);
        MathVector3 zero = new MathVector3(0.0f,0.0f,0.0f);
        float[] darr = new float[8];
        darr[0] = MathVector3.minus(zero,m1).norm2();
        darr[1] = MathVector3.minus(zero,m2).norm2();
        darr[2] = MathVector3.minus(zero,m3).norm2();
        darr[3] = MathVector3.minus(zero,m4).norm2();
        darr[4] = MathVector3.minus(zero,m5).norm2();
        darr[5] = MathVector3.minus(zero,m6).norm2();
        darr[6] = MathVector3.minus(zero,m7).norm2();
        darr[7] = MathVector3.minus(zero,m8).norm2();
        // The largest corner distance from the origin. For extents ±1, ±0.4, ±0.2 it is
        // sqrt(1+0.16+0.04), about 1.095.
        float dmax = 0.0f;
        for(float d : darr){
            if (d > dmax){
                dmax = d;
            }
        }
        boundingSphereRadius = dmax;
    }

    /**
     * The argument names do not match the axes: h1/h2 set y (top, bottom), l1/l2 set x (-x, +x)
     * and w1/w2 set z, and each is a distance from the origin. The callers pass y extents as h, x
     * as l and z as w.
     */
    public static void drawCuboid(GLDetectable gldetectable, GLAutoDrawable drawable,
                                  float h1, float h2, float l1, float l2, float w1, float w2) {
        //first construct the eight corner vertices


        MathPoint3[] p = new MathPoint3[8];
        for (int i = 0; i < p.length; i++) {
            p[i] = new MathPoint3(0.0f, 0.0f, 0.0f);
        }
        //top corners (y = h1)
        p[0].setXYZ(l2, h1, -w1);
        p[1].setXYZ(l2, h1, w1);
        p[2].setXYZ(-l1, h1, w2);
        p[3].setXYZ(-l1, h1, -w2);
        //bottom corners (y = -h2)
        p[4].setXYZ(l2, -h2, -w1);
        p[5].setXYZ(l2, -h2, w1);
        p[6].setXYZ(-l1, -h2, w2);
        p[7].setXYZ(-l1, -h2, -w2);


        //top face
        drawRectangleWithNormal(gldetectable,drawable,p[3], p[2], p[1], p[0]);
        //face at x = -l1
        drawRectangleWithNormal(gldetectable,drawable,p[2], p[3], p[7], p[6]);
        //face at x = l2
        drawRectangleWithNormal(gldetectable,drawable,p[0],p[1],p[5],p[4]);
        //back face (negative z)
        drawRectangleWithNormal(gldetectable,drawable,p[0],p[4],p[7],p[3]);
        //front face (positive z)
        drawRectangleWithNormal(gldetectable,drawable,p[2],p[6], p[5], p[1]);
        //bottom face
        drawRectangleWithNormal(gldetectable,drawable,p[4],p[5], p[6], p[7]);

    }


    /**
     * The four points are expected in order around the rectangle; the normal's direction follows
     * that winding.
     */
    public static void drawRectangleWithNormal(GLDetectable gldetectable, GLAutoDrawable drawable,
                                               MathPoint3 pt0, MathPoint3 pt1, MathPoint3 pt2, MathPoint3 pt3)
    {
        GL gl = drawable.getGL();
        MathVector3[] v = new MathVector3[3];
        for (int i = 0; i < v.length; i++) {
            v[i] = new MathVector3(0.0f, 0.0f, 0.0f);
        }
        //normal from the cross product of the two diagonals
        v[0] = MathVector3.minus(pt0,pt2);
        v[1] = MathVector3.minus(pt1,pt3);
        v[2] = MathVector3.cross(v[0],v[1]);
        // If the points collapse to a line, the cross product is zero and the normal stays zero.
        v[2].normalizeZeroifZero();
        ((GL2) gl).glBegin(GL2.GL_POLYGON);
        {
            GLBasket.glNormal3fv(gl, v[2]);
            GLBasket.glVertex3fv(gl, pt0);
            GLBasket.glVertex3fv(gl, pt1);
            GLBasket.glVertex3fv(gl, pt2);
            GLBasket.glVertex3fv(gl, pt3);
        }
        ((GL2)gl).glEnd();
    }

    @Override
    public void glinit() {
    }
}
