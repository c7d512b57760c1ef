package app.client.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the old screens' short messages as toasts over the application context.
 */
public class SplashToaster {

    public final Context context;
    /** The toast shown last, so a new one can replace it. */
    public Toast toast;

    public SplashToaster(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(int messageId) {
        show(context.getString(messageId));
    }

    public void showToast(int messageId) {
        show(messageId);
    }

    public void show(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
