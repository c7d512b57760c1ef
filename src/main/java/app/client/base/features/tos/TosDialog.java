package app.client.base.features.tos;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mibevo.neomobile.R;

import app.client.base.features.tos.data.PortalSession;
import app.client.base.features.tos.data.TosContent;

/**
 * Asks the user to accept a portal's terms of service: its text, a link to the terms, and the
 * continue (accept) and quit buttons, both answered through one click listener. The old screens'
 * form has a box to tick for the terms and one for the privacy policy, and answers through a
 * TosDialogListener; Continue is enabled while both boxes are ticked.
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

    public TosDialog(Context context, PortalSession content, boolean termsChecked, boolean privacyChecked,
            TosDialogListener listener) {
        super(context);
        TosContent links = content instanceof TosContent ? (TosContent) content : null;
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        CheckBox terms = checkBox(context, R.string.TOS__agree_terms, links == null ? null : links.termsLink, termsChecked);
        CheckBox privacy = checkBox(context, R.string.TOS__agree_privacy, links == null ? null : links.privacyLink, privacyChecked);
        layout.addView(terms);
        layout.addView(privacy);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(R.string.TOS__continue_button_title),
                (dialog, which) -> listener.onContinue());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.TOS__quit_button_title),
                (dialog, which) -> listener.onQuit());
        terms.setOnCheckedChangeListener((box, checked) -> {
            listener.onTermsCheckChanged(checked);
            updateContinue(terms, privacy);
        });
        privacy.setOnCheckedChangeListener((box, checked) -> {
            listener.onPrivacyCheckChanged(checked);
            updateContinue(terms, privacy);
        });
        setOnShowListener(dialog -> updateContinue(terms, privacy));
    }

    private static CheckBox checkBox(Context context, int text, String link, boolean checked) {
        CheckBox box = new CheckBox(context);
        box.setText(Html.fromHtml(context.getString(text, link)));
        box.setMovementMethod(LinkMovementMethod.getInstance());
        box.setChecked(checked);
        return box;
    }

    private void updateContinue(CheckBox terms, CheckBox privacy) {
        if (getButton(BUTTON_POSITIVE) != null) {
            getButton(BUTTON_POSITIVE).setEnabled(terms.isChecked() && privacy.isChecked());
        }
    }

    /**
     * The user's answers. The old screens name them in two forms (onContinue or
     * onContinueButtonClicked ...): each form hands on to the other, so an implementer overrides
     * one of the two.
     */
    public interface TosDialogListener {
        default void onContinue() { onContinueButtonClicked(); }

        default void onQuit() { onQuitButtonClicked(); }

        default void onTermsCheckChanged(boolean checked) { onCheckTermsClicked(checked); }

        default void onPrivacyCheckChanged(boolean checked) { onCheckPrivacyClicked(checked); }

        default void onContinueButtonClicked() { onContinue(); }

        default void onQuitButtonClicked() { onQuit(); }

        default void onCheckTermsClicked(boolean checked) { onTermsCheckChanged(checked); }

        default void onCheckPrivacyClicked(boolean checked) { onPrivacyCheckChanged(checked); }
    }
}
