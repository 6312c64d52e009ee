/*
 * Forwards tinting straight to the Drawable's own setTint and setTintList, shared through the
 * single IMPL instance.
 */
package gardania;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class TintCompat {
    public static final TintCompat IMPL = new TintCompat();

    public void setTint(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    public void setTintList(Drawable drawable, ColorStateList tintList) {
        drawable.setTintList(tintList);
    }
}
