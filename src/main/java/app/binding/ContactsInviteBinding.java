/*
 * Abstract data-binding base for the invite-to-call layout f_in_call_invite_call. It holds one
 * CallInviteViewModel variable and public references to the search field, invite button, avatar,
 * title, subtitle, status text, separator and content layout. A concrete subclass implements
 * setViewModel and the update logic. inflate() creates the view tree and that subclass through
 * inflateInternal with the default binding component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.conference.invite.CallInviteViewModel;

import com.mibevo.neomobile.ui.conference.in_call.invite.ContactsAutoCompleteEditText;

public abstract class ContactsInviteBinding extends ViewDataBinding {
    protected CallInviteViewModel viewModel;
    public final View separator;
    public final AppCompatButton inviteButton;
    public final AppCompatImageView avatar;
    public final AppCompatTextView titleText;
    public final ConstraintLayout contentLayout;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView statusText;
    public final ContactsAutoCompleteEditText searchInput;

    public ContactsInviteBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView appCompatImageView,
                                    View separator, AppCompatButton inviteButton, ConstraintLayout constraintLayout, AppCompatImageView avatar,
                                    AppCompatTextView titleText, ConstraintLayout contentLayout, AppCompatTextView subtitleTex, AppCompatTextView statusText,
                                    ContactsAutoCompleteEditText searchInput, AppCompatTextView textView3,
                                    AppCompatTextView textView4, AppCompatTextView textView5) {
        // Each field is filled from its matching named argument. subtitleText is taken from
        // subtitleTex. The remaining image, layout and text-view arguments are not kept in fields
        // here.
        super(bindingComponent, root, localFieldCount);
        this.separator = separator;
        this.inviteButton = inviteButton;
        this.avatar = avatar;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleTex;
        this.statusText = statusText;
        this.searchInput = searchInput;
    }

    public abstract void setViewModel(CallInviteViewModel viewModel);
    public static final int layoutId = 0;

    public static ContactsInviteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_invite_call, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public CallInviteViewModel getViewModel() {
        return viewModel;
    }
}
