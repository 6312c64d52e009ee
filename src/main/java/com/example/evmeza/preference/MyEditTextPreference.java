/*
 * An EditTextPreference whose summary never reflects the entered text; the two-argument
 * constructor passes the inflation attributes straight to the base class.
 */
package com.example.evmeza.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;

public class MyEditTextPreference extends EditTextPreference {

    public MyEditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    // Always reports the literal text "null".
    @Override
    public final CharSequence getSummary(){

        return String.format("%s", "null");
    }

}
