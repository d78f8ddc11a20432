/*
 * Shared numeric constants and helpers: pi from atan, degree-to-radian conversion, and the
 * absolute-tolerance float comparison used by the matrix and vector code.
 */
package net.pelnelor.computergraphics.math;

// 存放一些常量
public class MathConstants {
    public static final double PI = Math.atan(1) * 4;

    public static double degreesToRadian(double degrees) {
        return (PI * 2) * (degrees / 360.0);
    }

    // 用于printf等输出
    public static final int OUTPUTWIDTH = 16;
    public static final int FLOATING_PRECISION = 6;
    public static final double ZERO_VECTOR_NORMBOUD = 0.01;
    public static final int FLOAT_SIZE_IN_BYTES = 4;
    public static final int FLOAT_NUMBERS_IN_4X4 = 16;
    public static final double FLOATING_TOLERANCE = 0.000001;

    // 对比 float
    public static boolean isAlmost(float l, float r) {
        if (Math.abs(l - r) <= FLOATING_TOLERANCE) {
            return true;
        } else
            return false;
    }

    // 与 0 对比
    public static boolean isAlmost(float l) {
        return isAlmost(l, 0);
    }
}
