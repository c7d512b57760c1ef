/*
 * Click listener shared by two kinds of caller, with behavior chosen by kind. Kind 0 treats target
 * and argument as a rating dialog and its binding. Any other kind treats them as a room list
 * adapter and a room.
 */
package dashboard;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.binding.RatingBinding;

import app.mibevo.MibevoRoom;

import rooms.RoomListAdapter;

public final class SwitchClickListener implements View.OnClickListener {
  // 0 submits a rating, any other value selects a room
  public final int kind;
  public final Object target;
  public final Object argument;

  public SwitchClickListener(Object target, Object argument, int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        // A target or argument of the wrong class throws ClassCastException at these casts.
        RatingDialog ratingDialog = (RatingDialog) this.target;
        RatingBinding ratingBinding = (RatingBinding) this.argument;
        Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
        Intrinsics.checkNotNullParameter(ratingBinding, "$this_with");
        // The bar's current rating goes to the dialog's listener before the dialog is dismissed.
        ratingDialog.listener.onRatingSubmitted(ratingBinding.ratingBar.getRating());
        ratingDialog.dismiss();
        break;
      default:
        RoomListAdapter roomListAdapter = (RoomListAdapter) this.target;
        MibevoRoom roomEntity = (MibevoRoom) this.argument;
        Intrinsics.checkNotNullParameter(roomListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(roomEntity, "$room");
        // When selection is disabled, the click does nothing.
        if (roomListAdapter.selectionEnabled) {
          roomListAdapter.listener.onRoomSelected(roomEntity);
          // The room id is recorded both in the adapter's arguments bundle under selected_item_id
          // and in selectedId, after the listener has been told.
          roomListAdapter.arguments.putString("selected_item_id", roomEntity.getId());
          roomListAdapter.selectedId.set(roomEntity.getId());
          break;
        }
        break;
    }
  }
}
