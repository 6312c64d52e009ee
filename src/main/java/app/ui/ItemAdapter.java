/*
 * Builds list rows in one of two layouts chosen by viewType: a title and subtitle row filled from
 * LabelPair items when it is 0, or a server row filled from ListServerItem items for any other
 * value. Each layout keeps its child views in a holder stored as the row's tag, so a recycled row
 * skips inflation and the findViewById lookups. Server rows fetch their flag image from a URL with
 * Glide.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.evmeza.R;
import com.example.evmeza.vo.ListServerItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends ArrayAdapter {

    /**
     * Fixed at construction: the three-argument constructor sets 0 and the list constructor sets
     * 1.
     */
    public final int viewType;
    /**
     * getView reads row data from here by position, so it must hold LabelPair objects in mode 0
     * and ListServerItem objects otherwise.
     */
    public List items;
    /**
     * Layout inflated whenever no recycled row is supplied.
     */
    public int layoutRes;

    /**
     * Selects the two-line LabelPair row mode.
     */
    public ItemAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.viewType = 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TwoLineViewHolder holder = null;

        switch(this.viewType) {
            case 0:
                // A recycled row already carries its holder as its tag; the cast only succeeds if
                // the row was built by the same mode.
                if(convertView != null) {
                    holder = (TwoLineViewHolder) convertView.getTag();
                    view = convertView;
                } else {
                    TwoLineViewHolder viewHolder = new TwoLineViewHolder();
                    View inflated = LayoutInflater.from(this.getContext()).inflate(this.layoutRes, null);
                    viewHolder.titleView = (TextView) inflated.findViewById(R.id.message_title);
                    viewHolder.subtitleView = (TextView) inflated.findViewById(R.id.message_subtitle);
                    // Storing the holder as the tag is what lets a later call with this view as
                    // convertView take the recycled branch.
                    inflated.setTag(viewHolder);
                    view = inflated;
                    holder = viewHolder;
                }

                LabelPair labelPair = (LabelPair)this.items.get(position);
                holder.titleView.setText(labelPair.title);
                holder.subtitleView.setText(labelPair.subtitle);
                return view;
            default:
                break;
        }
        // Reached for every viewType other than 0.
        ServerItemViewHolder serverItemViewHolder = null;
        if(convertView != null) {
            serverItemViewHolder = (ServerItemViewHolder) convertView.getTag();
            view = convertView;
        } else {
            serverItemViewHolder = new ServerItemViewHolder();
            view = LayoutInflater.from(this.getContext()).inflate(this.layoutRes, null);
            serverItemViewHolder.flagView = (ImageView) view.findViewById(R.id.server_flag);
            serverItemViewHolder.locationView = (TextView) view.findViewById(R.id.server_location);
            serverItemViewHolder.domainView = (TextView) view.findViewById(R.id.server_domain);
            serverItemViewHolder.portView = (TextView) view.findViewById(R.id.server_port);
            serverItemViewHolder.loadView = (TextView) view.findViewById(R.id.server_load);
            serverItemViewHolder.payTypeView = (TextView) view.findViewById(R.id.server_pay_type);
            view.setTag(serverItemViewHolder);
        }
        ListServerItem item = (ListServerItem)this.items.get(position);
        String imgUrl = item.getImgUrl();
        serverItemViewHolder.locationView.setText(item.getServerLocation());
        serverItemViewHolder.domainView.setText(item.getServerDomain());
        // The port is an int, so it is turned into text first; passing the int straight to setText
        // would make TextView treat it as a string resource id.
        serverItemViewHolder.portView.setText(String.valueOf(item.getServerPort()));
        serverItemViewHolder.loadView.setText(item.getServerLoad());
        serverItemViewHolder.payTypeView.setText(String.valueOf(item.getPayType()));
        Context context = this.getContext();
        // Glide fetches the image at imgUrl and places it in this row's flag view.
        Glide.with(context).load(imgUrl).into(serverItemViewHolder.flagView);
        return view;
    }



    /**
     * Server-row mode: the server_item layout is used both by the superclass and for inflation,
     * and rows are read from the given list of ListServerItem objects.
     */
    public ItemAdapter(Context context, ArrayList listServerItems) {
        super(context, R.layout.server_item, listServerItems);
        this.viewType = 1;
        this.items = listServerItems;
        this.layoutRes = R.layout.server_item;
    }

}
