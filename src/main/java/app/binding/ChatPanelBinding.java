/*
 * Declares an abstract view binding for the f_in_call_participants layout. It holds that layout's
 * views as final fields and keeps a ParticipantsViewModel in the public mViewModel field, while a
 * concrete subclass supplies setViewModel. The static inflate method builds the binding through
 * ViewDataBinding.inflateInternal with the default binding component. getViewModel returns
 * mViewModel, which stays null until something assigns it.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.conference.moderator.ParticipantsViewModel;

public abstract class ChatPanelBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;
    public ParticipantsViewModel mViewModel;
    @NonNull
    public final AppCompatTextView emptyText;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final LinearLayout chatContainer;
    @NonNull
    public final RecyclerView messagesList;
    @NonNull
    public final AppCompatButton sendButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatButton footerButton;

    /**
     * Hands bindingComponent, root and localFieldCount to ViewDataBinding, which sizes its
     * observer slots from the count, then stores each view in its field.
     */
    public ChatPanelBinding(Object bindingComponent, View root, int localFieldCount, @NonNull AppCompatTextView emptyText, @NonNull AppCompatImageView icon, @NonNull LinearLayout chatContainer, @NonNull RecyclerView messagesList, @NonNull AppCompatButton sendButton, @NonNull AppCompatTextView titleText, @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView subtitleText, @NonNull AppCompatButton footerButton, @NonNull View placeholder) {
        super(bindingComponent, root, localFieldCount);
        this.emptyText = emptyText;
        this.icon = icon;
        this.chatContainer = chatContainer;
        this.messagesList = messagesList;
        this.sendButton = sendButton;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.footerButton = footerButton;
    }

    /**
     * Implementations bind the given model to the views; the annotation allows null.
     */
    public abstract void setViewModel(@Nullable ParticipantsViewModel viewModel);

    /**
     * With attachToRoot false, root only supplies layout parameters, and the caller adds the
     * returned binding's root view itself.
     */
    public static ChatPanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_participants, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns whatever the subclass or a caller last put in mViewModel.
     */
    public ParticipantsViewModel getViewModel() {
        return mViewModel;
    }
}
