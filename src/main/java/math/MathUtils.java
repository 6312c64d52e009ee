/*
 * Float interpolation.
 */
package math;

public final class MathUtils {

    /** start + fraction * (end - from): with from == start, the value fraction of the way to end. */
    public static float interpolate(float end, float from, float fraction, float start) {
        // With end 10, from 0 and fraction 0.25, start 0 gives 2.5 and start 5 gives 7.5.
        return start + fraction * (end - from);
    }
}
