/*
 * Starts activities of other packages only after the package manager confirms the target exists,
 * so a missing target becomes an ActivityNotFoundException that names it.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Opens another app's screens (the phone makers' battery and autostart settings). */
public final class AppLauncher {

    /** Opens the launch screen of a package; throws when it is not installed. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The package manager returns null when the package is not installed or has no launchable
        // activity.
        if (intent == null) {
            throw new ActivityNotFoundException(packageName);
        }
        context.startActivity(intent);
    }

    /** Opens one activity of a package; throws when it is not there. */
    public static void openActivity(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // With flags 0, resolveActivity returns null when no installed activity matches the
        // explicit component, so the exception comes before startActivity is tried.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException(className);
        }
        context.startActivity(intent);
    }
}
