/*
 * Lays out SideMenuItem children as a tab bar or rail, moves tabs beyond a per-orientation limit
 * into a popup behind a generated "more" tab, and keeps one tab highlighted. applyAttributes runs
 * from every constructor and fills in the limits, the style resources and the two item lists.
 * onMeasure then rebuilds visibleItems on each pass, sizes the tabs, applies tints and calls
 * refreshSelection. Selection flows through selectTab, which updates the highlighted item and the
 * overflow state, then tells the main activity's presenter about the tab and shows the matching
 * screen. selectedTabId and selectionPerformed survive recreation through the saved-state Bundle.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.color.MaterialColors;

import com.mibevo.neomobile.R;
import com.mibevo.neomobile.activity.main_activity.MainActivity;
import com.mibevo.neomobile.features.rooms.RoomsFragment;
import com.mibevo.neomobile.features.search.SearchFragment;
import com.mibevo.neomobile.fragment.SettingsTabFragment;
import com.mibevo.neomobile.fragment.contacts.ContactsFragment;
import com.mibevo.neomobile.fragment.meetings.MeetingsFragment;

import app.client.base.ui.main.MainActivityPresenter;
import app.client.base.ui.main.MainActivityTabListener;
import app.client.core.screen.main.ShowDialOutRunnable;
import app.client.core.widget.OverflowMenuItemClickListener;
import app.client.core.widget.PopupMenuWithIcon;
import app.client.core.widget.SideMenuSelectionListener;
import com.mibevo.neomobile.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SideMenu extends LinearLayout {

    /**
     * Marker type with no methods; selectTab casts any non-null listener to
     * MainActivityTabListener, so only that kind may be set.
     */
    public interface OnTabSelectedListener {
    }

    /**
     * Id of the highlighted tab; -1 means none, which makes refreshSelection fall back to the
     * first visible item.
     */
    public int selectedTabId;

    /**
     * Tab limits per screen orientation; Integer.MAX_VALUE when unset, which keeps every tab
     * visible.
     */
    public int maxPortraitTabs;
    public int maxLandscapeTabs;

    public OnTabSelectedListener tabSelectedListener;

    public int textSizeResId;
    public int textColorResId;

    public int iconColorResId;

    public boolean showTabText;
    /**
     * Id of the generated more button; it stays 0 until an overflow is built, and
     * updateOverflowState reads 0 as no overflow.
     */
    public int moreTabId;

    /**
     * 0 gives square tabs sized from the cross axis and 1 splits the main axis evenly; other
     * values leave tab sizes as they are.
     */
    public int tabGravity;

    /**
     * visibleItems is rebuilt on each measure pass from the shown children; overflowItems holds
     * tabs removed from the layout and offered in overflowMenu.
     */
    public List<SideMenuItem> visibleItems;
    public List<SideMenuItem> overflowItems;

    public PopupMenuWithIcon overflowMenu;

    /**
     * Whether a selection has already been reported to the listener; the deferred selectTab in
     * refreshSelection notifies only while this is false.
     */
    public boolean selectionPerformed;

    public SideMenu(Context context) {
        super(context);
        applyAttributes(null);
    }

    public SideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public SideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * Reads the styleable with fallbacks: text size and colors default to app resources, gravity
     * to 0, the selected id to -1 and text to shown. The tab limits are integer resources looked
     * up by id, so a missing attribute yields Integer.MAX_VALUE rather than 0.
     */
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SideMenu);
        textSizeResId = a.getResourceId(8, R.dimen.secondary_text_size);
        textColorResId = a.getResourceId(7, R.color.color_select_tab_state);
        iconColorResId = a.getResourceId(4, R.color.color_select_tab_state);
        tabGravity = a.getInt(3, 0);
        selectedTabId = a.getResourceId(0, -1);
        showTabText = a.getBoolean(9, true);

        int maxPortraitTabsId = a.getResourceId(2, -1);
        if (maxPortraitTabsId == -1) {
            maxPortraitTabs = Integer.MAX_VALUE;
        } else {
            maxPortraitTabs = getResources().getInteger(maxPortraitTabsId);
        }

        int maxLandscapeTabsId = a.getResourceId(1, -1);
        if (maxLandscapeTabsId == -1) {
            maxLandscapeTabs = Integer.MAX_VALUE;
        } else {
            maxLandscapeTabs = getResources().getInteger(maxLandscapeTabsId);
        }

        a.recycle();

        // The lists are created here because every constructor ends in this method; onMeasure and
        // the selection helpers assume they are non-null.
        visibleItems = Collections.synchronizedList(new ArrayList<>());
        overflowItems = Collections.synchronizedList(new ArrayList<>());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stretches the menu along its main axis whatever the layout file says.
        if (getOrientation() == HORIZONTAL) {
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Cleared so each measure pass rebuilds the visible list from the current children without
        // duplicates.
        visibleItems.clear();

        int orientation = getResources().getConfiguration().orientation;
        int childCountToShow = getChildCountToShow();
        int childCount = getChildCount();

        // Overflow is needed only when the limit for the current orientation is smaller than the
        // child count; an unset limit of Integer.MAX_VALUE never triggers it.
        boolean withOverflow = (orientation == Configuration.ORIENTATION_PORTRAIT && maxPortraitTabs < childCount)
                || (orientation == Configuration.ORIENTATION_LANDSCAPE && maxLandscapeTabs < childCount);

        if (withOverflow) {
            // Moves the tabs that don't fit (the last visible slot included) into the overflow menu
            int countToShow = getChildCountToShow();
            int countToHideAndAddToOverFlow = getChildCount();
            // Removing a child shifts later ones down, so i-- keeps reading the same index until
            // it holds null; i then runs up to the old child count. Example: with a limit of 4 and
            // 6 tabs, the loop starts at index 3, moves tabs 4 to 6 into overflowItems and leaves
            // 3 children.
            for (int i = countToShow - 1; i < countToHideAndAddToOverFlow; i++) {
                SideMenuItem tabItem = (SideMenuItem) getChildAt(i);
                if (tabItem != null) {
                    overflowItems.add(tabItem);
                    removeView(tabItem);
                    i--;
                }
            }

            SideMenuItem moreButton = new SideMenuItem(getContext());
            moreButton.setIcon(R.drawable.ic_more_default);
            moreButton.setText(getContext().getString(R.string.GENERIC__more));
            moreButton.setTextVisibility(showTabText ? View.VISIBLE : View.GONE);
            moreTabId = R.id.more_tab;
            moreButton.setId(moreTabId);
            // Inserted at min(limit, current count), which in the example above is index 3. The
            // more button therefore takes the last of the 4 slots, and getChildAt(...-1) below
            // resolves to it as the popup anchor.
            addView(moreButton, getChildCountToShow());

            Context wrapper = getContext();
            overflowMenu = new PopupMenuWithIcon(wrapper, getChildAt(getChildCountToShow() - 1), Gravity.START);

            Menu instance = overflowMenu.menu;
            int itemId = 0;

            // Each overflow tab becomes a popup entry with the tab's id, text and icon; itemId
            // tracks the entry just added because add appends in order.
            for (SideMenuItem tab : overflowItems) {
                instance.add(0, tab.getId(), 0, tab.getText()).setIcon(tab.getIcon());
                MenuItem currentItem = instance.getItem(itemId);
                currentItem.setOnMenuItemClickListener(new OverflowMenuItemClickListener(this, tab));
                itemId++;
            }

            // states[0] is the not-selected state and states[1] the selected one; the theme's
            // primary and accent colors are used when the color list has no match.
            int[][] states = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
            ColorStateList colorStateList = overflowMenu.context.getResources().getColorStateList(iconColorResId);
            overflowMenu.color = colorStateList.getColorForState(states[0],
                    MaterialColors.getColor(overflowMenu.context, R.attr.colorPrimary, 0));
            overflowMenu.selectedColor = colorStateList.getColorForState(states[1],
                    MaterialColors.getColor(overflowMenu.context, R.attr.colorAccent, 0));
            Log.i("PopupMenuWithIcon",
                    "mColor : " + overflowMenu.color + "; mSelectedColor : " + overflowMenu.selectedColor);
            overflowMenu.setSelectedId(selectedTabId);
        }

        // childCountToShow was taken before the overflow changes; in the example it is 4, matching
        // the 3 kept tabs plus the more button.
        for (int i = 0; i < childCountToShow; i++) {
            View child = getChildAt(i);
            // A child must be a SideMenuItem to be sized and tracked; otherwise the pass throws.
            if (child instanceof SideMenuItem || !child.getParent().equals(this)) {
                SideMenuItem tab = (SideMenuItem) child;

                switch (getTabGravity()) {
                    // Square tabs: on a horizontal bar 150 px tall, each tab is 150 px wide and
                    // its icon 50 by 50, a third of the side.
                    case 0:
                        if (getOrientation() == HORIZONTAL) {
                            int size = getMeasuredHeight();
                            tab.getLayoutParams().width = size;
                            tab.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            tab.iconView.getLayoutParams().width = size / 3;
                            tab.iconView.getLayoutParams().height = size / 3;
                        } else {
                            int size = getMeasuredWidth();
                            tab.getLayoutParams().height = size;
                            tab.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            tab.iconView.getLayoutParams().width = size / 3;
                            tab.iconView.getLayoutParams().height = size / 3;
                        }
                        break;
                    // Equal split: a horizontal bar 1000 px wide with 4 children gives 250 px per
                    // tab.
                    case 1:
                        int totalChildCount = getChildCount();
                        if (getOrientation() == HORIZONTAL) {
                            tab.getLayoutParams().width = getMeasuredWidth() / totalChildCount;
                            tab.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            tab.getLayoutParams().height = getMeasuredHeight() / totalChildCount;
                            tab.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        break;
                }

                tab.setTextVisibility(showTabText ? View.VISIBLE : View.GONE);
                visibleItems.add(tab);
            } else {
                throw new IllegalStateException("Only CustomTabItem can be the child of CustomTabLayout");
            }
        }

        // Tints and text style come from the menu's resources, so every visible tab looks alike,
        // the generated more button included.
        for (SideMenuItem tabItem : visibleItems) {
            Drawable drawable = tabItem.iconView.getDrawable();
            if (drawable != null) {
                drawable.setTintList(tabItem.getResources().getColorStateList(iconColorResId));
                tabItem.iconView.setImageDrawable(drawable);
            }
            tabItem.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabItem.getResources().getDimension(textSizeResId));
            tabItem.textView.setTextColor(tabItem.getResources().getColorStateList(textColorResId));
        }

        refreshSelection();

        // The last visible item is the more button here; its listener lets a click on it dismiss
        // the overflow popup.
        if (withOverflow) {
            visibleItems.get(visibleItems.size() - 1).setOnSelectionListener(new SideMenuSelectionListener(this));
        }
    }

    /**
     * Limit for the current orientation, capped by the actual child count; any orientation other
     * than portrait uses the landscape limit.
     */
    public int getChildCountToShow() {
        int count = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? maxPortraitTabs
                : maxLandscapeTabs;
        return Math.min(count, getChildCount());
    }

    /**
     * A state that is not a Bundle passes through unchanged. A missing flag counts as a selection
     * already performed, so restoring does not notify the listener again.
     */
    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        Parcelable superState = savedState;

        if (savedState instanceof Bundle) {
            Bundle bundle = (Bundle) savedState;
            selectedTabId = bundle.getInt("BUNDLE_SELECTED_TAB_ID", selectedTabId);
            selectionPerformed = bundle.getBoolean("BUNDLE_WAS_SELECTION_PERFORMED", true);
            superState = bundle.getParcelable("BUNDLE_SUPER_STATE");
        }

        super.onRestoreInstanceState(superState);
    }

    /**
     * Wraps the parent's state in a Bundle together with the selected id and the flag, the format
     * that onRestoreInstanceState unpacks.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_SELECTED_TAB_ID", selectedTabId);
        bundle.putBoolean("BUNDLE_WAS_SELECTION_PERFORMED", selectionPerformed);
        bundle.putParcelable("BUNDLE_SUPER_STATE", superState);

        return bundle;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setSelectedItem(int newItemId) {
        selectedTabId = newItemId;
        refreshSelection();
    }

    /**
     * With a known selection or no visible tabs, highlights the tab now and defers selectTab to
     * the next layout, once tabs are sized; the listener removes itself so it runs once. Otherwise
     * only the first visible tab is highlighted, with no notification.
     */
    public final void refreshSelection() {
        if (selectedTabId != -1 || visibleItems.isEmpty()) {
            updateSelectedState(selectedTabId);
            updateOverflowState(selectedTabId);
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    selectTab(selectedTabId, !selectionPerformed);
                    removeOnLayoutChangeListener(this);
                }
            });
        } else {
            visibleItems.get(0).setSelected(true);
        }
    }

    /**
     * Highlights newTabId and records it. When notifying, it also updates the presenter's banner
     * and shows the screen for that tab.
     */
    public void selectTab(int newTabId, final boolean notifySelectionListener) {
        // The more button never becomes the selected tab, so the highlighted real tab survives a
        // click on it.
        if (newTabId == moreTabId) {
            return;
        }

        updateSelectedState(newTabId);
        updateOverflowState(newTabId);
        selectedTabId = newTabId;

        // Without a listener, or when notification is off, only the highlight and selectedTabId
        // change.
        if (tabSelectedListener == null || !notifySelectionListener) {
            return;
        }

        selectionPerformed = true;

        boolean isChildOfSideMenu = false;

        for (SideMenuItem tab : visibleItems) {
            if (tab.getId() == newTabId) {
                isChildOfSideMenu = true;
                break;
            }
        }

        // Looks up the selected tab's title; the result is not used
        if (isChildOfSideMenu) {
            findItemById(visibleItems, newTabId).getText();
        } else if (overflowMenu != null && overflowMenu.menu.findItem(newTabId) != null) {
            overflowMenu.menu.findItem(newTabId).getTitle().toString();
        }

        MainActivityTabListener listener = (MainActivityTabListener) tabSelectedListener;
        MainActivityPresenter presenter = listener.activity.presenter;
        // The presenter gets the new tab before the banner decision; the banner shows only when
        // the tab allows it and one was requested.
        presenter.currentTabId = newTabId;
        boolean showBanner = presenter.showConnectionBannerOnThisTab();
        Logger.info("MainActivityPresenter", "onTabChanged, showConnectionBannerOnThisTab " + showBanner);
        if (showBanner && presenter.connectionBannerRequested) {
            presenter.showConnectionBanner();
        } else {
            presenter.hideConnectionBanner();
        }

        switch (newTabId) {
            case R.id.contacts_tab:
                Logger.info("MainActivity", "tabSelected, contacts_tab");
                listener.activity.updateTitle(R.string.GENERIC__contacts);
                MainActivity.showFragment(listener.activity, new ContactsFragment());
                return;
            // Dial-out is posted to the activity's handler instead of being shown directly like
            // the other tabs.
            case R.id.dial_out_tab:
                Logger.info("MainActivity", "tabSelected, dial_out_tab");
                listener.activity.updateTitle(R.string.TAB__dial_out);
                listener.activity.handler.post(new ShowDialOutRunnable(listener));
                return;
            case R.id.meetings_tab:
                Logger.info("MainActivity", "tabSelected, meetings_tab");
                listener.activity.updateTitle(R.string.MEETINGS__todays_meetings);
                MainActivity.showFragment(listener.activity, new MeetingsFragment());
                return;
            case R.id.rooms_tab:
                Logger.info("MainActivity", "tabSelected, rooms_tab");
                listener.activity.updateTitle(R.string.GENERIC__rooms);
                MainActivity.showFragment(listener.activity, new RoomsFragment());
                return;
            case R.id.search_tab:
                Logger.info("MainActivity", "tabSelected, search_tab");
                listener.activity.updateTitle(R.string.SEARCH__title);
                MainActivity.showFragment(listener.activity, new SearchFragment());
                return;
            case R.id.settings_tab:
                listener.activity.updateTitle(R.string.SETTINGS__title);
                MainActivity.showFragment(listener.activity, new SettingsTabFragment());
                return;
            // Unknown ids leave the title and content unchanged; the banner update above still
            // happens.
            default:
                return;
        }
    }

    public final void updateSelectedState(int selectedTab) {
        for (SideMenuItem item : visibleItems) {
            item.setSelected(item.getId() == selectedTab);
        }
    }

    /**
     * Highlights the more button when the selected id belongs to an overflow tab and marks the
     * matching popup entry; returns early when no overflow was built.
     */
    public final void updateOverflowState(int selectedTab) {
        if (moreTabId == 0) {
            return;
        }
        visibleItems.get(visibleItems.size() - 1).setSelected(findItemById(overflowItems, selectedTab) != null);

        overflowMenu.setSelectedId(selectedTab);
    }

    /**
     * Linear search by view id; returns null when no item matches, which updateOverflowState
     * treats as not in the overflow.
     */
    public final SideMenuItem findItemById(List<SideMenuItem> list, int itemId) {
        for (SideMenuItem item : list) {
            if (item.getId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public int getTabGravity() {
        return tabGravity;
    }

}
