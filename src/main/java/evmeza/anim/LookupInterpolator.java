/*
 * Maps an input in [0, 1] onto a table of samples, clamping anything outside the range to 0 or 1.
 * The table needs at least two values.
 */
package evmeza.anim;

import math.MathUtils;

import android.view.animation.Interpolator;

/** An interpolator that interpolates linearly between evenly spaced sample values. */
public abstract class LookupInterpolator implements Interpolator {
    public final float stepSize;
    public final float[] values;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.stepSize = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // With 5 values and input 0.6, 0.6*4=2.4 gives position 2, quantized 0.5 and weight 0.4.
        // The min keeps position+1 inside the array.
        int position = Math.min(
                (int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * stepSize;
        float diff = input - quantized;
        float weight = diff / stepSize;

        return MathUtils.interpolate(values[position + 1], values[position], weight, values[position]);
    }
}
