/*
 * Gives detail panes a shared lifecycle. The entrance reason is read from the arguments on attach,
 * and the options menu is enabled once the activity exists. The Up arrow is turned on in onStart
 * and off in onStop, and both steps check the same screen test. Pressing Up removes this pane with
 * a fragment transaction rather than finishing or navigating the activity.
 */
package com.mibevo.neomobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.extensions.ContextExtensions;
import app.logging.Logger2;
import app.utils.LogLevel2;

/**
 * Base for detail panes. It records how the pane was entered and, while started, shows the action
 * bar Up button when the screen is not a 720dp (tablet) one.
 */
public abstract class DetailsFragment extends Fragment {

    private static final String TAG = "DetailsFragment";

    public enum EntranceReason {
        ENTRANCE_REASON_SEARCH,
        ENTRANCE_REASON_LIST,
        ENTRANCE_REASON_SELF,
        ENTRANCE_REASON_CALL_BACK,
        ENTRANCE_REASON_MEETING
    }

    /**
     * Null when the arguments have no EXTRA_ENTRANCE_REASON entry; set on attach, so subclasses
     * can read it from onAttach onwards.
     */
    public EntranceReason entranceReason;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Every pane must be created with an arguments bundle, even one without the reason key,
        // because getArguments is dereferenced here.
        entranceReason = (EntranceReason) arguments.getSerializable("EXTRA_ENTRANCE_REASON");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment would not receive onOptionsItemSelected, so the Up item would
        // never reach it.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        Logger2.log(TAG, LogLevel2.Debug, ">> onDetach");
        super.onDetach();
        Logger2.log(TAG, LogLevel2.Debug, "<< onDetach");
    }

    @Override
    public void onStart() {
        Logger2.log(TAG, LogLevel2.Debug, ">> onStart");
        super.onStart();

        // Runs on every start, so the arrow comes back after the pane returns from the back stack
        // or from the background.
        initBackButton();
        Logger2.log(TAG, LogLevel2.Debug, "<< onStart");
    }

    @Override
    public void onStop() {
        Logger2.log(TAG, LogLevel2.Debug, "onStop");
        super.onStop();

        // Mirrors initBackButton: the same screen test decides, so on a 720dp screen the Up state
        // is left as others set it.
        removeBackButtonFromActionBar();
        Logger2.log(TAG, LogLevel2.Debug, "<< onStop");
    }

    private void initBackButton() {
        Logger2.log(TAG, LogLevel2.Debug, ">> initBackButton");
        // The arrow is shown only when isScreen720 is false; on a 720dp screen nothing is changed.
        boolean shouldBackButtonBeShown = !ContextExtensions.isScreen720(getActivity());
        Logger2.log(TAG, LogLevel2.Debug, "initBackButton, should back button be shown ? " + shouldBackButtonBeShown);
        if (shouldBackButtonBeShown) {
            initBackButtonForHandset();
        }
    }

    private void removeBackButtonFromActionBar() {
        Logger2.log(TAG, LogLevel2.Debug, ">> removeBackButtonFromActionBar");
        boolean shouldBackButtonBeRemoved = !ContextExtensions.isScreen720(getActivity());
        Logger2.log(TAG, LogLevel2.Debug, "removeBackButtonFromActionBar, should back button be removed ? "
                + shouldBackButtonBeRemoved);
        if (shouldBackButtonBeRemoved) {
            removeBackButtonFromHandset();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Removes only this pane, and the commit runs asynchronously; the activity itself
            // stays.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        // Returns false even for Up, so the selection is not reported as consumed and other
        // handlers, such as the activity, still see the item.
        return false;
    }

    private void initBackButtonForHandset() {
        // The host must be an AppCompatActivity with a support action bar set, since both are used
        // without checks.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void removeBackButtonFromHandset() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
    }
}
