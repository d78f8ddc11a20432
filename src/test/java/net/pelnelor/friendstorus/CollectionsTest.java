/*
 * Checks the two shared collections of the torus scene. TextureCollection is built from the icon
 * PNGs in ./images under a short-lived offscreen GL context. Its lookups must wrap ids past the
 * icon count back onto the icons, and other files in the folder must leave no gap in its keys.
 * DrawableCollection is one instance shared by every test here, so a test that needs frames
 * initialises it only while it is still empty.
 */
package net.pelnelor.friendstorus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.media.opengl.GLOffscreenAutoDrawable;

import net.pelnelor.computergraphics.OffscreenGL;
import net.pelnelor.computergraphics.derivedfromopengl.GLDetectable;

import org.junit.Test;

public class CollectionsTest {

    private static int icons() {
        // Counts the files whose names hold both "icon" and ".png", which is the figure each test
        // compares the collection against; if ./images is not a directory, list returns null and
        // .length throws a NullPointerException.
        return new File("images").list((dir, name) -> name.contains("icon") && name.contains(".png")).length;
    }

    /** A fresh collection loaded from ./images under a current GL context. */
    private static TextureCollection load() {
        GLOffscreenAutoDrawable glad = OffscreenGL.create(8, 8);
        // init runs only between makeCurrent and release, so any GL calls it makes go to this 8 by
        // 8 offscreen context.
        glad.getContext().makeCurrent();
        TextureCollection textures = new TextureCollection();
        textures.init();
        glad.getContext().release();
        glad.destroy();
        return textures;
    }

    @Test
    public void iconsLoadAndFramesWrapAroundThem() {
        int n = icons();
        assertTrue(n > 0);
        TextureCollection textures = load();
        assertEquals(n, textures.textures.size());
        for (int id = 1; id <= 16; id++) {
            // Ids past the icon count wrap: with n = 3, id 5 gives (5 - 1) % 3 + 1 = 2, so
            // getATexture(5) must be the very object that getATexture(2) returns.
            assertSame(textures.getATexture((id - 1) % n + 1), textures.getATexture(id));
            assertNotNull(textures.getATexture(id));
        }
    }

    @Test
    public void nonIconFilesLeaveNoGapInTheKeys() throws Exception {
        // icon-list.txt holds "icon" but not ".png", so icons() skips it, and it must not take a
        // key in the collection either.
        File[] others = { new File("images/a-notes.txt"), new File("images/m-notes.txt"), new File("images/icon-list.txt") };
        try {
            for (File other : others) {
                other.createNewFile();
            }
            TextureCollection textures = load();
            // Keys here start at 0 and must run without a gap up to one below the icon count.
            for (long key = 0; key < icons(); key++) {
                assertNotNull("key " + key, textures.textures.get(key));
            }
        } finally {
            for (File other : others) {
                other.delete();
            }
        }
    }

    @Test
    public void titlePoolKeysRunFromOneToItsSize() {
        DrawableCollection frames = DrawableCollection.getInstance();
        for (long key = 1; key <= frames.titlepool.size(); key++) {
            assertNotNull(frames.titlepool.get(key));
        }
        assertNotNull(frames.getATitle());
    }

    @Test
    public void everyFrameOfTheRingIsBoundedByItsFarthestCorner() {
        DrawableCollection frames = DrawableCollection.getInstance();
        // An earlier test may already have filled the shared instance, so init runs only when it
        // is empty and the test passes in any order.
        if (frames.getSize() <= 0) {
            frames.init();
        }
        for (GLDetectable frame : frames.drawables.values()) {
            // Each frame must report a radius of sqrt(1 + 0.6889 + 0.0225) = sqrt(1.7114), about
            // 1.3082, to within 1e-5.
            assertEquals(Math.sqrt(1 + 0.83 * 0.83 + 0.15 * 0.15), frame.getBoundingSphereRadius(), 1e-5);
        }
    }

    @Test
    public void setElementChangesAKnownFrameAndIgnoresAnUnknownId() {
        DrawableCollection frames = DrawableCollection.getInstance();
        if (frames.getSize() <= 0) {
            frames.init();
        }
        frames.setElement(1, null, "A friend");
        assertEquals("A friend", frames.drawables.get(1L).getTitle());
        // An id 100 past the current size must leave the ring at 16 frames rather than grow it.
        frames.setElement(frames.getSize() + 100, null, "Nobody");
        assertEquals(16, frames.getSize());
    }
}
