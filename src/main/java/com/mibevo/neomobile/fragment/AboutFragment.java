/*
 * Builds the about screen: it shows a version string and makes the links in the promotional text
 * tappable. It also counts taps on the logo so that every fourth tap opens the log filter dialog.
 * The tap count lives only in this instance and is not saved with instance state.
 */
package com.mibevo.neomobile.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.common.util.AvatarUtils;
import com.mibevo.neomobile.R;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Taps since the last time the dialog opened; it starts at zero in each new instance.
     */
    public int clickCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.about_fragment, container, false);

        TextView versionTextView = fragmentView.findViewById(R.id.about_layout_version);
        versionTextView.setText(getString(R.string.ABOUT__version, "20.2.0.3609"));

        // Tapping the logo several times opens the log filter dialog
        fragmentView.findViewById(R.id.about_layout_logo).setOnClickListener(this);

        TextView mibevoConnectTextView = fragmentView.findViewById(R.id.about_mibevo_neo_text);
        // LinkMovementMethod makes the spans produced by linkify respond to taps; without it the
        // links would render but do nothing.
        mibevoConnectTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mibevoConnectTextView.setText(AvatarUtils.linkify(getString(R.string.ABOUT__mibevo_connect)));
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        // Pre-increment: taps 1 to 3 only count, the fourth reaches 4, resets the count and opens
        // the dialog, so taps 5 to 8 open it again.
        if (++clickCount >= 4) {
            clickCount = 0;
            LogFilterDialogFragment dialog = new LogFilterDialogFragment();
            // With a null tag the dialog cannot be found later by tag.
            dialog.show(getParentFragmentManager(), null);
        }
    }
}
