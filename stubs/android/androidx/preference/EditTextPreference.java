// Stand-in for AndroidX Preference's EditTextPreference (an AAR): the framework's one, whose shown
// summary is a(), so that a subclass can override it.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.preference.EditTextPreference {

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The summary that is shown. */
    public CharSequence a() {
        return super.getSummary();
    }

    @Override
    public CharSequence getSummary() {
        return a();
    }
}
