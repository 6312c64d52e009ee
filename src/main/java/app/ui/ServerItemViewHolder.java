/*
 * Keeps the six child views of one server row so ItemAdapter can refill a recycled row without
 * looking them up again.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ServerItemViewHolder {

          public ImageView flagView;
          public TextView locationView;
          public TextView domainView;
          public TextView portView;
          public TextView loadView;
          public TextView payTypeView;
}
