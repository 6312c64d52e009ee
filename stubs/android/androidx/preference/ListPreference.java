// Stand-in for AndroidX Preference's ListPreference (an AAR): the framework's ListPreference.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends android.preference.ListPreference {

    /**
     * Extends the framework preference, unlike AndroidX, whose ListPreference builds on androidx
     * DialogPreference.
     */
    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
