package app.ui;

import android.content.Context;

import compat.CompatActivity;

public abstract class BaseActivity extends CompatActivity {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(util.LocaleManager.wrapContext(base));
    }
}
