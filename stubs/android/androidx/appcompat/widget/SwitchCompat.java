// Stand-in for AppCompat's SwitchCompat (an AAR that Maven can't put on a class path):
// the framework's Switch under AppCompat's name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Extends the framework Switch, unlike AppCompat, whose SwitchCompat extends CompoundButton.
 */
public class SwitchCompat extends Switch {

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
