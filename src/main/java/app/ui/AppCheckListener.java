/*
 * Keeps an AppListAdapter's selection in step with one row's checkbox. Each toggle records the
 * app's package name as checked or unchecked in checkedStates and adds it to or removes it from
 * selectedPackages. Both collections are keyed by package name, so the row position does not
 * matter.
 */
package app.ui;

import android.widget.CompoundButton;

import com.example.evmeza.vo.AppInformation;

// 复选框监听器
public final class AppCheckListener implements CompoundButton.OnCheckedChangeListener{
    // 当前被点击列表项
    public final AppInformation info;

    public final AppListAdapter adapter;

    // 构造器
    public AppCheckListener(AppListAdapter adapter, AppInformation info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        String packageName = this.info.getPackageName();
        System.err.println("the item is ---" + packageName);
        // getView calls setChecked after installing this listener, so redrawing a row also runs
        // this branch with the stored state, rewriting the same value.
        if (b) {
            this.adapter.checkedStates.put(packageName, true);
            if (!this.adapter.selectedPackages.contains(packageName)) {
                this.adapter.selectedPackages.add(packageName);
            }
        } else {
            this.adapter.checkedStates.put(packageName, false);
            if (this.adapter.selectedPackages.contains(packageName)) {
                this.adapter.selectedPackages.remove(packageName);
            }
        }
    }
}
