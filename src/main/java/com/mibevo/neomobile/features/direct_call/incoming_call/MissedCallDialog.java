/*
 * Dialog shown after a missed call. newInstance stores the CallerData as a serializable argument.
 * onCreateView reads it back, fills in the caller name and the current time, and wires the
 * call-back and dismiss buttons. The call-back button is hidden when the caller cannot be called
 * back. It is enabled according to an internet check at creation, then kept in step by a
 * CallManager availability subscription that onDestroyView disposes. The host activity must
 * implement CallBackListener, which receives the caller data on call-back. onStart sizes the
 * window.
 */
package com.mibevo.neomobile.features.direct_call.incoming_call;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mibevo.neomobile.R;

import app.client.common.services.connectivity.CallManager;
import app.core.common.features.directcall.incoming.CallerData;
import com.mibevo.neomobile.core.services.ServiceLocator;
import com.mibevo.neomobile.logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MissedCallDialog extends DialogFragment {
    private static final String TAG = "MissedCallDialog";
    /**
     * Key under which newInstance stores the caller data and onCreateView reads it back.
     */
    private static final String ARG_CALLER_DATA = "CALLER_DATA";

    public Disposable internetSubscription;
    public CallManager connectivityChecker = ServiceLocator.get(CallManager.class);

    public View callBackButton;
    public View dismissButton;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so the dialog holds no reference
     * to it once detached.
     */
    public CallBackListener callBackListener;
    public CallerData callerData;

    public interface CallBackListener {
        void onCallBack(CallerData callerData);
    }

    /**
     * The caller data goes into the arguments Bundle, which the framework restores when it
     * recreates the dialog; plain fields would not survive that.
     */
    public static MissedCallDialog newInstance(CallerData callerData) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_CALLER_DATA, callerData);
        MissedCallDialog dialog = new MissedCallDialog();
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        internetSubscription.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callBackListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown without a dialog, and then nothing is
        // sized.
        if (getDialog() == null) {
            return;
        }
        Point screenSize = new Point();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getSize(screenSize);
        float maxMissedCallDialogSize = requireContext().getResources().getDimension(R.dimen.missed_call_dialog_max_size);
        // The width is the smaller of the dimension and 85% of the screen width; for example, a
        // 1080 px wide screen gives 918 px, unless the dimension is smaller.
        float deviceWidthInLandscape = screenSize.x * 0.85f;

        getDialog().getWindow().setLayout((int) Math.min(maxMissedCallDialogSize, deviceWidthInLandscape),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackListener = (CallBackListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the window's content is set, which
        // DialogFragment does only after onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog; only the two buttons do.
        setCancelable(false);
        callerData = (CallerData) getArguments().getSerializable(ARG_CALLER_DATA);

        View view = inflater.inflate(R.layout.missed_call_dialog, container, false);

        ((TextView) view.findViewById(R.id.caller_name)).setText(callerData.name);
        ((TextView) view.findViewById(R.id.timestamp)).setText(DateUtils.formatDateTime(requireContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        callBackButton = view.findViewById(R.id.call_back);
        dismissButton = view.findViewById(R.id.dismiss);

        boolean internetAvailable = connectivityChecker.isInternetAvailable();
        // The two checks are independent: a caller who cannot be called back gets a GONE button
        // whatever the network state, while a missing connection only disables a visible button.
        if (!callerData.canCallBack) {
            callBackButton.setVisibility(View.GONE);
        }
        if (!internetAvailable) {
            callBackButton.setEnabled(false);
        }
        callBackButton.setOnClickListener(v -> {
            Logger.verbose(TAG, "accept, mCallBackButton");
            // Dismisses first, then hands the caller data from the arguments to the host.
            dismiss();
            callBackListener.onCallBack(callerData);
        });
        dismissButton.setOnClickListener(v -> {
            Logger.verbose(TAG, "accept, mDismissMissedCallButton");
            dismiss();
        });

        // Subscribes after the initial state is set and observes on the main thread, since each
        // emission sets the button's enabled state, even while the button is hidden.
        internetSubscription = connectivityChecker.internetAvailability()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isInternetAvailable -> {
                    Logger.verbose(TAG, "accept, isInternetAvailable " + isInternetAvailable);
                    callBackButton.setEnabled(isInternetAvailable);
                });

        return view;
    }
}
