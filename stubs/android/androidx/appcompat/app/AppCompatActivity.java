// Stand-in for AppCompat's activity (an AAR): a framework Activity whose support action bar is the
// framework's action bar, which the app's theme provides.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Returns the framework ActionBar, unlike AppCompat, which returns its own ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
