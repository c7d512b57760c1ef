/*
 * Builds a non-cancelable alert from resource IDs in its arguments and passes the stored Intent to
 * a callback on the positive click. The callback is looked up on the parent fragment first and
 * then on the activity. While started, the positive button is enabled only when NetworkStatus
 * reports no connection. That state is re-checked each time ContactSearchTracker emits, with
 * onStart subscribing and onStop disposing. show() adds the fragment through its own transaction.
 */
package com.mibevo.neomobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibevo.neomobile.config.search.ContactSearchTracker;
import app.client.base.managers.session.NetworkStatus;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.core.services.ServiceLocator;

import com.mibevo.neomobile.logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 * This is error dialog fragment with title, body and two buttons (positive and negative).
 * It is not cancelable and you can't dismiss it by pressing back or by touching outside.
 * <p>
 * The parent fragment, or else the activity, has to implement {@link PositiveButtonCallback},
 * which receives the clicks on the positive button.
 *
 * @see PositiveButtonCallback
 */
public class ErrorDialogFragment extends DialogFragment {

    private static final String TAG = "ErrorDialogFragment";

    /**
     * Extends Serializable; this class never stores it and only finds it by casting the parent
     * fragment or the activity.
     */
    public interface PositiveButtonCallback extends Serializable {
        void onPositiveButtonClicked(Intent callResult);
    }

    /**
     * Set in onStart when a dialog exists and cleared in onStop.
     */
    @Nullable
    public Disposable connectionSubscription = null;

    public TextView titleView;

    public int titleRes;

    public TextView messageView;

    public Button positiveButton;

    /**
     * String resource IDs from the arguments; getInt yields 0 for a missing key.
     */
    public int messageRes, positiveButtonRes, negativeButtonRes;

    /**
     * Optional payload handed unchanged to the positive callback; null when BUNDLE_DATA is absent.
     */
    @Nullable
    public Intent resultData;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, ">> onCreateDialog, fragment[" + this + "]");
        final Bundle args = getArguments();
        titleRes = args.getInt("BUNDLE_TITLE_RES");
        messageRes = args.getInt("BUNDLE_MESSAGE_RES");
        positiveButtonRes = args.getInt("BUNDLE_POSITIVE_BUTTON_RES");
        negativeButtonRes = args.getInt("BUNDLE_NEGATIVE_BUTTON_RES");
        resultData = args.getParcelable("BUNDLE_DATA");

        // requireActivity throws if the fragment is detached, so the dialog can only be built
        // while the fragment is attached.
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The view is inflated with a null root because the AlertDialog hosts it; the root
        // element's layout params are then not applied.
        final View view
                = requireActivity()
                .getLayoutInflater()
                .inflate(R.layout.error_dialog_fragment_layout, null);

        titleView = view.findViewById(R.id.retained_dialog_title);
        messageView = view.findViewById(R.id.retained_dialog_message);

        Logger.debug(TAG, "fillBuilder");
        builder.setView(view);
        // The callback is resolved at click time rather than at creation, so it uses whatever
        // parent or activity is current then.
        builder.setPositiveButton(positiveButtonRes, (dialog, which) -> {
            PositiveButtonCallback callback = getCallback();
            if (callback == null) {
                // Throwing here makes a host without PositiveButtonCallback fail at the first
                // positive click instead of silently ignoring it.
                throw new RuntimeException("Developer error. The parent of ErrorDialogFragment should implement PositiveButtonCallback");
            }
            callback.onPositiveButtonClicked(resultData);
        });
        // Builder buttons also dismiss the dialog after their listener runs, so the positive
        // button closes it as well.
        builder.setNegativeButton(negativeButtonRes, (dialog, which) -> getDialog().dismiss());
        builder.setCancelable(false);

        titleView.setText(titleRes);
        messageView.setText(messageRes);

        Logger.debug(TAG, "<< onCreateDialog, view[" + view + "]");
        return builder.create();
    }

    /**
     * Tries the parent fragment, then the activity. A failed cast is logged and falls through to
     * the next source, and casting a null parent gives null, which also falls through. The result
     * is null only when neither one implements the interface.
     */
    private PositiveButtonCallback getCallback() {
        PositiveButtonCallback parentCallback = null;
        try {
            parentCallback = (PositiveButtonCallback) getParentFragment();
        } catch (ClassCastException ex) {
            Logger.debug(TAG, "getCallback, ex[" + ex.getMessage() + "]");
        } catch (NullPointerException ex) {
            Logger.debug(TAG, "getCallback, ex[" + ex.getMessage() + "]");
        }
        if (parentCallback == null) {
            try {
                parentCallback = (PositiveButtonCallback) getActivity();
            } catch (ClassCastException ex) {
                Logger.debug(TAG, "getCallback, ex[" + ex.getMessage() + "]");
            } catch (NullPointerException ex) {
                Logger.debug(TAG, "getCallback, ex[" + ex.getMessage() + "]");
            }
        }
        return parentCallback;
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, ">> onStart");
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; the button setup is
        // skipped then.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // Buttons exist only once the dialog has been shown, which DialogFragment does in
            // super.onStart, so this lookup has to come after it.
            positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Enabled state is the inverse of isConnected: connected disables the button,
            // disconnected enables it.
            positiveButton.setEnabled(!ServiceLocator.get(NetworkStatus.class).isConnected());
            positiveButton.setBackgroundResource(R.color.colorTransparent);
            Logger.debug(TAG, positiveButton.isEnabled() + " isEnabled");
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.color.colorTransparent);
            final ContactSearchTracker contactSearchTracker = ServiceLocator.get(ContactSearchTracker.class);
            // Each emission re-reads NetworkStatus rather than using the emitted value.
            connectionSubscription = contactSearchTracker
                    .changes()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(connectionState -> {
                        Logger.debug(TAG, "internet connection changed, network status");
                        positiveButton.setEnabled(!ServiceLocator.get(NetworkStatus.class).isConnected());
                    });
            // DialogFragment applies its own cancelable flag, true by default, to the dialog, so
            // both flags are set to false again after super.onStart.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        Logger.debug(TAG, "<< onStart");
    }

    @Override
    public void onStop() {
        // Ends the subscription made in onStart so the button is not updated after the dialog
        // stops; a restart subscribes afresh.
        super.onStop();
        // connection state subscription
        connectionSubscription.dispose();
        connectionSubscription = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show with a plain add; container ID 0 attaches no view
        // container, so only the dialog window displays the fragment.
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(0, this, tag);
        ft.commit();
    }
}
