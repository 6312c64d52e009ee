/*
 * Keeps the title and subtitle views of one message row for ItemAdapter's two-line mode.
 */
package app.ui;

import android.widget.TextView;

public final class TwoLineViewHolder {

          public TextView titleView;
          public TextView subtitleView;
}
