/*
 * Sets the home screen's shared status text and connect panel from a status code, and is posted to
 * a handler so the widgets change on that handler's thread.
 */
package app.ui;

import com.example.evmeza.HomeActivity;

public final class HomeStatusTask implements Runnable {
    public final int code;
    public HomeStatusTask(int code) {
        this.code=code;
    }
    @Override
    public final void run() {
            // Codes 1 and 3 both show "connected". Code 2 follows a disconnect, and unknown codes
            // change nothing.
            switch (this.code){
                case 0:
                    HomeActivity.statusText.setText("Not connect");
                    // Making the panel clickable again lets a new connection be started from it.
                    HomeActivity.connectPanel.setClickable(true);
                    return;
                case 1:
                    HomeActivity.statusText.setText("connected");
                    return;
                case 2:
                    HomeActivity.statusText.setText("connecting..");
                    // While the started flag is set, the transient "connecting.." text is replaced
                    // at once by "Not connect" and the panel is unlocked; otherwise "connecting.."
                    // stays shown.
                    if (HomeActivity.started.get()) {
                        HomeActivity.statusText.setText("Not connect");
                        HomeActivity.connectPanel.setClickable(true);
                    }
                    return;
                case 3:
                    HomeActivity.statusText.setText("connected");
                    return;
            }
    }
}
