/*
 * Drives TwopassFriendsTorusGLEventListener on an offscreen drawable and checks picking, dragging
 * and how one frame is drawn. Picking and dragging go through the listener's own mouse adapter
 * with synthetic NEWT events, and the selection is read back from the DrawableCollection
 * singleton. That singleton is shared by every test, so each test resets the selection to -1
 * before acting. Every GL test is skipped unless the JVM runs on x86-64.
 */
package net.pelnelor.computergraphics.derivedfromopengl.derivedfromjogl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jogamp.newt.event.MouseEvent;
import com.jogamp.opengl.util.texture.awt.AWTTextureIO;

import java.awt.Canvas;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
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
import net.pelnelor.computergraphics.derivedfromopengl.IconCuboid;
import net.pelnelor.computergraphics.math.MathPoint3;
import net.pelnelor.friendstorus.DrawableCollection;

import org.junit.Test;

public class FriendsTorusWindowTest {

    @SuppressWarnings("unchecked")
    private static Collection<GLDetectable> frames() throws Exception {
        // Reflection reaches the collection's private map, because it has no public way to list
        // its frames.
        Field drawables = DrawableCollection.class.getDeclaredField("drawables");
        drawables.setAccessible(true);
        return ((Map<Long, GLDetectable>) drawables.get(DrawableCollection.getInstance())).values();
    }

    private static MouseEvent mouse(int type, Object source, int x, int y) {
        // A press or drag with button 1 held and a click count of 1, at the given window pixel.
        return new MouseEvent(type, source, 0, MouseEvent.BUTTON1_MASK, x, y, 1, MouseEvent.BUTTON1, 0);
    }

    /** Reads the first pass's matrices right after it has drawn. */
    static class Matrices implements GLEventListener {
        /**
         * Matrices must be added after the torus listener: listeners run in the order they were
         * added, so these reads see the first pass's state.
         */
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
            // Largest z counts as nearest the viewer, so the camera is assumed to look from the +z
            // side.
            if (front == null || frame.getGlobal_position().getZ() > front.getGlobal_position().getZ()) {
                front = frame;
            }
        }
        // gluProject gives window coordinates with y counted from the bottom. The press below
        // turns that into a top-down mouse y, and ClickedColorGLEventListener turns it back: a win
        // y of 180 becomes 399 - 180 = 219, then 400 - 1 - 219 = 180 again.
        double[] win = new double[3];
        new GLU().gluProject(front.getGlobal_position().getX(), front.getGlobal_position().getY(),
                front.getGlobal_position().getZ(), matrices.modelview, 0, matrices.projection, 0,
                matrices.viewport, 0, win, 0);
        TwopassFriendsTorusGLEventListener.ColorClickMouseAdapter mouse = torus.new ColorClickMouseAdapter();
        DrawableCollection.getInstance().setCurrent_selected_photoid(-1);
        mouse.mousePressed(mouse(MouseEvent.EVENT_MOUSE_PRESSED, this, (int) win[0], 400 - 1 - (int) win[1]));
        // The click is only recorded by mousePressed; the pixel is read and the frame selected
        // during this display.
        window.display();
        assertEquals(front.getiD(), DrawableCollection.getInstance().getCurrent_selected_photoid());

        DrawableCollection.getInstance().setCurrent_selected_photoid(-1);
        // Pixel (2, 2) is a corner where no frame is expected, so the white clear colour matches
        // no candidate and the selection stays at -1.
        mouse.mousePressed(mouse(MouseEvent.EVENT_MOUSE_PRESSED, this, 2, 2));
        window.display();
        window.destroy();
        assertEquals(-1, DrawableCollection.getInstance().getCurrent_selected_photoid());
    }

    @Test
    public void dragTurnsTheRingByTheAngleAboutTheCentre() throws Exception {
        OffscreenGL.assumeNatives();
        TwopassFriendsTorusGLEventListener torus = new TwopassFriendsTorusGLEventListener();
        // The first test may not have run, so the ring is built here if the collection is still
        // empty.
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

        // After the quarter turn a frame at (x, z) must be at (-z, x).
        assertEquals(-z, frame.getGlobal_position().getX(), 1e-4f);
        assertEquals(x, frame.getGlobal_position().getZ(), 1e-4f);
    }

    @Test
    public void aFrameIsWiderThanTallAndShowsItsPictureTheRightWayRound() {
        GLOffscreenAutoDrawable window = OffscreenGL.create(100, 100);
        final ByteBuffer pixels = ByteBuffer.allocate(100 * 4);
        final ByteBuffer column = ByteBuffer.allocate(100 * 4);
        window.addGLEventListener(new Matrices() {
            @Override
            public void display(GLAutoDrawable drawable) {
                GL2 gl = drawable.getGL().getGL2();
                gl.glClearColor(1, 1, 1, 1);
                gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
                // seen from +z, x to the right
                gl.glMatrixMode(GL2.GL_PROJECTION);
                // On a fresh context both matrices start as identity, so this ortho maps x and y
                // from -1..1 onto the 100 pixels. Pixel i has its centre at -1 + (i + 0.5) * 0.02.
                gl.glOrtho(-1, 1, -1, 1, -10, 10);
                gl.glMatrixMode(GL2.GL_MODELVIEW);
                BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        // Left half red and right half blue, so a mirrored texture would swap the
                        // two colours read below.
                        picture.setRGB(x, y, x < 32 ? 0xff0000 : 0x0000ff);
                    }
                }
                IconCuboid frame = new IconCuboid(new MathPoint3(0f, 0f, 0f));
                frame.setMinMax(-1f, 1f, -0.83f, 0.83f, -0.15f, 0.15f);
                frame.setTexture(AWTTextureIO.newTexture(drawable.getGLProfile(), picture, false));
                frame.draw(drawable);
                // Row 50 sits near y = 0 and column 50 near x = 0, so each crosses the middle of
                // the frame.
                gl.glReadPixels(0, 50, 100, 1, GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE, pixels);
                gl.glReadPixels(50, 0, 1, 100, GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE, column);
            }
        });
        // Clears any selection another test left in the shared singleton before the frame is
        // drawn.
        DrawableCollection.getInstance().setCurrent_selected_photoid(-1);
        window.display();
        window.destroy();
        // the picture covers about x = 34..66 of the row
        assertEquals("red on the left", 0xff0000ff, pixels.getInt(40 * 4));
        assertEquals("blue on the right", 0x0000ffff, pixels.getInt(60 * 4));
        // x spans -1..1 and y -0.83..0.83, so x = y = 0.9 is on the frame across and off it upwards
        assertNotEquals("frame at x = 0.9", 0xffffffff, pixels.getInt(95 * 4));
        assertEquals("background at y = 0.9", 0xffffffff, column.getInt(95 * 4));
    }
}
