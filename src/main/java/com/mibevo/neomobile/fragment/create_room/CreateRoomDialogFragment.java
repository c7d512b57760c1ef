/*
 * Shows a dialog that cannot be cancelled from outside, where the user types a room name and asks
 * for the room to be created. The create button is enabled only when the trimmed name has at least
 * two characters and CallManager reports a connection. This check runs again on each text change
 * and on each internet-status emission received between onStart and onStop. tryCreateRoom, reached
 * from the button or the keyboard Go action, puts the name into CreateRoomViewModel, subscribes to
 * the repository's create result, sets isCreating and starts the request. The view model's
 * LiveData then shows or hides a progress dialog, closes the dialog with a success toast, or shows
 * an error. The in-progress flag and the last error id are kept across recreation through the
 * saved Bundle.
 */
package com.mibevo.neomobile.fragment.create_room;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mibevo.neomobile.R;

import app.client.common.services.connectivity.CallManager;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.fragment.create_room.CreateRoomViewModel;
import app.client.base.util.SplashToaster;
import app.views.ClickHandler;
import com.mibevo.neomobile.logging.Logger;
import com.mibevo.neomobile.util.ViewModels;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.mibevo.neomobile.core.services.ServiceLocator;

/**
 * Shows a dialog for entering room name and creating room with given name.
 */
public class CreateRoomDialogFragment extends DialogFragment {

    private static final String TAG = "CreateRoomDialogFragment";

    public ProgressDialog progressDialog;
    /**
     * Used only for the delayed scroll in showErrorMessage; onStop removes its pending callbacks.
     */
    public final Handler handler = new Handler();

    // true while a room creation request is pending
    public boolean creationInProgress;
    public CreateRoomViewModel viewModel;

    public ScrollView scrollView;
    public TextView errorMessageView;
    public Button createButton;

    public EditText roomNameInput;
    public SplashToaster toaster;

    private static final String IS_CREATION_IN_PROGRESS_BUNDLE = "IS_CREATION_IN_PROGRESS_BUNDLE";
    private static final String LAST_ERROR_MESSAGE_BUNDLE = "LAST_ERROR_MESSAGE_BUNDLE";

    // Internet connection observer/disposer
    public Disposable internetSubscription;

    public CallManager connectivityChecker = ServiceLocator.get(CallManager.class);

    /**
     * String resource id of the error on screen; 0 means no error and is the value written and
     * read through the Bundle.
     */
    public int lastErrorMessageId = 0;

    //region Lifecycle.....

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Logger.debug(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Both values are restored in onViewCreated, where a non-zero error id is shown again.
        outState.putBoolean(IS_CREATION_IN_PROGRESS_BUNDLE, creationInProgress);
        outState.putInt(LAST_ERROR_MESSAGE_BUNDLE, lastErrorMessageId);
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, "onStart");
        super.onStart();

        // register for internet status
        Logger.debug(TAG, "registerInternetSubscription");
        // This subscribes here and disposes in onStop, so only one subscription is held while the
        // dialog is started.
        internetSubscription = ServiceLocator.get(ContactSearchTracker.class)
            .observeInternetConnection()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inetStatus -> {
                    Logger.debug(TAG, "internet connection changed, network status");
                    // Any status emission checks again whether the create button should be
                    // enabled.
                    updatePositiveButtonEnabledState();
                    // Any emission while a request is pending, including a reconnect, is treated
                    // as a failure: the progress dialog closes, the flag clears and the remote
                    // error is shown.
                    if (creationInProgress) {
                        Logger.debug(TAG, "dismissProgressDialog");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        creationInProgress = false;
                        lastErrorMessageId = R.string.ERRORS__remote_error;
                        showErrorMessage(lastErrorMessageId);
                    }
                });
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");
        super.onStop();

        // unregister internet status
        Logger.debug(TAG, "disposeInternetSubscription");
        // This relies on the subscription made in onStart. If it did not run first, this call throws
        // NullPointerException.
        internetSubscription.dispose();
        // Cleared so that the next onStart creates a fresh subscription.
        internetSubscription = null;

        // Drops a pending delayed scroll so it does not run after the dialog has stopped.
        handler.removeCallbacksAndMessages(null);
    }

    //endregion

    //region UI.init.....

    @Override
    public View onCreateView(final LayoutInflater inflater,
                                         final ViewGroup container,
                                         final Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // The layout root must be a ScrollView or this cast fails; every later view lookup goes
        // through this reference.
        scrollView = (ScrollView) inflater.inflate(R.layout.dialog_create_room, container);
        return scrollView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Logger.debug(TAG, "onViewCreated");
        // The dialog can then be closed only by the cancel button or by a successful creation.
        setCancelable(false);

        // Set up entered text limitation and callbacks
        roomNameInput = scrollView.findViewById(R.id.edit_room_name);
        // Caps the room name at 80 characters as the user types.
        roomNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(80) });
        roomNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                Logger.debug(TAG, "onTextChanged, count " + count);
                // Each edit checks the button state again through the static helper.
                refreshPositiveButton(CreateRoomDialogFragment.this);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // do nothing
            }
        });
        roomNameInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Go action is consumed; other actions return false so the default handling
            // runs. Go skips the button's enabled state, but tryCreateRoom checks connectivity and
            // the name again.
            if(actionId == EditorInfo.IME_ACTION_GO){
                tryCreateRoom();
                return true;
            }
            return false;
        });

        errorMessageView = scrollView.findViewById(R.id.create_room_error_msg);

        createButton = scrollView.findViewById(R.id.btn_create);
        // This call reads both roomNameInput and createButton, so it must come after both are
        // assigned above.
        updatePositiveButtonEnabledState();
        createButton.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View view) {
                triggerCreateRoom(CreateRoomDialogFragment.this);
            }
        });

        scrollView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());

        Logger.debug(TAG, "restoreStateFromBundle");
        // Restoring happens after errorMessageView is assigned, so showErrorMessage can display
        // the saved error.
        if (savedInstanceState != null) {
            creationInProgress = savedInstanceState.getBoolean(IS_CREATION_IN_PROGRESS_BUNDLE, false);
            Logger.debug(TAG, "restoreStateFromBundle, mIsInCreationProgress=" + creationInProgress);

            // if we have last error - show it
            lastErrorMessageId = savedInstanceState.getInt(LAST_ERROR_MESSAGE_BUNDLE, 0);
            if (lastErrorMessageId != 0) {
                showErrorMessage(lastErrorMessageId);
            }
        }
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        Logger.debug(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // The toaster and view model are created here, after onViewCreated, so the observers below
        // are registered after the views exist.
        toaster = new SplashToaster(requireActivity());

        // create view model
        viewModel = ViewModels.get(this, CreateRoomViewModel.class);
        
        // Each true value creates and shows a new ProgressDialog; false closes the current one and
        // clears the reference.
        viewModel.isCreating.observe(getViewLifecycleOwner(), showProgress -> {
            Logger.debug(TAG, "onChanged, showProgress = " + showProgress);

            if (showProgress) {
                Logger.debug(TAG, "showProgressDialog");
                progressDialog = new ProgressDialog(requireActivity(), R.style.AppTheme_Transparent_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                Logger.debug(TAG, "dismissProgressDialog");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });

        // A successful creation emits the room name: the flag clears, the dialog closes and the
        // name is put into the success message.
        viewModel.navigation.observe(getViewLifecycleOwner(), roomName -> {
            Logger.debug(TAG, "onChanged, roomName = " + roomName);

            creationInProgress = false;
            dismiss();

            final String message = String.format(getString(R.string.CREATEROOM__favorite_result_success), roomName);
            Logger.debug(TAG, "toastMessage, message[" + message + "]");
            toaster.show(message);
        });
        
        // On failure the dialog stays open so the user can edit the name and try again.
        viewModel.errorMessageId.observe(getViewLifecycleOwner(), messageId -> {
            Logger.debug(TAG, "onChanged, errorMessageID = " + messageId);

            creationInProgress = false;
            lastErrorMessageId = messageId;
            showErrorMessage(lastErrorMessageId);
        });
    }

    public final void showErrorMessage(final int messageId) {
        // Null before onViewCreated, in which case nothing is shown.
        if (errorMessageView != null) {
            // set autoscroll to see the text
            handler.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 500);
            errorMessageView.setVisibility(View.VISIBLE);
            errorMessageView.setText(messageId);
        }
    }

    //endregion

    //region Create room functionality.....

    /** Enables/Disables positive button on entered text change */
    public static void refreshPositiveButton(final CreateRoomDialogFragment fragment) {
        fragment.updatePositiveButtonEnabledState();
    }

    /** Sets positive button enabled/disabled according to user entered room name */
    public final void updatePositiveButtonEnabledState() {
        Logger.debug(TAG, "updatePositiveButtonEnabledState, entered text[" + roomNameInput.getText() + "]");
        // For example, "ab" while offline leaves the button disabled.
        final boolean enabled = isRoomNameAllowable() && connectivityChecker.isConnected();
        createButton.setEnabled(enabled);
    }

    /**
     * Determines whether user can use this name.
     *
     * The name is trimmed before its length is checked.
     * @return true if the trimmed name has at least 2 symbols.
     */
    public final boolean isRoomNameAllowable() {
        final String enteredText = roomNameInput.getText().toString();
        Logger.debug(TAG, "isRoomNameIsAllowableForCreation, enteredText[" + enteredText.trim() + "]");
        // "  a  " trims to "a", length 1, which returns false; " ab " trims to "ab", length 2,
        // which returns true.
        return enteredText.trim().length() >= 2;
    }

    /**
     * Tries to create the room.
     * Called by positive button OnClick.
     */
    public static void triggerCreateRoom(final CreateRoomDialogFragment fragment) {
        fragment.tryCreateRoom();
    }

    public final void tryCreateRoom() {
        final boolean isConnected = connectivityChecker.isConnected();
        Logger.debug(TAG, "tryCreateRoom, isConnected " + isConnected);
        // With no connection the method returns without showing any error.
        if (!isConnected) {
            return;
        }

        if(isRoomNameAllowable()) {
            Logger.debug(TAG, "createRoom");
            // start processing
            final String enteredText = roomNameInput.getText().toString();
            Logger.debug(TAG, "createRoom, enteredText[" + enteredText + "]");
            final CreateRoomViewModel model = viewModel;
            Logger.debug("CreateRoomViewModel", "createRoom, roomName = " + enteredText);
            // The untrimmed text is stored and sent, so " ab " goes out with its spaces.
            model.roomName = enteredText;
            model.roomNameHolder.setValue(null);
            Logger.debug("CreateRoomViewModel", "startObservingCreateRoomResult");
            // The result subscription is set up before createRoom is called; each call replaces
            // model.roomDisposable with the new subscription.
            model.roomDisposable = model.roomRepository.observeCreateRoomResult()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(result -> model.onCreateRoomEvent(result))
                    .subscribe(result -> model.onCreateRoomResult(result));
            // Setting isCreating to true makes the observer above show the progress dialog.
            model.isCreating.setValue(true);
            model.roomRepository.createRoom(enteredText);
            // Cleared again by a success or error emission, or by any internet-status emission.
            creationInProgress = true;
        } else {
            // A Go action with a name that is too short does nothing.
            Logger.debug(TAG, "tryCreateRoom, name too short (< 2)");
        }
    }

    //endregion

}
