package internal.client.app.features.incall.participants;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.mibevo.neomobile.features.in_call.participants.CallParticipantsListFragment;

import java.util.List;

import app.client.core.widget.PopupMenuWithIcon;
import app.mibevo.MibevoParticipant;
import internal.client.app.features.incall.participants.menu.MenuItemModel;

/**
 * Shows a participant's menu (the items the host gives for them) under the row's anchor and hands
 * the chosen item to the host. It remembers the selected row so the menu can come back after a
 * configuration change.
 */
public class MenuPopupController {

    public interface ParticipantSource {
        MibevoParticipant getParticipant(int selectedIndex);
    }

    public final ParticipantSource participantSource;
    public int selectedIndex = -1;
    public String selectedParticipantId;
    public PopupMenuWithIcon activePopup;

    public MenuPopupController(ParticipantSource participantSource) {
        this.participantSource = participantSource;
    }

    public void showPopup(MibevoParticipant participant, View anchor) {
        // The host is the activity the list's rows were inflated in.
        CallParticipantsListFragment.ParticipantsListHost host =
                (CallParticipantsListFragment.ParticipantsListHost) anchor.getContext();
        List<MenuItemModel> items = host.getMenuItems(participant);
        PopupMenuWithIcon popup = new PopupMenuWithIcon(anchor.getContext(), anchor, Gravity.END);
        for (MenuItemModel model : items) {
            MenuItem item = popup.menu.add(0, model.id, 0, model.title);
            if (model.iconRes != 0) {
                item.setIcon(model.iconRes);
            }
            item.setOnMenuItemClickListener(menuItem -> {
                selectedIndex = -1;
                selectedParticipantId = null;
                host.onMenuItemSelected(model);
                return true;
            });
        }
        activePopup = popup;
        popup.show();
    }

    /** Hides the shown popup; false when there was none to hide. */
    public boolean hideActivePopup() {
        if (activePopup == null || !activePopup.menuHelper.isShowing()) {
            return false;
        }
        activePopup.menuHelper.dismiss();
        activePopup = null;
        return true;
    }

    public void dismiss() {
        hideActivePopup();
        selectedIndex = -1;
        selectedParticipantId = null;
    }
}
