package net.pelnelor.computergraphics;

import static org.junit.Assume.assumeTrue;

import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLOffscreenAutoDrawable;
import javax.media.opengl.GLProfile;

/**
 * An offscreen GL drawable for tests; JOGL 2.0-rc11 ships natives for x86-64 only, so elsewhere
 * the test is skipped.
 */
public class OffscreenGL {
    public static void assumeNatives() {
        String arch = System.getProperty("os.arch");
        // assumeTrue skips rather than fails the test; the JVM reports this architecture as amd64
        // or x86_64 depending on the OS.
        assumeTrue("JOGL 2.0-rc11 has no natives for " + arch, arch.equals("amd64") || arch.equals("x86_64"));
    }

    public static GLOffscreenAutoDrawable create(int width, int height) {
        // Checked first, so no GL native loading is tried where there are none.
        assumeNatives();
        GLProfile glp = GLProfile.getDefault();
        return GLDrawableFactory.getFactory(glp).createOffscreenAutoDrawable(null, new GLCapabilities(glp), null,
                width, height, null);
    }
}
