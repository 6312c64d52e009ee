/*
 * Lets the user pick which installed third-party apps are selected, and saves their package names
 * as a string set under "app_list_key" in AppPreferences. onCreate loads the saved set into
 * selectedPackages and builds one AppInformation per launcher entry, skipping system apps and this
 * app. It hands the list, a checked-state map and the same selectedPackages instance to an
 * AppListAdapter. On save or back, onClick writes selectedPackages back. If MyVpnService is
 * running, onClick shuts it down and broadcasts "restartservice" to Restarter, then closes the
 * screen.
 */
package com.example.evmeza;

import app.ui.AppListAdapter;
import app.ui.BaseActivity;
import app.ui.ClickHandler;

import storage.AppPreferences;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.evmeza.vo.AppInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppListActivity extends BaseActivity implements View.OnClickListener {

    public String ownPackageName;

    public ListView appListView;

    /**
     * Raw set of package-name strings. The adapter receives this same instance in onCreate, so
     * whatever the adapter adds or removes is exactly what onClick saves.
     */
    public HashSet selectedPackages;

    /**
     * Only the save and button_back views are wired to this listener; the applist_back image goes
     * through a ClickHandler instead.
     */
    public void onClick(View v) {
        if ((v.getId() == R.id.btn_save_setting) || (v.getId() == R.id.button_back)) {
            for (String pk : (HashSet<String>) selectedPackages) {
                System.err.println("用户已选择的---->" + pk);
            }
            SharedPreferences.Editor editor = AppPreferences.of(this).preferences.edit();
            // commit writes synchronously, so the new set is stored before the service is shut
            // down and the restart broadcast is sent.
            editor.putStringSet("app_list_key", selectedPackages);
            editor.commit();
            ActivityManager manager = (ActivityManager)
                    getSystemService(Context.ACTIVITY_SERVICE);
            boolean running = false;
            // Integer.MAX_VALUE asks for every running service; a match is found by comparing
            // MyVpnService's class name.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (MyVpnService.class.getName().equals(service.service.getClassName())) {
                    running = true;
                    Log.d("Service status", "Running");
                    // The restart happens only on the first match, and the break stops the scan
                    // there.
                    MyVpnService.shutdownAll();
                    Intent in = new Intent();
                    in.setAction("restartservice");
                    in.setPackage(this.getPackageName());
                    in.setClass(this, Restarter.class);
                    this.sendBroadcast(in);
                    break;
                }
            }
            // When the service is not running the selection is still saved; it is simply not
            // applied to a live service.
            if (!running) {
                Log.d("Service status", "Not running");
            }

            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.app_list_activity);
        getSupportActionBar().hide();
        ownPackageName = this.getPackageName();


        ((ImageView) this.findViewById(R.id.applist_back)).setOnClickListener(new ClickHandler(0, this));

        ((Button) this.findViewById(R.id.btn_save_setting)).setOnClickListener(this);
        ((Button) this.findViewById(R.id.button_back)).setOnClickListener(this);
        AppPreferences sp = AppPreferences.of(this);

        Set<String> haseselist = sp.preferences.getStringSet("app_list_key", new HashSet<String>());
        // The set returned by getStringSet must not be modified, so it is copied before the
        // adapter can change it.
        selectedPackages = new HashSet(haseselist);


        this.appListView = (ListView) this.findViewById(R.id.applist_list);
        //previous user saved list
        HashSet<String> haadlist = new HashSet<>(haseselist);

        List<AppInformation> infoList = new ArrayList<>();

        PackageManager manager = this.getPackageManager();
        Intent intent = new Intent();
        for (String hh : haadlist) {
            System.out.println("now sp have ------>" + hh);
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //queryIntentActivities returns the launcher activities of the installed apps
        List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
        // Example: if the launcher lists a system app, this app and one third-party app whose
        // package is in the saved set, only the third-party app is added, with its selected flag
        // true.
        for (ResolveInfo app : apps) {
            AppInformation appBean = new AppInformation();
            ActivityInfo activityInfo = app.activityInfo;
            //exclude the system apps
            if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }
            //exclude our own app
            String packageName = activityInfo.packageName;
            if (packageName.equals(ownPackageName)) {
                continue;
            }

            appBean.setPackageName(packageName);
            appBean.setAppName(app.loadLabel(manager).toString());
            appBean.setIcon(app.loadIcon(manager));
            // Preselection is taken from the saved set, not from selectedPackages, though both
            // start with the same contents.
            if (haadlist.contains(packageName)) {
                appBean.setAppSelected(true);
            } else {
                appBean.setAppSelected(false);
            }
            infoList.add(appBean);
        }


        AppListAdapter adapter = new AppListAdapter(this, R.layout.single_application, infoList);
        // checkedStates is keyed by package name and re-read from preferences; it holds only TRUE
        // entries for saved packages.
        adapter.checkedStates = new HashMap<>();
        //mark the saved packages as checked
        for (String pk : AppPreferences.of(this).preferences.getStringSet("app_list_key", new HashSet<String>())) {
            adapter.checkedStates.put(pk, Boolean.TRUE);
        }
        adapter.items = infoList;
        adapter.itemLayoutRes = R.layout.single_application;
        for (String hh : (HashSet<String>) selectedPackages) {
            System.out.println("初始已有的--hadlist" + hh);
        }
        // Sharing this instance is what ties the adapter's selection changes to the set that
        // onClick saves.
        adapter.selectedPackages = selectedPackages;
        appListView.setAdapter(adapter);


    }

}
