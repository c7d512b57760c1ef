package shared.app.core.ui;

import android.app.ProgressDialog;

/**
 * The progress dialog a screen shows, while it is shown.
 */
public class ProgressDialogHolder {
    public ProgressDialog dialog;
}
