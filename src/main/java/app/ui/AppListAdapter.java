/*
 * Shows installed-app entries as list rows with an icon, name, package name and checkbox,
 * recycling row views through ViewHolder tags. Each row's checkbox state is restored from
 * checkedStates by package name, and changes are written back by a fresh AppCheckListener. Checks
 * therefore survive scrolling even though row views are reused for other apps.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.evmeza.R;
import com.example.evmeza.vo.AppInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class AppListAdapter extends ArrayAdapter{
    // 列表布局
    public int itemLayoutRes;
    public List items;
    // 保存复选框的选取状态
    public HashMap<String, Boolean> checkedStates;
    // 保存被选取的列表项，也可以由HashMap中的value：true，（选取）来表示
    public Set selectedPackages;
    // 构造器
    public AppListAdapter(Context context, int resource, List objects) {
        // Only hands the list to ArrayAdapter; itemLayoutRes, items, checkedStates and
        // selectedPackages are read directly by getView and AppCheckListener, so the caller must
        // assign them before the list is shown.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once; reused rows take them from the
        // tag.
        if(convertView == null){
            holder = new ViewHolder();
            //加载布局管理器
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(itemLayoutRes, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_app);
            holder.nameText = (TextView) convertView.findViewById(R.id.app_name);
            holder.packageText = (TextView) convertView.findViewById(R.id.package_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_check);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        AppInformation info = (AppInformation)items.get(position);
        holder.icon.setImageDrawable(info.getIcon());
        holder.nameText.setText(info.getAppName());
        holder.packageText.setText(info.getPackageName());
        //设置复选框监听器，容器为AppCheckListener
        holder.checkBox.setTag(Integer.valueOf(position));
        // The new listener must be set before setChecked below, otherwise a recycled row's old
        // listener would record this row's state under the previous app's package name.
        holder.checkBox.setOnCheckedChangeListener(new AppCheckListener(this, info));
        // A package missing from the map counts as unchecked.
        Boolean checked = checkedStates.get(info.getPackageName());
        if (checked != null && checked) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
