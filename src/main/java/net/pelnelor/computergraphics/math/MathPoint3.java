/*
 * A mutable point whose x, y and z live in one three-float array. Every setter, and copyValuefrom,
 * writes into that same array.
 */
package net.pelnelor.computergraphics.math;

// 三维点, 以 float 存放 x, y, z
public class MathPoint3 {

    /**
     * getData returns this array itself, so a caller writing into it moves the point.
     */
    protected float[] data = new float[3];

    public MathPoint3(float x, float y, float z) {
        setXYZ(x, y, z);
    }

    public float getX() {
        return data[0];
    }

    public void setX(float x) {
        data[0] = x;
    }

    public float getY() {
        return data[1];
    }

    public void setY(float y) {
        data[1] = y;
    }

    public float getZ() {
        return data[2];
    }

    public void setZ(float z) {
        data[2] = z;
    }

    public void setXYZ(float x, float y, float z) {
        data[0] = x;
        data[1] = y;
        data[2] = z;
    }

    /**
     * Returns the live array, not a copy.
     */
    public float[] getData() {
        return data;
    }

    /**
     * Copies the values rather than the array, so the two points stay independent afterwards.
     */
    public void copyValuefrom(MathPoint3 nmp) {
        setXYZ(nmp.data[0], nmp.data[1], nmp.data[2]);
    }

    @Override
    public String toString() {
        return "(" + data[0] + "," + data[1] + "," + data[2] + ")";
    }
}
