/*
 * An image view that carries a checked flag and shows it through the standard checked drawable
 * state, so state-list drawables can switch on it. The flag starts from the layout's android
 * checked attribute, or from the applied style when the tag does not set it to true. Clicks reach
 * a wrapper installed through the custom setOnClickListener overload, which flips the flag (unless
 * turned off) and then calls the caller's listener. The plain OnClickListener setter is blocked so
 * that every click goes through this path.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.views.ClickHandler;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    /**
     * Merged into the drawable state only while checked, so selector items keyed on state_checked
     * match.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    
    /**
     * Read on every click, so a change takes effect from the next click.
     */
    public boolean mToggleOnClick = true;
    public boolean mChecked = false;

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Reads the value written directly on the layout tag and yields false when the
            // attribute is absent.
            mChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);

            int attributSet = attrs.getStyleAttribute();

            // The style is consulted only when the tag did not give true. A tag value of false
            // therefore still loses to a style that sets checked to true.
            if (!mChecked && attributSet != 0) {
                int[] attr2 = {android.R.attr.checked};
                Context otherContext = getContext();

                TypedArray styledAttributes = otherContext.obtainStyledAttributes(attributSet, attr2);

                mChecked = styledAttributes.getBoolean(0, false);

                styledAttributes.recycle();
            }
        }

        // An empty listener is installed so clicks toggle the state from construction on, even if
        // no caller ever registers one.
        setOnClickListener(new OnCheckableImageViewClickListener() {
            @Override
            public void onClick(CheckableImageView view) {
            }
        });
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the drawable refresh when the value does not change.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public void setOnClickListener(final OnCheckableImageViewClickListener listener) {
        if (listener == null) {
            super.setOnClickListener(null);
        } else {
            super.setOnClickListener(new ClickHandler() {
                @Override
                public void onClicked(View view) {
                    // The toggle runs before the listener, so the listener sees the new state.
                    if (mToggleOnClick) {
                        toggle();

                    }

                    listener.onClick((CheckableImageView) view);
                }
            });
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Any plain OnClickListener is refused with an exception. Clicks therefore cannot bypass
        // the toggling wrapper above.
        throw new RuntimeException(" Please use setOnCheckedChangeListener(OnCheckableImageViewClickListener listener) instead");
    }

    public void setToggleOnClick(boolean toggleTransparency) {
        mToggleOnClick = toggleTransparency;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Does nothing with the flag.
     */
    public void setAlwaysVisible(boolean visible) {
        // No-op
    }

    public interface OnCheckableImageViewClickListener {
        void onClick(CheckableImageView view);
    }
}
