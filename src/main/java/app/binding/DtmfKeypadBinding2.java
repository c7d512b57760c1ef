/*
 * Binds a twelve-key tone pad to a DtmfViewModel. The constructor finds the pad's views, creates
 * one click listener per key id and marks a full rebind. setViewModel stores the model and marks
 * it dirty. executeBindings then shows the model's dtmf buffer LiveData as the dialed text and, on
 * a full pass, wires each key's listener, digit and letter string. A key tap reaches onViewClick
 * with its listener's id, and the id picks the tone sent to the view model; later buffer updates
 * come back through onFieldChange and mark the text for the next pass.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.listeners.ViewClickListener;
import com.mibevo.neomobile.R;
import com.mibevo.neomobile.ui.conference.in_call.dtmf.DtmfButton;
import dtmf.DtmfBindingAdapters;
import dtmf.DtmfViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DtmfKeypadBinding2 extends DtmfPadBinding implements ViewClickListener.ClickHandler {

    // click listeners, each passing its callback id to onClick

    public final View.OnClickListener oneClickListener;
    /**
     * The tone is decided by the id each listener carries, not by the field name: this one carries
     * id 7, and id 7 sends '7' in onViewClick.
     */
    public final View.OnClickListener twoClickListener;
    public final View.OnClickListener threeClickListener;
    public final View.OnClickListener poundClickListener;
    public final View.OnClickListener eightClickListener;
    public final View.OnClickListener fourClickListener;
    public final View.OnClickListener sixClickListener;
    public final View.OnClickListener nineClickListener;
    public final View.OnClickListener fiveClickListener;
    public final View.OnClickListener twoKeyClickListener;
    public final View.OnClickListener starClickListener;
    public final View.OnClickListener sixKeyClickListener;

    // ids

    public static final SparseIntArray viewIndexes = new SparseIntArray();
    static {
        // These two views are found by id, at slots 14 and 15 of the bindings array, which matches
        // the casts in the constructor.
        viewIndexes.put(R.id.dial_out_dtmf_close_holder, 14);
        viewIndexes.put(R.id.dial_out_dtmf_close_screen_button, 15);
    }

    /**
     * Pending-work bits: 1 means the buffer LiveData changed, 2 means a new view model was set, 4
     * means a full rebind (first pass or invalidateAll). Starting at -1 sets every bit until the
     * constructor narrows it to 4.
     */
    public long dirtyFlags = -1L;

    public DtmfKeypadBinding2(DataBindingComponent bindingComponent, final View view) {
        // mapBindings walks the view tree and fills a 16-slot array: slots 0 to 13 come from the
        // layout's binding tags and slots 14 and 15 from viewIndexes.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, null, viewIndexes));
    }

    // bindings holds the views of the layout, indexed as in viewIndexes and the layout tags
    private DtmfKeypadBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One observed slot is reserved, and executeBindings uses it for the dtmf buffer LiveData.
        super(bindingComponent, view, 1
                , ((FrameLayout) bindings[14])
                , ((AppCompatImageView) bindings[15])
                , ((AppCompatTextView) bindings[1])
                , ((DtmfButton) bindings[12])
                , ((DtmfButton) bindings[2])
                , ((DtmfButton) bindings[3])
                , ((DtmfButton) bindings[4])
                , ((DtmfButton) bindings[5])
                , ((DtmfButton) bindings[6])
                , ((DtmfButton) bindings[7])
                , ((DtmfButton) bindings[8])
                , ((DtmfButton) bindings[9])
                , ((DtmfButton) bindings[10])
                , ((DtmfButton) bindings[13])
                , ((DtmfButton) bindings[11])
        );

        // The binding tags were only needed to locate the views for mapBindings, so they are
        // cleared once the views are held in fields.
        dialedNumberText.setTag(null);
        key1.setTag(null);
        key2.setTag(null);
        key3.setTag(null);
        key4.setTag(null);
        key5.setTag(null);
        key6.setTag(null);
        key7.setTag(null);
        key8.setTag(null);
        key9.setTag(null);
        key0.setTag(null);
        keyStar.setTag(null);
        keyHash.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);

        // Storing the binding under R.id.dataBinding lets DataBindingUtil find this binding from
        // its root view.
        view.setTag(R.id.dataBinding, this);

        // Ids 1 to 12 each map to one case of onViewClick. executeBindings attaches every listener
        // to the key whose shown digit matches the tone that case sends.
        oneClickListener = new ViewClickListener(this, 11);
        twoClickListener = new ViewClickListener(this, 7);
        threeClickListener = new ViewClickListener(this, 3);
        poundClickListener = new ViewClickListener(this, 12);
        eightClickListener = new ViewClickListener(this, 8);
        fourClickListener = new ViewClickListener(this, 4);
        sixClickListener = new ViewClickListener(this, 1);
        nineClickListener = new ViewClickListener(this, 9);
        fiveClickListener = new ViewClickListener(this, 5);
        twoKeyClickListener = new ViewClickListener(this, 2);
        starClickListener = new ViewClickListener(this, 10);
        sixKeyClickListener = new ViewClickListener(this, 6);

        // Setting only the full-rebind bit makes the first pass attach the listeners and key
        // labels. requestRebind schedules that pass instead of running it here.
        synchronized (this) {
            dirtyFlags = 4L;
        }

        requestRebind();
    }


    // Model setters
    
    @Override
    public void setViewModel(DtmfViewModel ViewModel) {
        // executeBindings and onViewClick read this inherited field.
        viewModel = ViewModel;

        synchronized (this) {
            // Bit 2 falls inside mask 7, so the next pass re-reads the buffer LiveData from the
            // new model and moves the observer registration over to it.
            dirtyFlags |= 2L;
        }
        
        // Reports the change, under property id 35, to the callbacks registered on this binding.
        notifyPropertyChanged(35);
        
        requestRebind();
    }

    // Click Handlers/Callbacks

    @Override
    public final void onViewClick(int sourceId, View view) {
        // sourceId is the id given to the ViewClickListener. Ids 1 to 9 send the same digit, 10
        // sends '*', 11 sends '0' and 12 sends '#'; any other id does nothing.
        switch (sourceId) {
        case 1 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;

            // The model is read once into a local, so a concurrent setViewModel cannot null it
            // between the check and the call. With no view model the tap is dropped.
            boolean args = (ViewModel != null);
            if (args) {
                ViewModel.sendTone('1');
            }
            break;
        }
        case 2 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;


            if (ViewModel != null) {
                ViewModel.sendTone('2');
            }
            break;
        }
        case 3 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;

            boolean args = (ViewModel != null);
            if (args) {
                ViewModel.sendTone('3');
            }
            break;
        }
        case 4 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;


            if (ViewModel != null) {
                ViewModel.sendTone('4');
            }
            break;
        }
        case 5 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;

            boolean args = (ViewModel != null);
            if (args) {
                ViewModel.sendTone('5');
            }
            break;
        }
        case 6 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;


            if (ViewModel != null) {
                ViewModel.sendTone('6');
            }
            break;
        }
        case 7 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;

            boolean args = (ViewModel != null);
            if (args) {
                ViewModel.sendTone('7');
            }
            break;
        }
        case 8 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;


            if (ViewModel != null) {
                ViewModel.sendTone('8');
            }
            break;
        }
        case 9 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;

            boolean args = (ViewModel != null);
            if (args) {
                ViewModel.sendTone('9');
            }
            break;
        }
        case 10 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;


            if (ViewModel != null) {
                // Id 10 belongs to starClickListener, which executeBindings attaches to keyHash,
                // the key labeled "*".
                ViewModel.sendTone('*');
            }
            break;
        }
        case 11 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;

            boolean args = (ViewModel != null);
            if (args) {
                // Id 11 is the zero key: key1 carries this listener and also shows "0".
                ViewModel.sendTone('0');
            }
            break;
        }
        case 12 : {

            // pass all the data we have here, even if they are not used
            final DtmfViewModel ViewModel = viewModel;


            if (ViewModel != null) {
                // Id 12 belongs to poundClickListener, which is attached to keyStar, the key
                // labeled "#".
                ViewModel.sendTone('#');
            }
            break;
        }
        }
    }

    // Data binding

    @Override
    public void executeBindings() {
        // The flags are taken and zeroed under the lock, so a change that arrives during this pass
        // sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // evaluations
        final DtmfViewModel viewModelGet = viewModel;

        // computations
        java.lang.String viewModelDtmfBufferGetValue = null;
        LiveData viewModelDtmfBuffer = null;

        // Mask 7 covers every bit, so any pending change refreshes the dialed text; only bit 4
        // re-wires the keys further down.
        if ((dirtyFlags & 7L) != 0) {
            if (viewModelGet != null) {
                viewModelDtmfBuffer = viewModelGet.getDtmfBuffer();
            }
            // Registers the buffer in observed slot 0 and replaces any earlier registration; a
            // null buffer leaves nothing observed. Later changes come back through onFieldChange
            // with localFieldId 0.
            updateLiveDataRegistration(0, viewModelDtmfBuffer);

            if ((viewModelDtmfBuffer) != null) {
                // The value is read as a String. With no view model or no value yet, the dialed
                // text is set to null.
                viewModelDtmfBufferGetValue = (java.lang.String) (viewModelDtmfBuffer).getValue();
            }
        }
        
        if ((dirtyFlags & 7L) != 0) {
            TextViewBindingAdapter.setText(dialedNumberText, viewModelDtmfBufferGetValue);
        }
        // Runs only on a full pass, because the listeners, digits and letter strings do not depend
        // on the view model. Example: after setViewModel alone the flags are 2, and 2 & 4 is 0, so
        // the keys are left as they were.
        if ((dirtyFlags & 4L) != 0) {
            key1.setOnClickListener(oneClickListener);
            DtmfBindingAdapters.setDigit(key1, "0");
            DtmfBindingAdapters.setCharacters(key1, key1.getResources().getString(R.string.CONFERENCE__dtmf_action0_characters));
            key2.setOnClickListener(sixClickListener);
            // key2 shows "1" and carries sixClickListener (id 1), which sends '1'. No letter
            // string is set for this key, nor for keyStar or keyHash.
            DtmfBindingAdapters.setDigit(key2, "1");
            key3.setOnClickListener(twoKeyClickListener);
            DtmfBindingAdapters.setDigit(key3, "2");
            DtmfBindingAdapters.setCharacters(key3, key3.getResources().getString(R.string.CONFERENCE__dtmf_action2_characters));
            key4.setOnClickListener(threeClickListener);
            DtmfBindingAdapters.setDigit(key4, "3");
            DtmfBindingAdapters.setCharacters(key4, key4.getResources().getString(R.string.CONFERENCE__dtmf_action3_characters));
            key5.setOnClickListener(fourClickListener);
            DtmfBindingAdapters.setDigit(key5, "4");
            DtmfBindingAdapters.setCharacters(key5, key5.getResources().getString(R.string.CONFERENCE__dtmf_action4_characters));
            key6.setOnClickListener(fiveClickListener);
            DtmfBindingAdapters.setDigit(key6, "5");
            DtmfBindingAdapters.setCharacters(key6, key6.getResources().getString(R.string.CONFERENCE__dtmf_action5_characters));
            key7.setOnClickListener(sixKeyClickListener);
            DtmfBindingAdapters.setDigit(key7, "6");
            DtmfBindingAdapters.setCharacters(key7, key7.getResources().getString(R.string.CONFERENCE__dtmf_action6_characters));
            key8.setOnClickListener(twoClickListener);
            DtmfBindingAdapters.setDigit(key8, "7");
            DtmfBindingAdapters.setCharacters(key8, key8.getResources().getString(R.string.CONFERENCE__dtmf_action7_characters));
            key9.setOnClickListener(eightClickListener);
            DtmfBindingAdapters.setDigit(key9, "8");
            DtmfBindingAdapters.setCharacters(key9, key9.getResources().getString(R.string.CONFERENCE__dtmf_action8_characters));
            key0.setOnClickListener(nineClickListener);
            DtmfBindingAdapters.setDigit(key0, "9");
            DtmfBindingAdapters.setCharacters(key0, key0.getResources().getString(R.string.CONFERENCE__dtmf_action9_characters));
            keyStar.setOnClickListener(poundClickListener);
            // keyStar shows "#" and keyHash shows "*", and each carries the listener that sends
            // its own shown symbol.
            DtmfBindingAdapters.setDigit(keyStar, "#");
            keyHash.setOnClickListener(starClickListener);
            DtmfBindingAdapters.setDigit(keyHash, "*");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including the constructor's bit 4 before the
            // first pass.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set here, but bit 4 is also inside mask 7, so the full pass refreshes
            // the dialed text as well.
            dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the dtmf buffer, is ever registered; any other slot returns false.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelDtmfBuffer((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDtmfBuffer(LiveData ViewModelDtmfBuffer, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 makes the next pass re-read the buffer value, and returning true lets the
                // base class schedule that pass.
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
}
