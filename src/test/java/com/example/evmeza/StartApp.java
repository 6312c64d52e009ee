/*
 * Runs the app for a look at its first screens: it starts the backend, builds MainActivity from
 * the launcher intent and prints its window, then builds whatever activity MainActivity starts
 * from that intent and prints it after its content has loaded. Printing walks the view tree
 * depth-first and outputs visible texts, hints and image sizes.
 */
package com.example.evmeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The start command (see README): brings the backend stand-in up, launches the app from its
 * launcher entry under Robolectric and prints what the first screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * A header line with the class name comes first, then the whole decor view is walked.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A shown TextView prints its text, or its hint in brackets when empty; an empty field
        // with hint "Name" prints "[Name]".
        if (view instanceof TextView && view.isShown() && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println("   " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("   (image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
                    + ((ImageView) view).getDrawable().getIntrinsicHeight() + ")");
        }
        // Children are visited in index order after the view itself, so output follows screen
        // order depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        print(activity);
        // The lambda needs an effectively final variable, and activity is reassigned below; the
        // copy named shown serves the same purpose.
        Activity first = activity;
        Wait.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent names the next screen's class, which is built with that same intent.
        activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        Activity shown = activity;
        // the login screen's captcha image comes from the backend
        Wait.until(() -> !(shown instanceof NameActivity) || ((NameActivity) shown).captchaImage.getDrawable() != null);
        print(activity);
    }
}
