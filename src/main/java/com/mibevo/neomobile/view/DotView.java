/*
 * A plain view whose background must be an AnimationDrawable; startFadeAnimation gives its frames
 * a 1000 ms fade in and out and starts it.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

public class DotView extends View {

        public DotView(Context context) {
                super(context);
        }

        public DotView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public DotView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        public void startFadeAnimation() {
                // The cast fails if the background is any other drawable, and a missing background
                // gives a null dereference.
                AnimationDrawable dotAnimation = (AnimationDrawable) getBackground();
                dotAnimation.setEnterFadeDuration(1000);
                dotAnimation.setExitFadeDuration(1000);

                dotAnimation.start();
        }
}
