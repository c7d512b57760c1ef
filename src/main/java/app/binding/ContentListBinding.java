/*
 * Abstract data-binding class for a layout holding a search input, an icon and a list, whose views
 * a subclass passes to the constructor. inflate() builds it from the f_in_call_invite_search
 * layout through the default binding component. The view model goes in through the abstract
 * setViewModel() and comes back out through getViewModel().
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.conference.invite2.SearchInviteViewModel;

public abstract class ContentListBinding extends ViewDataBinding {

  public static final int DEFAULT_INDEX = 0;

  public final RecyclerView itemList;
  public final AppCompatImageView icon;
  public final AppCompatEditText searchInput;
  /**
   * Nothing in this class assigns it, so getViewModel() returns null until a subclass stores a
   * model here.
   */
  public SearchInviteViewModel mViewModel;

  public ContentListBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView icon, AppCompatEditText searchInput, RecyclerView itemList) {

      super(bindingComponent, root, localFieldCount);
      this.icon = icon;
      this.itemList = itemList;
      this.searchInput = searchInput;
  }

  public abstract void setViewModel(SearchInviteViewModel viewModel);

    public static ContentListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast-free return depends on inflateInternal returning the binding generated for that
        // layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.f_in_call_invite_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SearchInviteViewModel getViewModel() {
        return mViewModel;
    }
}
