/*
 * A frame layout that inflates three DotViews for a loading indicator. When created with layout
 * attributes, it reads a resource array of three backgrounds (by default the gray list), applies
 * one to each dot in order and starts each dot's fade animation. A view created without attributes
 * keeps the inflated backgrounds and starts no animation.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mibevo.neomobile.R;

import app.AppStyleables;

public class LoadingView extends FrameLayout {

        public DotView startDot;
        public DotView midDot;
        public DotView finishDot;

        public LoadingView(Context context) {
                super(context);

                initViews(null);
        }

        public LoadingView(Context context, AttributeSet attrs) {
                super(context, attrs);

                initViews(attrs);
        }

        public LoadingView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);

                initViews(attrs);
        }

        public final void initViews(AttributeSet attributeSet) {
                inflate(getContext(), R.layout.loading_dots_view, this);

                startDot = (DotView) findViewById(R.id.dot_view_start);
                midDot = (DotView) findViewById(R.id.dot_view_mid);
                finishDot = (DotView) findViewById(R.id.dot_view_finish);

                // Only this branch sets the dot backgrounds and starts their animations.
                if (null != attributeSet) {
                        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                                attributeSet,
                                AppStyleables.LoadingView,
                                0, 0);

                        // Index 0 names an array resource, not a drawable.
                        int backgrounds = a.getResourceId(0,
                                R.array.loading_view_list_gray);

                        a.recycle();

                        // Must come before the animations start, since startFadeAnimation casts
                        // whatever background is set at that point.
                        setBackgrounds(backgrounds);

                        startDot.startFadeAnimation();
                        midDot.startFadeAnimation();
                        finishDot.startFadeAnimation();

                }
        }

        private void setBackgrounds(int id) {
                TypedArray backgrounds = getResources().obtainTypedArray(id);

                // Array entries 0, 1 and 2 go to the start, middle and finish dots; an entry that
                // is missing reads as -1.
                startDot.setBackgroundResource(backgrounds.getResourceId(0, -1));
                midDot.setBackgroundResource(backgrounds.getResourceId(1, -1));
                finishDot.setBackgroundResource(backgrounds.getResourceId(2, -1));

                backgrounds.recycle();
        }
}
