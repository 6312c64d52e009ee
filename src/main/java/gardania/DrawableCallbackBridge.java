/*
 * Forwards Drawable.Callback events to an owner. Invalidation becomes owner.invalidateSelf, and
 * scheduling and unscheduling pass the runnable and time straight through. Which drawable raised
 * the event is ignored.
 */
package gardania;

import android.graphics.drawable.Drawable;

public final class DrawableCallbackBridge implements Drawable.Callback {
    public final DrawableOwner owner;

    public DrawableCallbackBridge(DrawableOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        this.owner.invalidateSelf();
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long whenTime) {
        this.owner.scheduleSelf(runnable, whenTime);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        this.owner.unscheduleSelf(runnable);
    }
}
