package gardania;

import android.graphics.drawable.Drawable;

/** A drawable that wraps another one and takes its callbacks. */
public abstract class DrawableOwner extends Drawable {
}
