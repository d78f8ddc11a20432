/*
 * Checks the math classes with hand-worked numbers: a 4x4 inverse and determinant, including the
 * singular case, the signed angle with its -1000 result for degenerate input, and projecting a
 * point onto a line through a pivot.
 */
package net.pelnelor.computergraphics.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathTest {

    @Test
    public void inverseTimesMatrixIsIdentityAndSingularIsRefused() {
        // Expanding along the first row gives 2 * (-12) - 1 * (-13) = -11.
        float[] a = { 2, 1, 0, 0, 0, 3, 0, 1, 1, 0, 4, 0, 5, 6, 7, 1 };
        MathMatrix m = new MathMatrix(a);
        assertEquals(-11f, m.determinant(), 1e-4f);
        assertTrue(m.inverse());
        float[] inv = m.getData();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float s = 0;
                for (int k = 0; k < 4; k++) {
                    // a times its inverse must give the identity, and the same holds in the other
                    // order, so how the sixteen floats are laid out does not matter.
                    s += a[i * 4 + k] * inv[k * 4 + j];
                }
                assertEquals(i == j ? 1f : 0f, s, 1e-5f);
            }
        }

        // The first two rows are equal, so the determinant is exactly 0. A refused inverse must
        // also leave the data untouched, which the zero tolerance checks.
        float[] singular = { 1, 2, 3, 4, 1, 2, 3, 4, 0, 1, 0, 0, 0, 0, 1, 0 };
        MathMatrix s = new MathMatrix(singular);
        assertEquals(0f, s.determinant(), 0f);
        assertFalse(s.inverse());
        assertArrayEquals(singular, s.getData(), 0f);
    }

    @Test
    public void signedAngleFollowsTheReferenceAndFlagsDegenerateInput() {
        MathVector3 x = new MathVector3(1, 0, 0);
        MathVector3 y = new MathVector3(0, 2, 0);
        // x cross y is (0, 0, 2), on the same side as the reference (0, 0, 3), so the sign is
        // positive; vector lengths do not change the angle.
        assertEquals(90f, MathVector3.angleBetweenVWWithAnomalyDetection(x, y, new MathVector3(0, 0, 3)), 1e-4f);
        assertEquals(-90f, MathVector3.angleBetweenVWWithAnomalyDetection(x, y, new MathVector3(0, 0, -1)), 1e-4f);
        // parallel vectors have no turning direction, a zero vector no angle
        assertEquals(-1000f, MathVector3.angleBetweenVWWithAnomalyDetection(x, new MathVector3(3, 0, 0),
                new MathVector3(0, 0, 1)), 0f);
        assertEquals(-1000f, MathVector3.angleBetweenVWWithAnomalyDetection(new MathVector3(0, 0, 0), y,
                new MathVector3(0, 0, 1)), 0f);
    }

    @Test
    public void projectionOntoALineThroughAPivot() {
        // The line through (1, 1, 1) along z is x = y = 1, so the foot of (2, 3, 5) is (1, 1, 5).
        // The length 2 of the direction has no effect.
        MathPoint3 foot = MathVector3.projectAPointToAVector(new MathPoint3(2, 3, 5), new MathVector3(0, 0, 2),
                new MathPoint3(1, 1, 1));
        assertArrayEquals(new float[] { 1, 1, 5 }, foot.getData(), 1e-6f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void projectionOntoAZeroDirectionIsRefused() {
        MathVector3.projectAPointToAVector(new MathPoint3(2, 3, 5), new MathVector3(0, 0, 0), new MathPoint3(1, 1, 1));
    }
}
