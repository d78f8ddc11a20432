/*
 * Base for every scene object: each instance gets a unique id, a world position, per-axis extents,
 * a flat RGBA colour and front and back materials. Subclasses supply draw, and their drawing code
 * reads these shared fields.
 */
package net.pelnelor.computergraphics.derivedfromopengl;

import java.util.concurrent.atomic.AtomicLong;

import javax.media.opengl.GLAutoDrawable;

import net.pelnelor.computergraphics.math.MathPoint3;

public abstract class Drawable {
    /**
     * Shared by all subclasses; incrementAndGet is atomic, so objects built on different threads
     * still get distinct ids, and because it starts at 0 the first id is 1.
     */
    protected static AtomicLong count = new AtomicLong(0);
    protected long iD;//this long id should be non-zero

    public long getiD() {
        return iD;
    }

    public abstract void draw(GLAutoDrawable drawable);
    public Drawable(MathPoint3 global_position){
        this.global_position = global_position;
        this.iD = count.incrementAndGet();
    }

    //float type
    protected float xmin = 0.0f;
    /**
     * The extents above and below all start at 0, so a subclass must set them, for example through
     * setMinMax, before building geometry or a radius from them.
     */
    protected float ymin = 0.0f;
    protected float zmin = 0.0f;
    protected float xmax = 0.0f;
    protected float ymax = 0.0f;
    protected float zmax = 0.0f;

    /**
     * Each instance gets its own colour object; the byte-wise setColorindex edits whichever object
     * is held, which is the caller's own after setColorindex(GLColor4ub).
     */
    protected  GLColor4ub colorindex = new GLColor4ub((byte)0,(byte)0,(byte)0,(byte) 255);

    protected GLMaterialf default_front_material = GLMaterialf.BRASS;
    protected GLMaterialf default_back_material = GLMaterialf.BRASS;

    public GLMaterialf getDefault_front_material() {
        return default_front_material;
    }

    public void setDefault_front_material(GLMaterialf default_front_material) {
        this.default_front_material = default_front_material;
    }

    public GLMaterialf getDefault_back_material() {
        return default_back_material;
    }

    public void setDefault_back_material(GLMaterialf default_back_material) {
        this.default_back_material = default_back_material;
    }

    /**
     * Arguments go min then max for each axis, x, y, z, which is not the order the fields are
     * declared in; nothing checks that min is below max.
     */
    public void setMinMax(float xmin,float xmax,float ymin, float ymax, float zmin, float zmax){
        this.xmin = xmin;
        this.xmax = xmax;
        this.ymin = ymin;
        this.ymax = ymax;
        this.zmin = zmin;
        this.zmax = zmax;
    }

    protected MathPoint3 global_position = new MathPoint3(0.0f,0.0f,0.0f);

    public MathPoint3 getGlobal_position() {
        return global_position;
    }

    /**
     * Stores the reference, so in-place edits through the three-float overload also change the
     * caller's point.
     */
    public void setGlobal_position(MathPoint3 global_position) {
        this.global_position = global_position;
    }

    public void setGlobal_position(float x,float y, float z){
        //updates the existing point in place
        this.global_position.setXYZ(x,y,z);
    }
    public void computeGlobal_position_in_pixel_world(){
    }

    public float getXmin() {
        return xmin;
    }

    public void setXmin(float xmin) {
        this.xmin = xmin;
    }

    public float getYmin() {
        return ymin;
    }

    public void setYmin(float ymin) {
        this.ymin = ymin;
    }

    public float getZmin() {
        return zmin;
    }

    public void setZmin(float zmin) {
        this.zmin = zmin;
    }

    public float getXmax() {
        return xmax;
    }

    public void setXmax(float xmax) {
        this.xmax = xmax;
    }

    public float getYmax() {
        return ymax;
    }

    public void setYmax(float ymax) {
        this.ymax = ymax;
    }

    public float getZmax() {
        return zmax;
    }

    public void setZmax(float zmax) {
        this.zmax = zmax;
    }

    public GLColor4ub getColorindex() {
        return colorindex;
    }

    public void setColorindex(GLColor4ub colorindex) {
        this.colorindex = colorindex;
    }

    public void setColorindex(byte r, byte g, byte b, byte alpha) {
        this.colorindex.setRGBA(r,g,b,alpha);
    }

}
