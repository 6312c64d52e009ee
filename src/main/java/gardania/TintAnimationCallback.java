/*
 * Keeps tint on a drawable across an animation. It reads the tint data from the shared TintHolder
 * at every callback, so changes made to that data between start and end are picked up.
 */
package gardania;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import tint.TintData;
import tint.TintHolder;

public final class TintAnimationCallback extends Animatable2.AnimationCallback {
    public final TintHolder state;

    public TintAnimationCallback(TintHolder state) {
        this.state = state;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        // At the end the full tint list is applied again; if no list is set, the drawable is left
        // untouched.
        ColorStateList tintList = this.state.data.tintList;
        if (tintList != null) {
            TintCompat.IMPL.setTintList(drawable, tintList);
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        // At the start a single colour is applied: the list's colour for data.tintState, or the
        // list's default colour when no entry matches that state.
        TintData data = this.state.data;
        ColorStateList tintList = data.tintList;
        if (tintList != null) {
            TintCompat.IMPL.setTint(drawable, tintList.getColorForState(data.tintState, tintList.getDefaultColor()));
        }
    }
}
