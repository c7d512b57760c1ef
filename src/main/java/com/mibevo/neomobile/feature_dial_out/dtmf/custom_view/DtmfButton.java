/*
 * Dial-pad key view that inflates a layout holding a large action character and a smaller
 * secondary text. When constructed from XML it reads both texts, two text sizes, padding for each
 * orientation and a margin from AppStyleables.DtmfButton. It throws unless the action text is
 * exactly one character. The padding and the action text size depend on the screen orientation;
 * they are applied once in applyAttributes and again whenever onConfigurationChanged reports a new
 * orientation. getActionText returns that single character.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.custom_view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevo.neomobile.R;

import app.AppStyleables;

/**
 * Dial-pad key showing a single action character plus a secondary char text. Sizes and paddings
 * come from AppStyleables.DtmfButton.
 */
public class DtmfButton extends FrameLayout {

    /**
     * Set only from XML attributes; with no AttributeSet these fields keep their Java defaults of
     * null and 0.
     */
    public CharSequence actionText;
    public CharSequence charText;
    public float actionTextSize;
    public float charTextSize;
    public float portraitPadding;
    public float landscapePadding;
    public float charMargin;

    public TextView actionTextView;
    public TextView charTextView;

    /**
     * Constructor for building the view in code: it inflates the child views but reads no
     * attributes.
     */
    public DtmfButton(Context context) {
        super(context);
        applyAttributes(null);
    }

    public DtmfButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public DtmfButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        // The layout is inflated into this view first so that the findViewById lookups below can
        // find the child views.
        inflate(getContext(), R.layout.dtmf_button, this);
        actionTextView = findViewById(R.id.dtmf_button_action_text);
        charTextView = findViewById(R.id.dtmf_button_char_text);

        // Without attributes, the single-character check and the size setup below are skipped
        // entirely.
        if (null == attrs) {
            return;
        }

        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, AppStyleables.DtmfButton);
        // The indices follow the order of AppStyleables.DtmfButton and must change with it.
        actionText = styledAttrs.getText(0);
        charText = styledAttrs.getText(6);
        // If the attribute is missing, the size falls back to the given dimension resource,
        // converted to pixels.
        actionTextSize = styledAttrs.getDimension(2, getResources().getDimensionPixelSize(R.dimen.huge_text_size));
        charTextSize = styledAttrs.getDimension(1, getResources().getDimensionPixelSize(R.dimen.chat_initials_text_size));
        portraitPadding = styledAttrs.getDimension(4, 0);
        landscapePadding = styledAttrs.getDimension(3, 0);
        charMargin = styledAttrs.getDimension(5, 0);
        styledAttrs.recycle();

        // An empty action text or a longer one such as "12" throws; a single character such as "5"
        // passes.
        if (TextUtils.isEmpty(actionText) || actionText.length() > 1) {
            throw new IllegalStateException("DTMF action char cannot be empty and must consist of ONLY single character");
        }
        actionTextView.setText(actionText);
        charTextView.setText(charText);
        // Rounds to whole pixels, so a margin of 7.6px becomes 8 on all four sides.
        int margin = Math.round(charMargin);
        // The cast requires the char text view's parent in the inflated layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams charTextViewLayoutParams = (LinearLayout.LayoutParams) charTextView.getLayoutParams();
        charTextViewLayoutParams.setMargins(margin, margin, margin, margin);
        int currentOrientation = getResources().getConfiguration().orientation;
        applyTextSizeByOrientation(currentOrientation);
    }

    public char getActionText() {
        // Safe to index 0 only after applyAttributes has checked that the text is exactly one
        // character.
        return actionText.toString().charAt(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyTextSizeByOrientation(newConfig.orientation);
    }

    public final void applyTextSizeByOrientation(int orientation) {
        String TAG = "DtmfButton";
        Log.d(TAG, new StringBuilder("applyTextSizeByOrientation, orientation[").append((orientation == Configuration.ORIENTATION_LANDSCAPE) ? "LANDSCAPE" : "PORTRAIT").append("]").toString());
        // Only ORIENTATION_LANDSCAPE picks the landscape values; any other value is treated as
        // portrait.
        int padding = Math.round((orientation == Configuration.ORIENTATION_LANDSCAPE) ? landscapePadding : portraitPadding);
        // In landscape the action character is drawn at charTextSize, so it shrinks to the
        // secondary text's size; in portrait it uses actionTextSize.
        float textSize = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? charTextSize : actionTextSize;
        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The top padding is always 0; left, right and bottom use the padding chosen for the
        // current orientation.
        setPadding(padding, 0, padding, padding);
    }

}
