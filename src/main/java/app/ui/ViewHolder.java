/*
 * Holds one list row's child views; AppListAdapter stores it as the row's tag so that recycled
 * rows skip repeated findViewById lookups.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageView icon;//应用图标
    public TextView nameText;//应用名称

    public TextView packageText;//应用包名
    public CheckBox checkBox;//复选框
}
