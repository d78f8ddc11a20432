/*
 * Three-component vector built on MathPoint3's data array, with instance norms and in-place
 * normalization, plus static helpers that return new vectors for scaling, sums, differences, dot
 * and cross products, two angle measures in degrees, and projecting a point onto a line. Angle and
 * normalization code share the MathConstants 1e-6 tolerance to treat near-zero lengths and
 * near-limit cosines as exact.
 */
package net.pelnelor.computergraphics.math;

public class MathVector3 extends MathPoint3 {

    // based on MathPoint
    public MathVector3(MathPoint3 mathpoint3) {
        super(mathpoint3.getX(), mathpoint3.getY(), mathpoint3.getZ());
    }

    public MathVector3(float x, float y, float z) {
        super(x, y, z);
    }

    // 各分量绝对值的最大值
    public float norm1() {
        // Returns the largest absolute component, e.g. (3, -4, 2) gives 4.
        float d0 = Math.abs(data[0]);
        float d1 = Math.abs(data[1]);
        float d2 = Math.abs(data[2]);
        float d3 = (d0 > d1) ? (d0) : (d1);
        return (d2 > d3) ? (d2) : (d3);
    }

    // 2模
    public float norm2() {
        // Euclidean length in float, e.g. (3, 4, 0) gives 5.
        return (float) Math.sqrt((data[0] * data[0]) + (data[1] * data[1]) + (data[2] * data[2]));
    }

    // 长度接近零时不动.
    // 返回值为1时,表示变化了.
    public float normalizeZeroifZero() {
        // A length within 1e-6 of zero leaves the vector as it is and returns 0, so callers can
        // detect that case instead of dividing by a zero length.
        float n = norm2();

        if (!MathConstants.isAlmost(n, 0)) {
            data[0] /= n;
            data[1] /= n;
            data[2] /= n;
            return 1.0f;
        }
        return 0.0f;
    }

    // STATIC

    public static MathVector3 scale(MathVector3 lhs, float scale) {
        return new MathVector3(lhs.data[0] * scale, lhs.data[1] * scale, lhs.data[2] * scale);
    }

    public static MathVector3 plus(MathPoint3 lhs, MathPoint3 rhs) {
        return new MathVector3(lhs.data[0] + rhs.data[0], lhs.data[1] + rhs.data[1], lhs.data[2] + rhs.data[2]);
    }

    public static MathVector3 plus(MathVector3 lhs, MathVector3 rhs) {
        return new MathVector3(lhs.data[0] + rhs.data[0], lhs.data[1] + rhs.data[1], lhs.data[2] + rhs.data[2]);
    }

    public static MathVector3 minus(MathVector3 lhs, MathVector3 rhs) {
        return new MathVector3(lhs.data[0] - rhs.data[0], lhs.data[1] - rhs.data[1], lhs.data[2] - rhs.data[2]);
    }

    public static MathVector3 minus(MathPoint3 lhs, MathPoint3 rhs) {
        return new MathVector3(lhs.data[0] - rhs.data[0], lhs.data[1] - rhs.data[1], lhs.data[2] - rhs.data[2]);
    }

    public static float dot(MathVector3 lhs, MathVector3 rhs) {
        return lhs.data[0] * rhs.data[0] + lhs.data[1] * rhs.data[1] + lhs.data[2] * rhs.data[2];
    }

    // 工作方式:  Vresult = Vleft × Vright.
    public static MathVector3 cross(MathVector3 V, MathVector3 W) {
        // Right-handed component formula, e.g. (1, 0, 0) × (0, 1, 0) = (0, 0, 1).
        return new MathVector3(V.data[1] * W.data[2] - V.data[2] * W.data[1],
                V.data[2] * W.data[0] - V.data[0] * W.data[2],
                V.data[0] * W.data[1] - V.data[1] * W.data[0]);
    }

    // 夹角的符号由 ref 与 V × W 同向(+)或反向(-)决定, ref 会被原地归一化
    public static float angleBetweenVWWithAnomalyDetection(MathVector3 V, MathVector3 W, MathVector3 ref) {
        float l1 = V.norm2();
        float l2 = W.norm2();
        if (!MathConstants.isAlmost(l1, 0) && !MathConstants.isAlmost(l2, 0)) {
            // Cosine of the angle; values within 1e-6 of 1, -1 or 0 are snapped so float error
            // cannot push acos outside its domain.
            float tmpr = dot(V, W) / (l1 * l2);
            if (MathConstants.isAlmost(tmpr, 1.0f)) {
                tmpr = 1.0f;
            }
            if (MathConstants.isAlmost(tmpr, -1.0f)) {
                tmpr = -1.0f;
            }
            if (MathConstants.isAlmost(tmpr, 0.0f)) {
                tmpr = 0.0f;
            }
            float theta = (float) Math.acos(tmpr) * 180.0f / (float) MathConstants.PI;

            // The unit normal of V and W is compared with the normalized ref: a difference of
            // length 0 keeps theta positive and length 2 negates it, so V (1,0,0), W (0,1,0) with
            // ref (0,0,5) gives 90 and with ref (0,0,-1) gives -90.
            MathVector3 tmpv1 = cross(V, W);
            tmpv1.normalizeZeroifZero();
            // The caller's ref is normalized in place.
            ref.normalizeZeroifZero();
            float tmpr2 = minus(ref, tmpv1).norm2();
            if (MathConstants.isAlmost(tmpr2, 0.0f)) {
                return theta;
            }
            if (MathConstants.isAlmost(tmpr2, 2.0f)) {
                return (-1.0f) * theta;
            }
            // Parallel V and W give a zero cross product that normalization leaves at zero, so
            // tmpr2 is 1 for any nonzero ref and this -1000 result follows.
            System.err.println("angleBetweenVW2 (const mathVector & V , const mathVector & W, mathVector & ref )  Error! tmpr2 is neither 0.0 or 2.0 .");
            return -1000f;
        } else {
            System.err.println("Error! In angleBetweenVW2, l1 or l2 is 0.0 :" + l1 + " " + l2);
            return -1000f;
        }
    }


    // ref 被设为 V × W
    public static float angleBetweenVW(MathVector3 V, MathVector3 W, MathVector3 ref) {
        // ref gets the unnormalized V × W before the length check, so it changes even when -1000
        // is returned; the angle itself is unsigned, 0 to 180.
        MathVector3 reftmp = cross(V, W);
        ref.setXYZ(reftmp.getX(), reftmp.getY(), reftmp.getZ());

        float l1 = V.norm2();
        float l2 = W.norm2();
        if (!MathConstants.isAlmost(l1, 0) && !MathConstants.isAlmost(l2, 0)) {
            float tmpr = dot(V, W) / (l1 * l2);
            if (MathConstants.isAlmost(tmpr, 1.0f)) {
                tmpr = 1.0f;
            }
            if (MathConstants.isAlmost(tmpr, -1.0f)) {
                tmpr = -1.0f;
            }
            if (MathConstants.isAlmost(tmpr, 0.0f)) {
                tmpr = 0.0f;
            }
            float theta = (float) (Math.acos(tmpr) * 180.0 / MathConstants.PI);
            return theta;
        } else {
            return -1000f;
        }
    }

    // a  pivot + s·direction -> dst
    public static MathPoint3 projectAPointToAVector(MathPoint3 pt, MathVector3 direction, MathPoint3 pivot) {
        // Projects onto the line pivot + s·direction with s = dot(pt - pivot, direction) /
        // |direction|²; pt (3,4,0), pivot at the origin and direction (2,0,0) give s = 6/4 = 1.5
        // and the point (3,0,0).
        float dot2 = dot(direction, direction);
        if (MathConstants.isAlmost(dot2, 0)) {
            throw new IllegalArgumentException("direction.norm2() is 0");
        }
        MathVector3 toproject = minus(pt, pivot);
        float dot1 = dot(toproject, direction);
        // When pt coincides with pivot, the same pt object is returned rather than a new point.
        if (MathConstants.isAlmost(toproject.norm2(), 0)) {
            return pt;
        }
        MathPoint3 dst = new MathPoint3(0, 0, 0);
        dst.copyValuefrom(plus(pivot, scale(direction, dot1 / dot2)));
        return dst;
    }
}
