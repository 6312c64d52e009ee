/*
 * A plain mutable holder with no behaviour; both fields start null.
 */
package tint;

import android.content.res.ColorStateList;

/** A tint list and the state whose colour is used while an animation runs. */
public class TintData {
    public ColorStateList tintList;
    public int[] tintState;
}
