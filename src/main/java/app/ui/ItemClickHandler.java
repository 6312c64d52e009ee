/*
 * Reacts to a tap in a server list by reading the tapped server's domain, port, location and image
 * URL from the list held in second. It puts them as string extras on a result intent, sets that
 * intent as the OK result of the ListServerActivity held in first, and finishes that activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.example.evmeza.ListServerActivity;
import com.example.evmeza.vo.ListServerItem;

import java.util.List;

/**
 * In kind 0, a server row click hands the chosen server back to the calling screen. Other kinds do
 * nothing.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Must be a ListServerActivity when kind is 0, or the cast fails.
     */
    public final Object first;
    /**
     * Must be a List of ListServerItem in the same order as the clicked list's rows, since
     * position indexes it directly.
     */
    public final Object second;

    public ItemClickHandler(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch(this.kind) {
            case 0:
                Log.d("onItemClick======", "position=" + position);
                Log.d("onItemClick======", "\u884c ID" + id);
                String name = ((ListServerItem)((List)this.second).get(position)).getServerDomain();
                // The port is sent as text under "pt", so a receiver must read it as a string
                // extra.
                String pt = Integer.toString(((ListServerItem)((List)this.second).get(position)).getServerPort());
                String location = ((ListServerItem)((List)this.second).get(position)).getServerLocation();
                String flag = ((ListServerItem)((List)this.second).get(position)).getImgUrl();
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("pt", pt);
                intent.putExtra("flag", flag);
                intent.putExtra("location",location);
                ((ListServerActivity)this.first).setResult(Activity.RESULT_OK, intent);
                ((ListServerActivity)this.first).finish();
                break;
        }

    }
}
