/*
 * Builds one tab from the tab_item layout, holding an icon and a text label that come from XML
 * attributes or from setters. A click hands the tab's view id to the parent SideMenu's selectTab.
 * For an item carrying a selection listener, the click also dismisses the overflow popup. Equality
 * and hash use the view id only.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevo.neomobile.R;

import app.client.core.widget.SideMenuSelectionListener;

public class SideMenuItem extends FrameLayout {

    public ImageView iconView;
    public TextView textView;

    public int iconRes;
    public CharSequence text;

    public OnSelectionListener selectionListener;

    public SideMenuItem(Context context) {
        super(context);
        init(null);
    }

    public SideMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SideMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.tab_item, this);

        iconView = findViewById(R.id.tab_icon);
        textView = findViewById(R.id.tab_text);

        // Attributes are read only when inflated from XML; a missing icon becomes -1, which hides
        // the icon view.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SideMenuItem);
            iconRes = ta.getResourceId(2, -1);
            ta.recycle();

            ta = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            text = ta.getText(0);
            ta.recycle();

            updateIcon();
            textView.setText(text);
        }

        // Starts unselected so that the parent's refreshSelection decides which tab is
        // highlighted.
        setSelected(false);

        // Assumes the parent is a SideMenu; the cast fails otherwise.
        setOnClickListener(v -> {
            SideMenu customTabLayout = (SideMenu) getParent();
            customTabLayout.selectTab(getId(), true);
            // SideMenu sets this listener on its more button when it builds an overflow.
            if (selectionListener != null) {
                ((SideMenuSelectionListener) selectionListener).sideMenu.overflowMenu.menuHelper.dismiss();
            }
        });
    }

    public int getIcon() {
        return iconRes;
    }

    public void setIcon(int icon) {
        this.iconRes = icon;
        updateIcon();
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        textView.setText(text);
    }

    public void setTextVisibility(int visibility) {
        textView.setVisibility(visibility);
    }

    /**
     * -1 hides the icon and any other value is loaded as a drawable. Items built in code skip this
     * step in init, so their icon comes from setIcon.
     */
    public final void updateIcon() {
        if (iconRes == -1) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(getResources().getDrawable(iconRes));
        }
    }

    public interface OnSelectionListener {
    }

    public OnSelectionListener getOnSelectionListener() {
        return selectionListener;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Two items with the same view id are equal and hash alike, for example in list lookups such
     * as contains.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof SideMenuItem) && ((SideMenuItem) o).getId() == getId();
    }

}
