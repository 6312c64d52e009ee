/*
 * Runs once to end a message load: it dismisses the loading dialog of the owner's
 * ListMessageActivity and puts a new ItemAdapter over the given label pairs on the ListView held
 * in the owner's extra field, with each row laid out from message_item.
 */
package tasks;

import android.widget.ListView;

import app.ui.ItemAdapter;
import app.ui.LabelPair;
import app.ui.ListMessageCallback;

import com.example.evmeza.ListMessageActivity;
import com.example.evmeza.R;

import java.util.List;

/** Closes the loading dialog and shows the messages in the list. */
public final class ResultTask implements Runnable {
    public final ListMessageCallback owner;
    public final int kind;
    public final List<LabelPair> list;

    public ResultTask(ListMessageCallback owner, int kind, List<LabelPair> list) {
        this.owner = owner;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void run() {
        // Both casts throw ClassCastException unless owner.activity is a ListMessageActivity and
        // owner.extra is a ListView.
        ListMessageActivity activity = (ListMessageActivity) owner.activity;
        activity.loadingDialog.dismiss();
        ItemAdapter adapter = new ItemAdapter(activity, R.layout.message_item, list);
        adapter.items = list;
        adapter.layoutRes = R.layout.message_item;
        ((ListView) owner.extra).setAdapter(adapter);
    }
}
