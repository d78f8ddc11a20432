/*
 * Abstract frame of three direction vectors, up, left and front, plus an adjustable rotation step
 * in degrees; subclasses implement the roll, yaw, pitch and world-axis rotations. Setters and
 * constructors write through copyValuefrom into the held vectors instead of replacing them, while
 * the getters return those held objects, so changes made through a returned vector act on this
 * frame.
 */
package net.pelnelor.computergraphics.math;

public abstract class Orientation {

    // for RYP_XYZ
    public static final float default_RYP_XYZ_delta_in_degree = 1.0f;
    /**
     * Starts at 1 degree and changes tenfold per scale call, e.g. two scaleup calls give 100.
     */
    protected float delta_in_degree = default_RYP_XYZ_delta_in_degree;

    public void scaleup_delta_in_degree() {
        delta_in_degree *= 10.0f;
    }

    public void scaledown_delta_in_degree() {
        delta_in_degree /= 10.0f;
    }

    public float getDelta_in_degree() {
        return delta_in_degree;
    }

    public void setDelta_in_degree(float delta_in_degree) {
        this.delta_in_degree = delta_in_degree;
    }

    //  left x up = front
    //
    //   y
    //   |
    //   |__ x
    //   /
    //  z
    protected MathVector3 up = new MathVector3(0, 0, 0);
    protected MathVector3 left = new MathVector3(0, 0, 0);
    protected MathVector3 front = new MathVector3(0, 0, 0);

    public final MathVector3 getUp() {
        return up;
    }

    public void setUp(MathVector3 up) {
        this.up.copyValuefrom(up);
    }

    public final MathVector3 getLeft() {
        return left;
    }

    public void setLeft(MathVector3 left) {
        this.left.copyValuefrom(left);
    }

    public final MathVector3 getFront() {
        return front;
    }

    public final void setFront(MathVector3 front) {
        this.front.copyValuefrom(front);
    }

    public Orientation(MathVector3 up, MathVector3 left, MathVector3 front) {
        this.up.copyValuefrom(up);
        this.left.copyValuefrom(left);
        this.front.copyValuefrom(front);
        // Only this constructor normalizes, and a zero-length input stays zero; the default and
        // copy constructors store values as given.
        normalize();
    }

    public void normalize() {
        this.up.normalizeZeroifZero();
        this.left.normalizeZeroifZero();
        this.front.normalizeZeroifZero();
    }

    public Orientation() {
        // The default frame satisfies left × up = front: (1,0,0) × (0,1,0) = (0,0,1).
        up.setXYZ(0.0f, +1.0f, 0.0f);
        left.setXYZ(+1.0f, 0.0f, 0.0f);
        front.setXYZ(0.0f, 0.0f, +1.0f);
    }

    public Orientation(Orientation orientation) {
        this.up.copyValuefrom(orientation.up);
        this.left.copyValuefrom(orientation.left);
        this.front.copyValuefrom(orientation.front);
    }

    public static void assign(Orientation lhs, Orientation rhs) {
        // Copies the three vectors of rhs into the existing vectors of lhs; delta_in_degree is not
        // copied, and the copy constructor skips it too.
        lhs.up.copyValuefrom(rhs.up);
        lhs.left.copyValuefrom(rhs.left);
        lhs.front.copyValuefrom(rhs.front);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");
        sb.append(up.toString());
        sb.append(",\n");
        sb.append(left.toString());
        sb.append(",\n");
        sb.append(front.toString());
        sb.append("}");
        return sb.toString();
    }

    public abstract void roll(float angle);

    public abstract void yaw(float angle);

    public abstract void pitch(float angle);

    // 世界坐标系坐标轴定点旋转.
    public abstract void rotate_about_x(float angle);

    public abstract void rotate_about_y(float angle);

    public abstract void rotate_about_z(float angle);
}
