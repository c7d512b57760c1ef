package com.mibevo.neomobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import i.d.a.a.c.k.p_2;

/**
 * Detail pane for the about screen. It inherits the Up button handling and the entrance-reason
 * argument from DetailsFragment.
 */
public class AboutDetailFragment extends DetailsFragment {

    public static final String TAG = "AboutDetailFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        p_2.c(TAG, "onCreateView args " + getArguments());
        View fragmentView = inflater.inflate(R.layout.fragment_about_detail, container, false);
        return fragmentView;
    }
}
