/*
 * Holds a step size, starting at 0.1, that callers read and can multiply or divide by ten;
 * resetToDefault restores 0.1.
 */
package net.pelnelor.computergraphics.math;

// 可按 10 倍放大/缩小的 float 增量
public class FloatDelta {

    protected float delta = 0.1f;

    public FloatDelta() {
    }

    public float get() {
        return delta;
    }

    public void set(float delta) {
        this.delta = delta;
    }

    // 放大差值,以作更大动作
    public void scaleUp() {
        delta *= 10.0f;
    }

    //缩小差值,以作微调
    public void scaleDown() {
        delta /= 10.0f;
    }

    public void resetToDefault() {
        delta = 0.1f;
    }
}
