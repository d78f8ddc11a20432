/*
 * Adds swirl, which takes an angle and an axis vector, to the six translations.
 */
package net.pelnelor.computergraphics.math;

public interface MovingObject extends TranslateInterface{

    void swirl(float angle, MathVector3 axis);
}
