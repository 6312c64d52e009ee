/*
 * Applies the app's locale handling at the process level. On attach, on configuration change and
 * on create, it updates LocaleManager: the first two record the first entry of the system
 * LocaleList in LocaleManager.systemLocale, and the third only calls updateResources.
 * attachBaseContext passes the wrapped context to the framework. onConfigurationChanged records
 * the locale, then re-wraps the context and refreshes its resources.
 */
package com.example.evmeza;

import util.LocaleManager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Locale;

public class BaseApplication extends Application {

    /**
     * The string constructor keeps the exact value with scale 2, so under equals it differs from a
     * BigDecimal of 1.5.
     */
    public static final BigDecimal VERSION = new BigDecimal("1.50");

    /**
     * 加载语言配置
     */
    @Override
    public final void attachBaseContext(Context base) {
        Locale systemLocale = LocaleList.getDefault().get(0);
        Log.d("LocalManage", systemLocale.getLanguage());
        // The locale is stored before wrapContext runs, so wrapping happens after the field holds
        // the current system locale.
        LocaleManager.getInstance(base).systemLocale = systemLocale;
        super.attachBaseContext(LocaleManager.wrapContext(base));
        Log.d("BaseApplication", "attachBaseContext");
    }

    /**
     * 系统配置改变
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Context context = getApplicationContext();
        Locale systemLocale = LocaleList.getDefault().get(0);
        Log.d("LocalManage", systemLocale.getLanguage());
        // The locale is re-read here because a configuration change may mean the user changed the
        // system language.
        LocaleManager.getInstance(context).systemLocale = systemLocale;
        LocaleManager.wrapContext(context);
        LocaleManager.updateResources(context);
        Log.d("BaseApplication", "onConfigurationChanged");
    }

    /**
     * 创建
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        LocaleManager.updateResources(this);
        Log.d("BaseApplication", "onCreate");
    }

}
