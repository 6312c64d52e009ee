// Stand-in for AndroidX Preference's EditTextPreference (an AAR): the framework's one, whose shown
// summary a subclass may override through getSummary().
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.preference.EditTextPreference {

    /**
     * Extends the framework preference, unlike AndroidX, whose EditTextPreference builds on
     * androidx DialogPreference.
     */
    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
