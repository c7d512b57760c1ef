/*
 * Shows a DTMF keypad and passes each key press to a presenter, which drives the screen back
 * through the IDtmf methods. onAttach obtains the presenter and the host's CloseListener.
 * onCreateView wires every key to onClick. onResume hands this fragment to the presenter through
 * attachView, and onPause notifies the presenter. addSymbolToCommandEdit appends each entered
 * symbol and recomputes the text alignment. closeScreen delegates closing to the host activity.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.mvp.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.feature_dial_out.dtmf.custom_view.DtmfButton;
import com.mibevo.neomobile.feature_dial_out.dtmf.mvp.presenter.DtmfPresenter;
import com.mibevo.neomobile.feature_dial_out.dtmf.mvp.presenter.DtmfPresenterImpl;
import com.mibevo.neomobile.infrastructure.PresenterStorage;

import com.mibevo.neomobile.logging.Logger;

public class DtmfFragment extends Fragment implements View.OnClickListener, IDtmf {
    private static final String TAG = "DtmfFragment";

    public TextView commandText;
    /**
     * Either reused from PresenterStorage or newly created in initPresenter, so it can be shared
     * with a PresenterStorage fragment kept in the same FragmentManager.
     */
    public DtmfPresenter presenter;
    public CloseListener closeListener;

    @Override
    public void closeScreen() {
        Logger.debug(TAG, "closeDtmfScreen");

        // closeListener is set in onAttach, so this must not run before the fragment is attached.
        closeListener.close();
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.debug(TAG, "onAttach");
        super.onAttach(activity);

        // The presenter is obtained here, before any view exists, because onClick, onResume and
        // onPause all dereference it.
        initPresenter();

        // The host activity must implement CloseListener, otherwise this cast throws
        // ClassCastException during attach.
        closeListener = (CloseListener) activity;
    }

    private void initPresenter() {
        Logger.debug(TAG, "initPresenter");

        FragmentManager fragmentManager = getFragmentManager();

        // A null result means no presenter of this class is stored yet, which sends control into
        // the creation branch below.
        presenter = PresenterStorage.getPresenter(fragmentManager, DtmfPresenterImpl.class);

        if (presenter == null) {
            DtmfPresenterImpl newPresenter = new DtmfPresenterImpl();
            presenter = newPresenter;

            PresenterStorage presenterStorage =
                    (PresenterStorage) fragmentManager.findFragmentByTag("PresenterStorage");

            // The storage fragment is added only once per FragmentManager under the
            // "PresenterStorage" tag, so repeated attaches do not register duplicates.
            if (presenterStorage == null) {
                presenterStorage = new PresenterStorage();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(presenterStorage, "PresenterStorage");
                transaction.commit();
            }

            // The presenter is put on the storage object directly instead of after the transaction
            // runs, because commit only schedules the add.
            presenterStorage.presenter = newPresenter;
        }
    }

    @Override
    public void onClick(View view) {
        Logger.debug(TAG, "onClick, view[" + view + "]");

        switch (view.getId()) {
            case R.id.dial_out_dtmf_tone_1:
            case R.id.dial_out_dtmf_tone_2:
            case R.id.dial_out_dtmf_tone_3:
            case R.id.dial_out_dtmf_tone_4:
            case R.id.dial_out_dtmf_tone_5:
            case R.id.dial_out_dtmf_tone_6:
            case R.id.dial_out_dtmf_tone_7:
            case R.id.dial_out_dtmf_tone_8:
            case R.id.dial_out_dtmf_tone_9:
            case R.id.dial_out_dtmf_tone_0:
            case R.id.dial_out_dtmf_tone_star:
            case R.id.dial_out_dtmf_tone_hash:
                // Each tone id belongs to a DtmfButton, so the cast holds, and the symbol sent is
                // that button's action text. Ids not listed in this switch are ignored.
                DtmfButton dtmfButton = (DtmfButton) view;
                presenter.onToneClicked(dtmfButton.getActionText());
                break;
            case R.id.dial_out_dtmf_close_screen_button:
                presenter.onCloseClicked();
                break;
        }
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause");

        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");

        super.onResume();
        // The view is attached on every resume, so the presenter can call back into this fragment
        // only while it is resumed.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        Logger.debug(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_dtmf, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        Logger.debug(TAG, "initViews, rootView[" + rootView + "]");

        commandText = rootView.findViewById(R.id.dial_out_dtmf_command_text);

        rootView.findViewById(R.id.dial_out_dtmf_tone_0).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_1).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_2).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_3).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_4).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_5).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_6).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_7).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_8).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_9).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_hash).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_tone_star).setOnClickListener(this);
        rootView.findViewById(R.id.dial_out_dtmf_close_screen_button).setOnClickListener(this);
    }

    @Override
    public void addSymbolToCommandEdit(char  symbol) {
        Logger.debug(TAG, "addSymbolToCommandEdit");

        // The concatenation turns the char into a String, because TextView.append takes a
        // CharSequence.
        commandText.append("" + symbol);

        // Alignment is recomputed after each append, because the width test depends on the new
        // text length.
        applyTextGravity();
    }

    // Aligns the text to the end once it no longer fits, otherwise centers it
    private void applyTextGravity() {
        // One Rect is reused: it first receives the bounds of the whole text, then those of its
        // first character.
        Rect textBounds = new Rect();

        commandText.getPaint().getTextBounds(
                  commandText.getText().toString(),
                  0,
                  commandText.getText().length(),
                  textBounds);

        int textWidth = textBounds.width();

        // Measuring the range 0 to 1 needs at least one character, which holds because this runs
        // only after an append.
        commandText.getPaint().getTextBounds(
                commandText.getText().toString(),
                0,
                1,
                textBounds);

        int symbolWidth = textBounds.width() + commandText.getPaddingStart();

        int viewWidth = commandText.getMeasuredWidth();

        Logger.debug(TAG,
                "applyTextGravity, textWidth[" + textWidth + "], symbolWidth[" + symbolWidth
                + "], viewWidth[" + viewWidth + "]");

        // With a first-character width of 20 plus 16 padding, the reserve is 36. In a 320-pixel
        // view, text 300 wide meets 300 >= 284 and aligns to the end, keeping the latest digits
        // visible. Text 200 wide stays centered.
        if (textWidth >= viewWidth - symbolWidth) {
            commandText.setGravity(Gravity.END);
        } else {
            commandText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Implemented by the host activity and looked up in onAttach.
     */
    public interface CloseListener {
        void close();
    }
}
