/*
 * Forwards radio group selection changes to a handler, always with index 2; the int given to the
 * constructor is ignored, so every instance reports the same index.
 */
package app.listeners;

import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioCheckHandler handler;

    public interface RadioCheckHandler {
        void onChecked(int index, RadioGroup group, int checkedId);
    }

    public RadioCheckListener(RadioCheckHandler handler, int i) {
        this.handler = handler;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.handler.onChecked(2, radioGroup, checkedId);
    }
}
