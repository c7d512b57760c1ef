package internal.client.app.features.incall.participants;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.mibevo.MibevoParticipant;

/**
 * Shows the selected participant's menu again once the list is about to draw in the new
 * configuration, anchored to that row's menu button; it runs once.
 */
public class PopupPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final MenuPopupController controller;
    private final RecyclerView list;

    public PopupPreDrawListener(MenuPopupController controller, RecyclerView list) {
        this.controller = controller;
        this.list = list;
    }

    @Override
    public boolean onPreDraw() {
        list.getViewTreeObserver().removeOnPreDrawListener(this);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(controller.selectedIndex);
        if (holder instanceof ParticipantsAdapter.ViewHolder) {
            MibevoParticipant participant = controller.participantSource.getParticipant(controller.selectedIndex);
            View anchor = ((ParticipantsAdapter.ViewHolder) holder).menuButton;
            controller.showPopup(participant, anchor);
        }
        return true;
    }
}
