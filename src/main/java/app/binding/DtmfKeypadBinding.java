/*
 * Binds a twelve-key DTMF keypad layout to a DtmfViewModel: the dialed-number text follows the
 * model's dtmfBuffer LiveData, and each key click becomes a sendTone call. Setting the view model
 * or a change in the buffer sets bits in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits under the lock and re-reads the buffer. Only on a full rebind does
 * it also wire the click listeners and the digit and letter labels. Each key's ViewClickListener
 * carries a numeric source id, and onViewClick switches on that id to pick the tone character.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.mibevo.neomobile.ui.conference.in_call.dtmf.DtmfButton;
import dtmf.DtmfBindingAdapters;
import dtmf.DtmfViewModel;
import app.listeners.ViewClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DtmfKeypadBinding extends DtmfPadBinding implements ViewClickListener.ClickHandler {

    /**
     * The close holder and close button have ids but no binding expressions, so they are mapped to
     * slots 14 and 15 of the 16-slot array that mapBindings fills; the constructor then passes
     * them to the superclass.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.mibevo.neomobile.R.id.dial_out_dtmf_close_holder, 14);
        sViewsWithIds.put(com.mibevo.neomobile.R.id.dial_out_dtmf_close_screen_button, 15);
    }
    // listeners
    public final View.OnClickListener mKey8ClickListener;
    /**
     * Each listener forwards clicks to onViewClick with its own source id. Keys 1 to 9 use their
     * digit as the id, while 0 uses 11, star 10 and hash 12, so those three must match the switch
     * cases.
     */
    public final View.OnClickListener mKey4ClickListener;
    public final View.OnClickListener mKey3ClickListener;
    public final View.OnClickListener mKey0ClickListener;
    public final View.OnClickListener mKey9ClickListener;
    public final View.OnClickListener mKey5ClickListener;
    public final View.OnClickListener mKeyHashClickListener;
    public final View.OnClickListener mKeyStarClickListener;
    public final View.OnClickListener mKey6ClickListener;
    public final View.OnClickListener mKey1ClickListener;
    public final View.OnClickListener mKey7ClickListener;
    public final View.OnClickListener mKey2ClickListener;
    // dirty flags: 0x1 dtmf buffer changed, 0x2 view model changed, 0x4 full rebind
    public long mDirtyFlags = -1L;
    /**
     * mapBindings walks root and collects up to 16 views into an array indexed by binding slot,
     * which the private constructor unpacks.
     */
    public DtmfKeypadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    /**
     * The local field count is 1 because only one observable is tracked: the dtmfBuffer LiveData
     * in slot 0.
     */
    private DtmfKeypadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[14]
            , (AppCompatImageView) bindings[15]
            , (AppCompatTextView) bindings[1]
            , (DtmfButton) bindings[12]
            , (DtmfButton) bindings[2]
            , (DtmfButton) bindings[3]
            , (DtmfButton) bindings[4]
            , (DtmfButton) bindings[5]
            , (DtmfButton) bindings[6]
            , (DtmfButton) bindings[7]
            , (DtmfButton) bindings[8]
            , (DtmfButton) bindings[9]
            , (DtmfButton) bindings[10]
            , (DtmfButton) bindings[13]
            , (DtmfButton) bindings[11]
            );
        // Clears the tags mapBindings used to find these views, so they no longer sit on the live
        // views.
        this.dialedNumberText.setTag(null);
        this.key1.setTag(null);
        this.key2.setTag(null);
        this.key3.setTag(null);
        this.key4.setTag(null);
        this.key5.setTag(null);
        this.key6.setTag(null);
        this.key7.setTag(null);
        this.key8.setTag(null);
        this.key9.setTag(null);
        this.key0.setTag(null);
        this.keyStar.setTag(null);
        this.keyHash.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        // Storing the binding on the root under R.id.dataBinding lets code that holds only the
        // root view retrieve this binding.
        root.setTag(com.mibevo.neomobile.R.id.dataBinding, this);
        // listeners
        mKey8ClickListener = new ViewClickListener(this, 8);
        mKey4ClickListener = new ViewClickListener(this, 4);
        mKey3ClickListener = new ViewClickListener(this, 3);
        // The 0 key's listener gets source id 11, not 0, and onViewClick maps 11 back to the tone
        // '0'.
        mKey0ClickListener = new ViewClickListener(this, 11);
        mKey9ClickListener = new ViewClickListener(this, 9);
        mKey5ClickListener = new ViewClickListener(this, 5);
        mKeyHashClickListener = new ViewClickListener(this, 12);
        mKeyStarClickListener = new ViewClickListener(this, 10);
        mKey6ClickListener = new ViewClickListener(this, 6);
        mKey1ClickListener = new ViewClickListener(this, 1);
        mKey7ClickListener = new ViewClickListener(this, 7);
        mKey2ClickListener = new ViewClickListener(this, 2);
        // Sets the full-rebind bit and schedules the first binding pass, so labels and listeners
        // are applied even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x4 rather than OR-ing it in. Because 0x4 lies inside both
            // the 0x7 and 0x4 masks, the next pass redoes every block.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0 is observed, which is the dtmfBuffer LiveData registered in
        // executeBindings; any other id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        LiveData dtmfBuffer = (LiveData) object;
        // Field id 0 signals that the LiveData value changed, so the buffer bit 0x1 is set;
        // returning true tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step. A change that arrives during the pass
        // therefore sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData viewModelDtmfBuffer = null;
        String viewModelDtmfBufferGetValue = null;
        DtmfViewModel viewModel = this.viewModel;

        // Any of the three bits re-reads the buffer. With a null view model the buffer stays null
        // and the dialed text is set to null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.dtmfBuffer
                    viewModelDtmfBuffer = viewModel.getDtmfBuffer();
                }
                // Registers slot 0 with the current LiveData, or with null. This moves the
                // observer when the view model or its buffer object is replaced, so onFieldChange
                // follows the right source.
                updateLiveDataRegistration(0, viewModelDtmfBuffer);


                if (viewModelDtmfBuffer != null) {
                    // read viewModel.dtmfBuffer.getValue()
                    viewModelDtmfBufferGetValue = (String) viewModelDtmfBuffer.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.dialedNumberText, viewModelDtmfBufferGetValue);
        }
        // Labels and listeners depend on no variable, so they are applied only on a full rebind.
        // After construction that happens once, unless invalidateAll is called again.
        if ((dirtyFlags & 0x4L) != 0) {
            // The view field key1 is labelled "0" and gets the listener with source id 11. Each
            // following field is labelled one digit lower than its name, ending with key0 showing
            // "9".
            this.key1.setOnClickListener(mKey0ClickListener);
            DtmfBindingAdapters.setDigit(this.key1, "0");
            DtmfBindingAdapters.setCharacters(this.key1, key1.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action0_characters));
            this.key2.setOnClickListener(mKey1ClickListener);
            // The "1" label gets no letter line, and neither do "#" and "*".
            DtmfBindingAdapters.setDigit(this.key2, "1");
            this.key3.setOnClickListener(mKey2ClickListener);
            DtmfBindingAdapters.setDigit(this.key3, "2");
            DtmfBindingAdapters.setCharacters(this.key3, key3.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action2_characters));
            this.key4.setOnClickListener(mKey3ClickListener);
            DtmfBindingAdapters.setDigit(this.key4, "3");
            DtmfBindingAdapters.setCharacters(this.key4, key4.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action3_characters));
            this.key5.setOnClickListener(mKey4ClickListener);
            DtmfBindingAdapters.setDigit(this.key5, "4");
            DtmfBindingAdapters.setCharacters(this.key5, key5.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action4_characters));
            this.key6.setOnClickListener(mKey5ClickListener);
            DtmfBindingAdapters.setDigit(this.key6, "5");
            DtmfBindingAdapters.setCharacters(this.key6, key6.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action5_characters));
            this.key7.setOnClickListener(mKey6ClickListener);
            DtmfBindingAdapters.setDigit(this.key7, "6");
            DtmfBindingAdapters.setCharacters(this.key7, key7.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action6_characters));
            this.key8.setOnClickListener(mKey7ClickListener);
            DtmfBindingAdapters.setDigit(this.key8, "7");
            DtmfBindingAdapters.setCharacters(this.key8, key8.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action7_characters));
            this.key9.setOnClickListener(mKey8ClickListener);
            DtmfBindingAdapters.setDigit(this.key9, "8");
            DtmfBindingAdapters.setCharacters(this.key9, key9.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action8_characters));
            this.key0.setOnClickListener(mKey9ClickListener);
            DtmfBindingAdapters.setDigit(this.key0, "9");
            DtmfBindingAdapters.setCharacters(this.key0, key0.getResources().getString(com.mibevo.neomobile.R.string.CONFERENCE__dtmf_action9_characters));
            // keyStar is labelled "#" and wired to source 12, which sends '#'; keyHash likewise
            // shows "*" and sends '*' through source 10.
            this.keyStar.setOnClickListener(mKeyHashClickListener);
            DtmfBindingAdapters.setDigit(this.keyStar, "#");
            this.keyHash.setOnClickListener(mKeyStarClickListener);
            DtmfBindingAdapters.setDigit(this.keyHash, "*");
        }
    }

    @Override
    public final void onViewClick(int sourceId, View callbackArg_0) {
        // Each case snapshots this.viewModel and does nothing when it is null, so a click before
        // setViewModel sends no tone.
        switch(sourceId) {
            case 8: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('8');
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('4');
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('3');
                }
                break;
            }
            // Source 11 comes from the key labelled "0".
            case 11: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('0');
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('9');
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('5');
                }
                break;
            }
            // Source 12 sends '#'; source 10 below sends '*'.
            case 12: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('#');
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('*');
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('6');
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('1');
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('7');
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                DtmfViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendTone('2');
                }
                break;
            }
            // Unknown source ids are ignored.
            default:
                break;
        }
    }

    // variable setters
    @Override
    public void setViewModel(@Nullable DtmfViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x7 mask, so the next pass re-reads the new model's
            // dtmfBuffer and re-registers slot 0. Listeners and labels are not reapplied.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property observers using the generated id for the view model property.
        notifyPropertyChanged(35);
        requestRebind();
    }
}
