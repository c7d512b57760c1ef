/*
 * Abstract binding for the f_in_call layout bound to an InCallViewModel. It keeps seventeen views
 * as public fields, among them the status and jump bars, the gesture tracking and blocking
 * layouts, the closed-caption text and a media PlayerView. It also keeps connectivityItem, which
 * is itself a binding for an included layout. The constructor additionally receives a
 * ConnectivityView and a second connectivity container but does not store them.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.mibevo.neomobile.ui.conference.in_call.GestureBlockingLayout;
import com.mibevo.neomobile.ui.conference.in_call.GestureTrackingLayout;
import com.mibevo.neomobile.ui.conference.in_call.closed_captioning.MibevoCCTextView;
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarLayout;
import com.mibevo.neomobile.ui.conference.in_call.status_bar.StatusBarLayout;
import com.mibevo.neomobile.ui.utils.connectivity.ConnectivityView;

import app.incall.InCallViewModel;

public abstract class InCallBinding extends ViewDataBinding {

    public static final int defaultValue = 0;

    // views
    public final StatusBarLayout statusBar;
    public final FrameLayout overlayFrame;
    public final AppCompatTextView headerText;
    public final GestureTrackingLayout gestureTracking;
    public final ConstraintLayout contentLayout;
    public final FrameLayout primaryFrame;
    public final FrameLayout secondaryFrame;
    public final JumpBarLayout jumpBar;
    public final AppCompatTextView messageText;
    public final AppCompatTextView infoText;
    public final AppCompatTextView hintText;
    public final FrameLayout bottomFrame;
    /**
     * A nested SelectableItemBinding rather than a view; its root and variables are reached
     * through it.
     */
    public final SelectableItemBinding connectivityItem;
    public final GestureBlockingLayout gestureBlocking;
    public final MibevoCCTextView closedCaptions;
    public final AppCompatTextView footerText;
    public final PlayerView playerView;
    // variables
    protected InCallViewModel viewModel;

    /**
     * Five FrameLayouts and five text views share types among these parameters, so swapping two
     * still compiles but binds the wrong view. connectivity1Item is stored as connectivityItem.
     */
    public InCallBinding(Object bindingComponent, View root, int localFieldCount, StatusBarLayout statusBar, FrameLayout overlayFrame, AppCompatTextView headerText, ConnectivityView connectivityView, GestureTrackingLayout gestureTracking, ConstraintLayout contentLayout, FrameLayout primaryFrame, FrameLayout secondaryFrame, JumpBarLayout jumpBar, AppCompatTextView messageText, AppCompatTextView infoText, AppCompatTextView hintText, FrameLayout bottomFrame, SelectableItemBinding connectivity1Item, FrameLayout connectivity2Container, GestureBlockingLayout gestureBlocking, MibevoCCTextView closedCaptions, AppCompatTextView footerText, PlayerView playerView) {
        super(bindingComponent, root, localFieldCount);
        this.statusBar = statusBar;
        this.overlayFrame = overlayFrame;
        this.headerText = headerText;
        this.gestureTracking = gestureTracking;
        this.contentLayout = contentLayout;
        this.primaryFrame = primaryFrame;
        this.secondaryFrame = secondaryFrame;
        this.jumpBar = jumpBar;
        this.messageText = messageText;
        this.infoText = infoText;
        this.hintText = hintText;
        this.bottomFrame = bottomFrame;
        this.connectivityItem = connectivity1Item;
        this.gestureBlocking = gestureBlocking;
        this.closedCaptions = closedCaptions;
        this.footerText = footerText;
        this.playerView = playerView;
    }

    /**
     * getViewModel only returns the protected field, which stays null until an implementation
     * assigns it.
     */
    public abstract void setViewModel(InCallViewModel viewModel);

    /**
     * With attachToRoot false, root only supplies layout parameters; with true, the in-call screen
     * is added to it.
     */
    public static InCallBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public InCallViewModel getViewModel() {
        return viewModel;
    }
}
