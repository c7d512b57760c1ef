/*
 * Per-row check listener for OutboundPreferenceAdapter that makes the row at a fixed position the
 * selected one.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OutboundPreferenceAdapter owner;
    public final int position;

    public OptionCheckListener(OutboundPreferenceAdapter owner, int index) {
        this.owner = owner;
        this.position = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        OutboundPreferenceAdapter owner = this.owner;
        int position = this.position;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The same steps run whether the box was checked or unchecked: store the position, report
        // it through onSelected, then refresh every row against the new selection.
        owner.setSelectedIndex(position);
        owner.getOnSelected().invoke(position);
        owner.notifyDataSetChanged();
    }
}
