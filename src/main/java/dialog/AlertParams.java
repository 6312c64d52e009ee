/*
 * Mutable settings that DialogBuilder reads in create; a dialog is cancelable unless told
 * otherwise.
 */
package dialog;

/** What a DialogBuilder makes: whether it can be cancelled, and the layout it shows. */
public class AlertParams {
    public boolean cancelable = true;
    public int viewLayoutResId;
}
