/*
 * Abstract data binding for the in-call chat layout f_in_call_chat. The constructor receives every
 * view found in that layout and exposes each one as a public final field. A subclass implements
 * setViewModel to store a ChatViewModel in the protected viewModel field and bind it. Callers
 * create an instance through inflate and then pass in the view model, and getViewModel returns
 * whatever was last stored.
 */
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
    public final View errorIndicator;
    @NonNull
    public final AppCompatImageButton sendButton;
    @NonNull
    public final AppCompatEditText messageInput;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final AppCompatTextView emptyView;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final RecyclerView messageList;
    @NonNull
    public final ButtonWithCounter scrollToEndButton;
    @NonNull
    public final AppCompatTextView counterView;
    @NonNull
    public final AppCompatTextView statusView;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final AppCompatTextView titleView;
    /**
     * Protected so the subclass that implements setViewModel can store the model here; it stays
     * null until that happens, so getViewModel can return null.
     */
    protected ChatViewModel viewModel;

    public static final int bindingId;

    static {
        bindingId = 0;
    }

    public ChatBinding(Object dataBindingComponent, View root, int localFieldCount,
                       View errorIndicator, AppCompatImageButton sendButton, AppCompatEditText messageInput,
                       ConstraintLayout infoLayout, ConstraintLayout headerLayout, AppCompatTextView emptyView,
                       AppCompatImageView backButton, AppCompatImageView closeButton,
                       RecyclerView messageList, ButtonWithCounter scrollToEndButton,
                       AppCompatTextView counterView, AppCompatTextView statusView,
                       AppCompatTextView subtitleView, AppCompatTextView titleView) {
        // localFieldCount tells ViewDataBinding how many observable slots the subclass may
        // register; the view fields are assigned only after super returns, so the base constructor
        // never sees them.
        super(dataBindingComponent, root, localFieldCount);
        this.errorIndicator = errorIndicator;
        this.sendButton = sendButton;
        this.messageInput = messageInput;
        this.infoLayout = infoLayout;
        this.headerLayout = headerLayout;
        this.emptyView = emptyView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.messageList = messageList;
        this.scrollToEndButton = scrollToEndButton;
        this.counterView = counterView;
        this.statusView = statusView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable ChatViewModel chatViewModel);

    /**
     * Inflates f_in_call_chat with the default DataBindingComponent; when attachToRoot is false
     * the root only supplies layout parameters and the caller must add the returned root view
     * itself.
     */
    public static ChatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_chat, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ChatViewModel getViewModel() {
        return viewModel;
    }
}
