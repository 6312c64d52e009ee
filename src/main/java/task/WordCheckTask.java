/*
 * Leaves MainActivity by starting either the login screen or the home screen, then finishing
 * MainActivity. kind is stored but not read here.
 */
package task;

import android.content.Intent;

import com.example.evmeza.HomeActivity;
import com.example.evmeza.MainActivity;
import com.example.evmeza.NameActivity;
import com.example.evmeza.vo.WordName;

/**
 * Leaves the start screen: with no stored login (wordName null) to the login screen, else home.
 */
public final class WordCheckTask implements Runnable {
    public final MainActivity activity;
    public final int kind;
    public final WordName wordName;

    public WordCheckTask(MainActivity activity, int kind, WordName wordName) {
        this.activity = activity;
        this.kind = kind;
        this.wordName = wordName;
    }

    @Override
    public void run() {
        Class<?> next = wordName == null ? NameActivity.class : HomeActivity.class;
        activity.startActivity(new Intent(activity, next));
        // finish removes the start screen from the back stack, so Back from the next screen does
        // not return here.
        activity.finish();
    }
}
