package app.client.base.features.tos;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mibevo.neomobile.R;

import app.client.base.features.tos.data.PortalSession;

/**
 * Asks the user to accept a portal's terms of service: its text, a link to the terms, and the
 * continue (accept) and quit buttons, both answered through one click listener.
 */
public class TosDialog extends AlertDialog {

    public TosDialog(Activity activity, String title, String text, String link, DialogInterface.OnClickListener listener) {
        super(activity);
        setTitle(title);
        TextView message = new TextView(activity);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding / 2, padding, 0);
        message.setText(Html.fromHtml(Html.escapeHtml(text) + "<br/><a href=\"" + link + "\">" + Html.escapeHtml(link) + "</a>"));
        message.setMovementMethod(LinkMovementMethod.getInstance());
        setView(message);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.TOS__continue_button_title), listener);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.TOS__quit_button_title), listener);
    }

    /**
     * A portal's terms: changed ones (accepted before) say so in the title; mandatory ones keep
     * the dialog open until the user answers.
     */
    public TosDialog(Activity activity, PortalSession session, boolean mandatory, boolean changed, DialogInterface.OnClickListener listener) {
        this(activity, activity.getString(changed ? R.string.GUESTENTER__tos_changed_title : R.string.GUESTENTER__tos_title),
                activity.getString(R.string.GUESTENTER__tos_text), session.link, listener);
        setCancelable(!mandatory);
    }
}
