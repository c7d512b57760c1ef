/*
 * Runs the waiting screen shown while a guest joins a call through a link, which the user can
 * watch, retry or cancel. newInstance stores the GuestUriModel in the arguments; onCreate reads it
 * back, gets the fragment-scoped GuestEnterViewModel and, for a new link, fetches the terms of
 * service on an IO thread with the result delivered on the main thread. onViewCreated binds the
 * view fields, then onActivityCreated registers observers that turn every LiveData value into
 * visibility, text, dialogs, cancel-button looks or navigation through the host activity. Clicks
 * and back presses write back into the view model and its JoinHandler, so the observers must be
 * registered after initViews has filled the fields they use.
 */
package com.mibevo.neomobile.login.guest.enter_disabled;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.login.guest.GuestEnterBaseFragment;

import app.client.core.login.HelpDialog;
import app.client.core.login.guest.JoinHandler;
import app.client.core.login.guest.disabled.GuestEnterViewModel;
import app.client.core.login.guest.disabled.TosDialogCallback;
import app.client.core.model.GuestUriModel;
import app.client.base.features.tos.TosDialog;
import app.client.core.portal.tos.service.TosService;
import app.client.base.ui.main.BackPressHandlerFragment;
import com.mibevo.neomobile.logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One onClick handles the help, retry and cancel buttons by view id, and onBackPressed is called
 * by a host that dispatches back presses to fragments implementing BackPressHandlerFragment.
 */
public class GuestEnterDisabledFragment extends GuestEnterBaseFragment
    implements View.OnClickListener, BackPressHandlerFragment {

  private static final String TAG = "GuestEnterDisabledFragment";
  /**
   * Key shared by newInstance and onCreate; both must use it, or onCreate reads a null model.
   */
  private static final String EXTRA_GUEST_URI_MODEL = "bundle_guest_uri_model";

  /**
   * ViewModelProvider(this) returns the same instance when the fragment is recreated after a
   * configuration change, so guestUriModel and the terms-of-service subscription kept on it carry
   * over.
   */
  public GuestEnterViewModel viewModel;
  /**
   * Set in onAttach and cleared in onDetach, which is why the navigation observers check it for
   * null.
   */
  public GuestEnterListener callback;
  /**
   * Nulled in onDestroyView; the terms-of-service observer treats null or not showing as free to
   * open a new dialog.
   */
  public TosDialog tosDialog;
  public View connectionBanner;
  public View helpButton;
  public View userAvatar;
  public TextView userInitials;
  public TextView userName;
  public TextView messageText;
  public View loadingDots;
  public View retryButton;
  public Button cancelButton;
  public AlertDialog connectionBannerDialog;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug(TAG, "onCreate, hashcode = " + hashCode());
    // requireArguments throws when no arguments were set, so the fragment must come from
    // newInstance; a missing model would fail at the equals call below.
    GuestUriModel guestUriModel = (GuestUriModel) requireArguments().getSerializable(EXTRA_GUEST_URI_MODEL);
    viewModel = new ViewModelProvider(this).get(GuestEnterViewModel.class);
    // The terms of service are fetched again only when the guest link changed.
    if (!guestUriModel.equals(viewModel.guestUriModel)) {
      viewModel.guestUriModel = guestUriModel;
      Logger.debug("GuestEnterDisabledViewModel", "getFreshTos, mPortal[" + viewModel.guestUriModel.portal + "]");
      Logger.debug("GuestEnterDisabledViewModel", "getFreshTos, mIsDisabledTC " + viewModel.guestUriModel.isDisabledTC);
      TosService tosService = viewModel.tosService;
      GuestUriModel currentModel = viewModel.guestUriModel;
      // Errors are only logged, so a failed fetch leaves onTosReceived uncalled and no terms
      // dialog is requested from here.
      viewModel.tosDisposable = tosService.getFreshTos(currentModel.portal, currentModel.isDisabledTC)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(tos -> viewModel.onTosReceived(tos),
              throwable -> Logger.debug(TAG, "getFreshTos failed: " + throwable));
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Logger.debug(TAG, "onCreateView");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_guest_enter_disabled, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    Logger.debug(TAG, "onViewCreated");
    // Fills the view fields that the observers from setupListeners write to; the lifecycle runs
    // onViewCreated before onActivityCreated.
    initViews(view);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.debug(TAG, "onActivityCreated");
    // Observers are bound to the view lifecycle, so they are removed at onDestroyView and added
    // afresh for each new view, and LiveData hands each new observer its current value.
    setupListeners();
  }

  @Override
  public void onDestroyView() {
    Logger.debug(TAG, "onDestroyView");
    // The dialogs belong to the activity window; the observers show them again from the
    // replayed values when a new view is created.
    if (connectionBannerDialog != null && connectionBannerDialog.isShowing()) {
      connectionBannerDialog.dismiss();
    }
    connectionBannerDialog = null;
    if (tosDialog != null && tosDialog.isShowing()) {
      tosDialog.dismiss();
    }
    tosDialog = null;
    // Runs before super.onDestroyView while cancelButton still points at the old view, so a
    // running spinner is stopped.
    stopSpinner();
    super.onDestroyView();
  }

  /**
   * Only the layered background built by the third cancel state has a CircularProgressDrawable on
   * top; any other background passes through unchanged.
   */
  private void stopSpinner() {
    Drawable background = cancelButton.getBackground();
    if (background instanceof LayerDrawable) {
      LayerDrawable layers = (LayerDrawable) background;
      // The top layer is the last index: for the two-layer drawable {red background, spinner} that
      // is index 1, the spinner.
      Drawable top = layers.getDrawable(layers.getNumberOfLayers() - 1);
      if (top instanceof CircularProgressDrawable) {
        ((CircularProgressDrawable) top).stop();
      }
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    Logger.debug(TAG, "onAttach");
    // A host activity that does not implement GuestEnterListener fails at attach time instead of
    // later at navigation.
    if (context instanceof GuestEnterListener) {
      callback = (GuestEnterListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement GuestEnterFragmentCallback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Logger.debug(TAG, "onDetach");
    callback = null;
  }

  @Override
  public void onBackPressed() {
    Logger.debug(TAG, "onBackPressed");
    Logger.debug("GuestEnterDisabledViewModel", "onBackPressed");
    // Back only closes the join flow when the button shows CLOSE; in any other state this method
    // does nothing.
    if (viewModel.cancelButtonStateLiveData.getValue() == GuestEnterViewModel.CancelButtonState.CLOSE) {
      viewModel.joinHandler.close();
    }
  }

  private void initViews(View view) {
    Logger.debug(TAG, "initViews, view = " + view);
    connectionBanner = view.findViewById(R.id.connection_banner);
    connectionBanner.setOnClickListener(v -> {
      Logger.debug("GuestEnterDisabledViewModel", "onConnectionBannerClicked");
      // Banner taps go to the connection banner model, which decides whether the offline dialog
      // appears.
      viewModel.connectionBannerModel.onBannerClicked();
    });

    helpButton = view.findViewById(R.id.btn_help);
    helpButton.setOnClickListener(this);

    userAvatar = view.findViewById(R.id.user_avatar);
    userInitials = view.findViewById(R.id.tv_user_initials);
    userName = view.findViewById(R.id.tv_username);

    messageText = view.findViewById(R.id.guest_enter_disabled_msg);
    loadingDots = view.findViewById(R.id.loading_dots);

    retryButton = view.findViewById(R.id.btn_retry);
    retryButton.setOnClickListener(this);

    cancelButton = view.findViewById(R.id.btn_cancel);
    cancelButton.setOnClickListener(this);
  }

  private void setupListeners() {
    Logger.debug(TAG, "setupListeners");
    LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

    viewModel.connectionBannerLiveData
        .observe(viewLifecycleOwner, on -> {
          Logger.debug(TAG, "showConnectionBanner, show = " + on);
          connectionBanner.setVisibility(on ? View.VISIBLE : View.GONE);
        });

    viewModel.connectionBannerDialogLiveData
        .observe(viewLifecycleOwner, show -> {
          Logger.debug(TAG, "showConnectionBannerDialogLiveData, show = " + show);
          // The dialog cannot be cancelled, so only OK closes it; that button tells the model and
          // writes false, which sends the observer to the dismiss branch.
          if (show) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.CONTACTDETAIL__status_offline);
            builder.setMessage(R.string.CONNECTION_BANNER__text);
            builder.setPositiveButton(R.string.GENERIC__ok, (dialogInterface, i) -> {
              Logger.debug("GuestEnterDisabledViewModel", "onConnectionBannerDialogClosed");
              viewModel.connectionBannerModel.onDialogClosed();
              viewModel.connectionBannerDialogLiveData.setValue(false);
            });
            builder.setCancelable(false);
            connectionBannerDialog  = builder.show();
          } else {
            if (connectionBannerDialog != null && connectionBannerDialog.isShowing()) {
              connectionBannerDialog.dismiss();
              connectionBannerDialog = null;
            }
          }
        });

    viewModel.tosDialogLiveData
        .observe(viewLifecycleOwner, tosDialogParameters -> {
          Logger.debug(TAG, "showToSDialogLiveData, tosDialogParameters = " + tosDialogParameters);
          // Skips building a second dialog while one is showing, and a value with shouldShow false
          // leaves a showing dialog open.
          if ((tosDialog == null || !tosDialog.isShowing()) && tosDialogParameters.shouldShow) {
            // The callback gets this fragment so the dialog's answers can reach the fragment and
            // its view model.
            TosDialogCallback tosDialogCallback = new TosDialogCallback(this);
            tosDialog = new TosDialog(
                requireActivity(),
                tosDialogParameters.title,
                tosDialogParameters.text,
                tosDialogParameters.link,
                tosDialogCallback
            );
            tosDialog.setCancelable(false);
            tosDialog.show();
          }
        });

    viewModel.helpButtonLiveData
        .observe(viewLifecycleOwner, on -> {
          Logger.debug(TAG, "showHelpButtonLiveData, show = " + on);
          helpButton.setVisibility(on ? View.VISIBLE : View.GONE);
        });

    viewModel.helpPopupLiveData
        .observe(viewLifecycleOwner, o -> {
          Logger.debug(TAG, "showHelpPopupMenuLiveData");
          // The value is ignored: every update, including the null written by onClick, opens a new
          // popup anchored below the help button.
          new HelpDialog(getContext(), helpButton, Gravity.BOTTOM).popupHelper.show();
        });

    viewModel.userInfoLiveData
        .observe(viewLifecycleOwner, on -> {
          Logger.debug(TAG, "showUserInfoLiveData, show = " + on);
          // Shows or hides the avatar and name together; the initials view keeps its own
          // visibility.
          userAvatar.setVisibility(on ? View.VISIBLE : View.GONE);
          userName.setVisibility(on ? View.VISIBLE : View.GONE);
        });

    viewModel.userInitialsLiveData
        .observe(viewLifecycleOwner, string -> {
          Logger.debug(TAG, "userInitialsLiveData, userInitials = " + string);
          userInitials.setText(string);
        });

    viewModel.userNameLiveData
        .observe(viewLifecycleOwner, string -> {
          Logger.debug(TAG, "userNameLiveData, userName = " + string);
          userName.setText(string);
        });

    viewModel.messageVisibleLiveData
        .observe(viewLifecycleOwner, on -> {
          Logger.debug(TAG, "showMessageLiveData, show = " + on);
          messageText.setVisibility(on ? View.VISIBLE : View.GONE);
        });

    viewModel.messageLiveData
        .observe(viewLifecycleOwner, message -> {
          Logger.debug(TAG, "messageLiveData, message = " + message);
          // With a secondary message the secondary text comes first and the primary second, so
          // secondary "A" and primary "B" give "A\nB".
          String primary = getString(message.messageResId);
          if (message.secondaryMessageResId != null) {
            String secondary = getString(message.secondaryMessageResId);
            messageText.setText(String.format("%s\n%s", secondary, primary));
          } else {
            messageText.setText(primary);
          }
        });

    viewModel.loadingViewLiveData
        .observe(viewLifecycleOwner, on -> {
          Logger.debug(TAG, "showLoadingViewLiveData, show = " + on);
          // INVISIBLE, unlike the GONE used elsewhere, keeps the dots' space so the layout does
          // not jump when loading starts or ends.
          loadingDots.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        });

    viewModel.retryButtonLiveData
        .observe(viewLifecycleOwner, on -> {
          Logger.debug(TAG, "showRetryButtonLiveData, show = " + on);
          retryButton.setVisibility(on ? View.VISIBLE : View.GONE);
        });

    viewModel.retryButtonEnabledLiveData
        .observe(viewLifecycleOwner, on -> {
          Logger.debug(TAG, "retryButtonEnabledLiveData, enabled = " + on);
          retryButton.setEnabled(on);
        });

    viewModel.cancelButtonStateLiveData
        .observe(viewLifecycleOwner, state -> {
          Logger.debug(TAG, "cancelButtonStateLiveData, state = " + state);
          // Stops any spinner from an earlier state before the background is replaced, otherwise
          // the detached drawable would keep animating.
          stopSpinner();
          // Ordinal 0 shows a red cancel button, ordinal 1 a white-outlined close button, and
          // ordinal 2 a spinner; any other ordinal leaves text and background as they were.
          switch (state.ordinal()) {
            case 0:
              cancelButton.setText(R.string.GENERIC__cancel);
              cancelButton.setBackgroundResource(R.drawable.btn_round_bg_red);
              break;
            case 1:
              cancelButton.setText(R.string.GENERIC__close);
              cancelButton.setBackgroundResource(R.drawable.btn_round_stroke_white);
              break;
            case 2:
              // Removing the listener makes taps do nothing while the spinner runs.
              cancelButton.setOnClickListener(null);
              cancelButton.setText(null);

              Context context = requireActivity();
              CircularProgressDrawable spinner = new CircularProgressDrawable(context);
              spinner.setStyle(CircularProgressDrawable.DEFAULT);
              spinner.setColorSchemeColors(Color.WHITE);

              Drawable redBg = getResources().getDrawable(R.drawable.btn_round_bg_red);
              // Red background below with the spinner on top, the shape stopSpinner looks for.
              LayerDrawable backgroundDrawable = new LayerDrawable(new Drawable[] { redBg, spinner });
              cancelButton.setBackground(backgroundDrawable);
              spinner.start();
              break;
          }
        });

    viewModel.startPortalLiveData
        .observe(viewLifecycleOwner, o -> {
          Logger.debug(TAG, "startPortalLiveData");
          // Navigation events arriving after onDetach are dropped, since the host is gone.
          if (callback != null) {
            callback.startPortalActivity();
          }
        });

    viewModel.startConferenceLiveData
        .observe(viewLifecycleOwner, params -> {
          Logger.debug(TAG, "startConferenceLiveData, params = " + params);
          if (callback != null) {
            callback.startConferenceActivity(params);
          }
        });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_help:
        Logger.debug("GuestEnterDisabledViewModel", "onHelpButtonClicked");
        // A null value is enough, because the help popup observer ignores the value and reacts to
        // the update itself.
        viewModel.helpPopupLiveData.setValue(null);
        break;

      case R.id.btn_retry: {
        Logger.debug("GuestEnterDisabledViewModel", "onRetryButtonClicked");
        // The state and joining message are set before the restart, so the screen shows the new
        // attempt right away.
        viewModel.setState(GuestEnterViewModel.State.JOINING);
        viewModel.messageLiveData.setValue(viewModel.joiningMessage);
        JoinHandler retryHandler = viewModel.joinHandler;
        Logger.debug("GuestEnterModel", "restartJoinFlow");
        Logger.debug("GuestEnterModel",
            "restartJoinFlow, isLoggedInAsGuest = " + retryHandler.userCallbackManager.isLoggedInAsGuest());
        // A session already logged in as guest restarts directly; otherwise the join restarts
        // through the login step.
        if (retryHandler.userCallbackManager.isLoggedInAsGuest()) {
          retryHandler.restartAsGuest();
        } else {
          retryHandler.restartWithLogin();
        }
        break;
      }

      case R.id.btn_cancel: {
        Logger.debug("GuestEnterDisabledViewModel", "onCancelButtonClicked");
        // While the button reads CANCEL a press leaves the call; in any other state it closes the
        // flow as back does in the CLOSE state.
        if (viewModel.cancelButtonStateLiveData.getValue() == GuestEnterViewModel.CancelButtonState.CANCEL) {
          viewModel.setState(GuestEnterViewModel.State.LEAVING);
          JoinHandler cancelHandler = viewModel.joinHandler;
          Logger.debug("GuestEnterModel", "leaveTheCallByCancel");
          Logger.debug("GuestEnterModel",
              "leaveTheCallByCancel, mUserCallbackManager.isLoggedInAsGuest() = "
                  + cancelHandler.userCallbackManager.isLoggedInAsGuest());
          if (cancelHandler.userCallbackManager.isLoggedInAsGuest()) {
            // The call is left before the guest is logged out.
            cancelHandler.leaveCall();
            cancelHandler.logoutGuest();
          } else {
            // Leaving is deferred until the guest login has finished.
            cancelHandler.leaveAfterLogin = true;
          }
        } else {
          viewModel.joinHandler.close();
        }
        break;
      }

      default:
        break;
    }
  }

  /**
   * The model goes into the arguments rather than a constructor because the framework recreates
   * fragments through the no-argument constructor and restores their arguments.
   */
  public static GuestEnterDisabledFragment newInstance(GuestUriModel guestUriModel) {
    Bundle args = new Bundle();
    args.putSerializable(EXTRA_GUEST_URI_MODEL, guestUriModel);
    GuestEnterDisabledFragment fragment = new GuestEnterDisabledFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
