/*
 * Every activity extending this class gets its base context passed through
 * util.LocaleManager.wrapContext before attaching; the override is final so subclasses cannot skip
 * it.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(util.LocaleManager.wrapContext(base));
    }
}
