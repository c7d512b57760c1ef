package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat3.ChatViewModel;
import com.mibevo.neomobile.ui.conference.in_call.chat.ButtonWithCounter;

// Base data binding for the chat layout; holds its views and the chat view model.
public abstract class ChatBinding extends ViewDataBinding {

    @NonNull
    public final View rootView;
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final AppCompatEditText messageInput;
    @NonNull
    public final ConstraintLayout inputLayout;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatImageView snapshotView;
    @NonNull
    public final AppCompatImageView retakeView;
    @NonNull
    public final RecyclerView messageList;
    @NonNull
    public final ButtonWithCounter sendButton;
    @NonNull
    public final AppCompatTextView counterView;
    @NonNull
    public final AppCompatTextView emptyView;
    @NonNull
    public final AppCompatTextView timeView;
    @NonNull
    public final AppCompatTextView nameView;
    /**
     * This is the only mutable field and it may be null. The view fields are fixed at
     * construction.
     */
    protected ChatViewModel viewModel;

    public static final int bindingId;

    static {
        // bindingId is fixed at 0 in the static block.
        bindingId = 0;
    }

    /**
     * Stores the views resolved from the inflated layout. Every view field is final and assigned
     * only here.
     */
    public ChatBinding(Object dataBindingComponent, View root, int localFieldCount,
                       View rootView, AppCompatImageButton closeButton, AppCompatEditText messageInput,
                       ConstraintLayout inputLayout, ConstraintLayout chatPanel, AppCompatTextView titleView,
                       AppCompatImageView snapshotView, AppCompatImageView retakeView,
                       RecyclerView messageList, ButtonWithCounter sendButton,
                       AppCompatTextView counterView, AppCompatTextView emptyView,
                       AppCompatTextView timeView, AppCompatTextView nameView) {
        super(dataBindingComponent, root, localFieldCount);
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.messageInput = messageInput;
        this.inputLayout = inputLayout;
        this.titleView = titleView;
        this.snapshotView = snapshotView;
        this.retakeView = retakeView;
        this.messageList = messageList;
        this.sendButton = sendButton;
        this.counterView = counterView;
        this.emptyView = emptyView;
        this.timeView = timeView;
        this.nameView = nameView;
    }

    /**
     * Subclasses define how a new chat view model reaches the views. null is accepted.
     */
    public abstract void setViewModel(@Nullable ChatViewModel chatViewModel);

    public static ChatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_chat, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ChatViewModel getViewModel() {
        return viewModel;
    }
}
