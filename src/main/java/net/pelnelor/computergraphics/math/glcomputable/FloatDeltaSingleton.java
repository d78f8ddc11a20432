/*
 * Holds the one shared FloatDelta step that keyboard handlers read and rescale.
 */
package net.pelnelor.computergraphics.math.glcomputable;

import net.pelnelor.computergraphics.math.FloatDelta;

class FloatDeltaSingleton {
    public static FloatDelta delta = new FloatDelta();
}
