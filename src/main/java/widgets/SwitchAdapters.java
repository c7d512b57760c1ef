package widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.widget.CompoundButton;

/**
 * The camera and microphone switches show the state that their view model holds: with
 * toggleOnClick false a tap runs the switch's click listener but leaves the checked state to the
 * binding.
 */
public final class SwitchAdapters {

    private SwitchAdapters() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setToggleOnClick(CompoundButton view, boolean toggleOnClick) {
        if (toggleOnClick) {
            view.setOnTouchListener(null);
            return;
        }
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    if (event.getX() >= 0 && event.getY() >= 0 && event.getX() < v.getWidth() && event.getY() < v.getHeight()) {
                        v.callOnClick();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        });
    }
}
