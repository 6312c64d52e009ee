package app.ui;

import android.content.Context;

import compat.CompatActivity;

public abstract class BaseActivity extends CompatActivity {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(com.bumptech.glide.e_2.G(base));
    }
}
