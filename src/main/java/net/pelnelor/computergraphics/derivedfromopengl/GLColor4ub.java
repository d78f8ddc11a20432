package net.pelnelor.computergraphics.derivedfromopengl;

/**
 * An RGBA colour as the four unsigned bytes that glColor4ub takes; (byte)255 is full intensity.
 */
public class GLColor4ub {
    /**
     * Java bytes are signed, so (byte)255 reads back as -1 from the getters; mask with 0xFF to get
     * 0..255.
     */
    protected byte r;
    protected byte g;
    protected byte b;
    protected byte alpha;

    public GLColor4ub(byte r, byte g, byte b, byte alpha) {
        setRGBA(r, g, b, alpha);
    }

    public byte getR() {
        return r;
    }

    public byte getG() {
        return g;
    }

    public byte getB() {
        return b;
    }

    public byte getAlpha() {
        return alpha;
    }

    public void setRGBA(byte r, byte g, byte b, byte alpha) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.alpha = alpha;
    }
}
