/*
 * Declares six movements by a distance: three named for left-right, up-down and front-back, and
 * three along the world axes.
 */
package net.pelnelor.computergraphics.math;

public interface TranslateInterface {
    void translateLeftRight(float distance);
    void translateUpDown(float distance);
    void translateFrontBack(float distance);
    // 世界直角坐标系坐标轴平移.
    void translateWorldX(float distance);
    void translateWorldY(float distance);
    void translateWorldZ(float distance);
}
