/*
 * A ListPreference with no added behaviour; its constructor forwards the context and XML
 * attributes, which is the form layout inflation uses.
 */
package com.example.evmeza.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;

public class MyListPreference extends ListPreference {

    public MyListPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

}
