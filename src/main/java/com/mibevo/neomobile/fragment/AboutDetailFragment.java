/*
 * Detail pane that logs its arguments at debug level and inflates the about-detail layout, while
 * the base class handles the Up arrow and the entrance reason.
 */
package com.mibevo.neomobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import app.logging.Logger2;
import app.utils.LogLevel2;

public class AboutDetailFragment extends DetailsFragment {

    public static final String TAG = "AboutDetailFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log(TAG, LogLevel2.Debug, "onCreateView args " + getArguments());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about_detail, container, false);
    }
}
