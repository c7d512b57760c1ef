/*
 * Abstract binding for a search screen with an input, clear and back buttons and a results list,
 * carrying a ChatListViewModel variable whose setter a concrete subclass provides; inflate creates
 * it from the layout through the default component.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import chatlist.ChatListViewModel;

public abstract class ContactSearchBinding extends ViewDataBinding {

    public static final int NONE = 0;
    public final AppCompatEditText searchInput;
    public final AppCompatImageView clearButton;
    public final AppCompatImageView backButton;
    public final RecyclerView resultsList;
    public ChatListViewModel mModel;

    /**
     * layoutSearch and searchHint are accepted but not stored, so only the four views kept below
     * can be reached from the binding.
     */
    public ContactSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout layoutSearch, AppCompatEditText searchInput,
        AppCompatImageView clearButton, AppCompatImageView backButton, RecyclerView resultsList,
        AppCompatTextView searchHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.backButton = backButton;
        this.resultsList = resultsList;
    }

    public abstract void setModel(ChatListViewModel Model);

    public static ContactSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns whatever concrete binding the library maps to this layout, typed as this
        // abstract class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_chat_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns mModel, which stays null until something stores a model in it.
     */
    public ChatListViewModel getModel() {
        return mModel;
    }
}
