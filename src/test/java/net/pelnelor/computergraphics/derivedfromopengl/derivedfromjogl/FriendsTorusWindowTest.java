package net.pelnelor.computergraphics.derivedfromopengl.derivedfromjogl;

import static org.junit.Assert.assertEquals;

import com.jogamp.newt.event.MouseEvent;

import java.awt.Canvas;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLOffscreenAutoDrawable;
import javax.media.opengl.glu.GLU;

import net.pelnelor.computergraphics.OffscreenGL;
import net.pelnelor.computergraphics.derivedfromopengl.GLDetectable;
import net.pelnelor.friendstorus.DrawableCollection;

import org.junit.Test;

public class FriendsTorusWindowTest {

    @SuppressWarnings("unchecked")
    private static Collection<GLDetectable> frames() throws Exception {
        Field drawables = DrawableCollection.class.getDeclaredField("drawables");
        drawables.setAccessible(true);
        return ((Map<Long, GLDetectable>) drawables.get(DrawableCollection.getInstance())).values();
    }

    private static MouseEvent mouse(int type, Object source, int x, int y) {
        return new MouseEvent(type, source, 0, MouseEvent.BUTTON1_MASK, x, y, 1, MouseEvent.BUTTON1, 0);
    }

    /** Reads the first pass's matrices right after it has drawn. */
    static class Matrices implements GLEventListener {
        final double[] modelview = new double[16];
        final double[] projection = new double[16];
        final int[] viewport = new int[4];

        public void display(GLAutoDrawable drawable) {
            GL2 gl = drawable.getGL().getGL2();
            gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX, modelview, 0);
            gl.glGetDoublev(GL2.GL_PROJECTION_MATRIX, projection, 0);
            gl.glGetIntegerv(GL2.GL_VIEWPORT, viewport, 0);
        }

        public void init(GLAutoDrawable drawable) {
        }

        public void dispose(GLAutoDrawable drawable) {
        }

        public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
        }
    }

    @Test
    public void clickOnAFrameSelectsItAndOnTheBackgroundNothing() throws Exception {
        GLOffscreenAutoDrawable window = OffscreenGL.create(400, 400);
        TwopassFriendsTorusGLEventListener torus = new TwopassFriendsTorusGLEventListener();
        Matrices matrices = new Matrices();
        window.addGLEventListener(torus);
        window.addGLEventListener(matrices);
        window.display();

        // the frame nearest the viewer, so nothing hides it
        GLDetectable front = null;
        for (GLDetectable frame : frames()) {
            if (front == null || frame.getGlobal_position().getZ() > front.getGlobal_position().getZ()) {
                front = frame;
            }
        }
        double[] win = new double[3];
        new GLU().gluProject(front.getGlobal_position().getX(), front.getGlobal_position().getY(),
                front.getGlobal_position().getZ(), matrices.modelview, 0, matrices.projection, 0,
                matrices.viewport, 0, win, 0);
        TwopassFriendsTorusGLEventListener.ColorClickMouseAdapter mouse = torus.new ColorClickMouseAdapter();
        DrawableCollection.getInstance().setCurrent_selected_photoid(-1);
        mouse.mousePressed(mouse(MouseEvent.EVENT_MOUSE_PRESSED, this, (int) win[0], 400 - 1 - (int) win[1]));
        window.display();
        assertEquals(front.getiD(), DrawableCollection.getInstance().getCurrent_selected_photoid());

        DrawableCollection.getInstance().setCurrent_selected_photoid(-1);
        mouse.mousePressed(mouse(MouseEvent.EVENT_MOUSE_PRESSED, this, 2, 2));
        window.display();
        window.destroy();
        assertEquals(-1, DrawableCollection.getInstance().getCurrent_selected_photoid());
    }

    @Test
    public void dragTurnsTheRingByTheAngleAboutTheCentre() throws Exception {
        OffscreenGL.assumeNatives();
        TwopassFriendsTorusGLEventListener torus = new TwopassFriendsTorusGLEventListener();
        if (DrawableCollection.getInstance().getSize() <= 0) {
            DrawableCollection.getInstance().init();
        }
        GLDetectable frame = frames().iterator().next();
        float x = frame.getGlobal_position().getX();
        float z = frame.getGlobal_position().getZ();

        Canvas canvas = new Canvas();
        canvas.setSize(400, 400);
        TwopassFriendsTorusGLEventListener.ColorClickMouseAdapter mouse = torus.new ColorClickMouseAdapter();
        // a quarter turn about the centre (200, 200)
        mouse.mousePressed(mouse(MouseEvent.EVENT_MOUSE_PRESSED, canvas, 300, 200));
        mouse.mouseDragged(mouse(MouseEvent.EVENT_MOUSE_DRAGGED, canvas, 200, 300));

        assertEquals(-z, frame.getGlobal_position().getX(), 1e-4f);
        assertEquals(x, frame.getGlobal_position().getZ(), 1e-4f);
    }
}
