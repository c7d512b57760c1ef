package com.mibevo.neomobile.conference_ui.in_call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The in-call chat message popup. The conference screen places it above the jump bar and fades it
 * out.
 */
public class ChatNotificationView extends FrameLayout {

    /** The view that is placed and faded: the popup itself. */
    public final View root = this;
    /** The jump bar top it was last placed above. */
    public float yRelative;
    public boolean isShowing;

    public ChatNotificationView(Context context) {
        super(context);
    }

    public ChatNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
