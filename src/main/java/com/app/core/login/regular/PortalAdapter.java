package com.app.core.login.regular;

import android.content.Context;

import android.widget.ArrayAdapter;

import com.mibevo.neomobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal picker's entries: the portals signed in to before, then the entry that adds a new
 * portal.
 */
public class PortalAdapter extends ArrayAdapter<String> {

    public PortalAdapter(Context context, List<String> portalNames) {
        super(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(portalNames));
        add(context.getString(R.string.LOGIN__add_new_portal));
    }
}
