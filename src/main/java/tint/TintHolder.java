/*
 * Wraps one TintData reference that is fixed at construction.
 */
package tint;

public class TintHolder {
    public final TintData data;

    public TintHolder(TintData data) {
        this.data = data;
    }
}
