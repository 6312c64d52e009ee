/*
 * Update screen. onCreate stores the installed version code in a static field and gives the update
 * button a ClickHandler with code 3.
 */
package com.example.evmeza;

import app.ui.BaseActivity;
import app.ui.ClickHandler;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Tells that a newer version is out; its button downloads and installs it.
 */
public class VersionActivity extends BaseActivity {

    public static int versionCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_activity);
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, this is only logged and versionCode keeps its previous value, 0
            // at first.
            e.printStackTrace();
        }
        findViewById(R.id.update_button).setOnClickListener(new ClickHandler(3, this));
    }
}
