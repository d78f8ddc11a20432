/*
 * Exercises the debug viewer's key controls and the camera and moving-object maths behind them,
 * mostly on small offscreen drawables. Keys reach one FloatingOPsKeyAdapter, whose static mode and
 * the queue in GLMovingObjectSingleton are shared by all tests, so each test sets the mode and
 * clears the queue before relying on them. Tests that call object or camera methods directly make
 * the context current first and release it before destroying the drawable.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jogamp.newt.event.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;

import javax.media.opengl.GLOffscreenAutoDrawable;

import net.pelnelor.computergraphics.OffscreenGL;
import net.pelnelor.computergraphics.math.MathMatrix;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.computergraphics.math.MathVector3;

import org.junit.Test;

public class DebugViewerTest {
    private final FloatingOPsKeyAdapter keys = new FloatingOPsKeyAdapter();

    /**
     * keyPressed carries the key code (F11, F12) and keyTyped the character, so the two helpers
     * feed different handlers.
     */
    private void press(int keyCode) {
        keys.keyPressed(new KeyEvent(KeyEvent.EVENT_KEY_PRESSED, this, 0, 0, keyCode, '\0'));
    }

    private void type(String chars) {
        for (char c : chars.toCharArray()) {
            keys.keyTyped(new KeyEvent(KeyEvent.EVENT_KEY_TYPED, this, 0, 0, 0, c));
        }
    }

    /**
     * Dropping y leaves the part of the offset lying in the horizontal plane, where a swirl about
     * the world y axis shows as a plain angle.
     */
    private static MathVector3 horizontal(MathVector3 v) {
        return new MathVector3(v.getX(), 0, v.getZ());
    }

    @Test
    public void cameraModeSwirlsTheEyeAboutLookat() {
        GLOffscreenAutoDrawable glad = OffscreenGL.create(400, 400);
        glad.addGLEventListener(new SimpleFloatingOPsGLEventListener());
        // Starts from mode 0, so the F11 presses reach the same mode whichever test ran before.
        FloatingOPsKeyAdapter.mode = 0;
        for (int i = 0; i < 6; i++) {
            press(KeyEvent.VK_F11);
        }
        glad.display();
        SimpleGLCamera cam = SimpleGLCameraObjectSingleton.glcamera;
        String projection = cam.getCameraProjectionTypeString();
        type("1");
        assertNotEquals(projection, cam.getCameraProjectionTypeString());

        MathVector3 before = MathVector3.minus(cam.getGlobal_position(), cam.lookat);
        type("22g"); // delta 0.1 scaled up twice: a 10 degree swirl about the world y axis
        glad.display();
        MathVector3 after = MathVector3.minus(cam.getGlobal_position(), cam.lookat);
        // The step size lives in a shared singleton, so it is restored before the other tests run.
        FloatDeltaSingleton.delta.resetToDefault();
        glad.destroy();

        // A swirl about y through lookat must keep the distance to lookat and the height, and turn
        // the horizontal offset by exactly ten degrees.
        assertEquals(before.norm2(), after.norm2(), 1e-3f);
        assertEquals(before.getY(), after.getY(), 1e-3f);
        assertEquals(10f, MathVector3.angleBetweenVW(horizontal(before), horizontal(after), new MathVector3(0, 0, 0)), 1e-2f);
    }

    @Test
    public void movingObjectModeMovesAndOrbitsTheObject() {
        GLOffscreenAutoDrawable glad = OffscreenGL.create(400, 400);
        glad.addGLEventListener(new SimpleFloatingOPsGLEventListener());
        FloatingOPsKeyAdapter.mode = 6;
        press(KeyEvent.VK_F11);
        // Ops queued by earlier tests would run on the next display and shift the object, so the
        // queue is emptied first.
        GLMovingObjectSingleton.pendingOPs.clear();
        glad.display();
        GLMovingObject object = GLMovingObjectSingleton.glmvo_1;

        float x = object.getGlobal_position().getX();
        type("z");
        glad.display();
        assertEquals(x + GLMovingObject.default_translate_delta, object.getGlobal_position().getX(), 1e-5f);

        // The centre is the foot of the object on its rotation axis, the way SimpleColoredCircle
        // finds it, so an orbit must keep the distance to it and turn by the object's delta.
        MathPoint3 center = MathVector3.projectAPointToAVector(object.getGlobal_position(),
                object.getRotate_about_axe(), object.getRotate_about_pivot());
        MathVector3 before = MathVector3.minus(object.getGlobal_position(), center);
        type("f");
        glad.display();
        glad.destroy();
        MathVector3 after = MathVector3.minus(object.getGlobal_position(), center);
        assertEquals(before.norm2(), after.norm2(), 1e-4f);
        assertEquals(object.getDelta_in_degree(), MathVector3.angleBetweenVW(before, after, new MathVector3(0, 0, 0)), 0.05f);
    }

    @Test
    public void upperCaseRollYawPitchTurnBackTheLowerCase() {
        GLOffscreenAutoDrawable glad = OffscreenGL.create(8, 8);
        // The object's operations go through GL, which needs a current context, hence makeCurrent
        // here and release before destroy.
        glad.getContext().makeCurrent();
        GLMovingObject object = new GLMovingObject(new MathPoint3(0, 0, 0));
        float[] identity = new MathMatrix(1).getData();
        for (String op : new String[] { "r", "y", "p" }) {
            object.carryOutAnOP(glad, op + " 30");
            // Compares traces: identity has 1 + 1 + 1 = 3, and a 30-degree turn about one axis
            // gives 1 + 2 cos 30° ≈ 2.73, so a turn that was carried out shows.
            assertNotEquals(identity[0] + identity[5] + identity[10],
                    object.getRYPArray()[0] + object.getRYPArray()[5] + object.getRYPArray()[10], 1e-3f);
            object.carryOutAnOP(glad, op.toUpperCase() + " 30");
            // The upper-case op with the same angle must bring the matrix back to the identity.
            assertArrayEquals(op, identity, object.getRYPArray(), 1e-5f);
        }
        glad.getContext().release();
        glad.destroy();
    }

    @Test
    public void pinningAPointStraightAboveStillPitchesTheFrontToIt() {
        GLOffscreenAutoDrawable glad = OffscreenGL.create(8, 8);
        glad.getContext().makeCurrent();
        GLMovingObject object = new GLMovingObject(new MathPoint3(0, 0, 0));
        // A point straight above is the case where the new front is parallel to world up; the
        // front must still end up as the unit vector (0, 1, 0).
        object.pinAPointAndKeepUpOrthogonal(glad, new MathPoint3(0, 5, 0));
        glad.getContext().release();
        glad.destroy();
        assertArrayEquals(new float[] { 0, 1, 0 }, object.getFront().getData(), 1e-5f);
    }

    @Test
    public void aSwirlPastTheNorthPoleIsRefusedAndLeavesEyeAndLookat() {
        GLOffscreenAutoDrawable glad = OffscreenGL.create(8, 8);
        glad.getContext().makeCurrent();
        // The eye starts about 25.9 degrees above the horizontal (10 up, sqrt(5² + 20²) ≈ 20.6
        // across), so a 60-degree swirl would reach about 85.9 degrees.
        SimpleGLCamera cam = new SimpleGLCamera(new MathPoint3(5, 10, 20), new MathPoint3(0, 0, 0), 1);
        cam.glinit(glad);
        cam.swirlUpDown(glad, 60f); // the view would come within 4 degrees of +y
        glad.getContext().release();
        glad.destroy();
        assertArrayEquals(new float[] { 5, 10, 20 }, cam.getGlobal_position().getData(), 1e-4f);
        assertArrayEquals(new float[] { 0, 0, 0 }, cam.lookat.getData(), 1e-4f);
    }

    @Test
    public void lookatRadiusStopsAtTheSafeRadiusFromLookatAfterAPan() {
        // Not gl-inited, so the camera keeps the default frame: front +z, left +x.
        SimpleGLCamera cam = new SimpleGLCamera(new MathPoint3(0, 0, -5), new MathPoint3(0, 0, 0), 2);
        // The pan moves lookat with the eye to (20, 0, 0), so the radius stays 5. Shrinking it by
        // 4 would leave 1 and is refused, while shrinking by 3 leaves exactly 2 and moves the eye
        // to z = -2.
        cam.panLeftRight(20f);
        cam.adjustLookatRadius(4f);
        assertArrayEquals(new float[] { 20, 0, -5 }, cam.getGlobal_position().getData(), 1e-5f);
        cam.adjustLookatRadius(3f);
        assertArrayEquals(new float[] { 20, 0, -2 }, cam.getGlobal_position().getData(), 1e-5f);
    }

    @Test
    public void orthoBoxRefusesToShrinkPastItsLimitAndGrowsBack() {
        SimpleGLCamera cam = new SimpleGLCamera(new MathPoint3(5, 10, 20), new MathPoint3(0, 0, 0), 1);
        // o_size2 ends at 1.5, so the second shrink, which would reach 0.5, was refused. o_size3
        // tracks o_size2 as its negative.
        cam.deltaOsize(-8.5f);
        cam.deltaOsize(-1f);
        assertEquals(1.5f, cam.structOrthorgonal.o_size2, 1e-5f);
        cam.deltaOsize(1f);
        assertEquals(2.5f, cam.structOrthorgonal.o_size2, 1e-5f);
        assertEquals(-2.5f, cam.structOrthorgonal.o_size3, 1e-5f);
    }

    @Test
    public void modeIsClampedAndModeSevenQueuesOnlyItsKeys() {
        FloatingOPsKeyAdapter.mode = 0;
        // Twenty F11 presses stop at 12 and thirty F12 presses stop at -12, so the mode is clamped
        // to -12..12.
        for (int i = 0; i < 20; i++) {
            press(KeyEvent.VK_F11);
        }
        assertEquals(12, FloatingOPsKeyAdapter.getMode());
        for (int i = 0; i < 30; i++) {
            press(KeyEvent.VK_F12);
        }
        assertEquals(-12, FloatingOPsKeyAdapter.getMode());

        FloatingOPsKeyAdapter.mode = 7;
        GLMovingObjectSingleton.pendingOPs.clear();
        // In mode 7, x and R are queued and h is dropped; the queued ops keep their case.
        type("xhR");
        assertEquals(Arrays.asList("x", "R"), new ArrayList<String>(GLMovingObjectSingleton.pendingOPs));
        GLMovingObjectSingleton.pendingOPs.clear();
    }
}
