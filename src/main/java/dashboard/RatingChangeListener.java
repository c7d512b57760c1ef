/*
 * Rating bar listener that rounds ratings made by the user up to a whole star and then notifies
 * the dialog.
 */
package dashboard;

import kotlin.jvm.internal.Intrinsics;

import android.widget.RatingBar;

import app.binding.RatingBinding;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
  public final RatingBinding ratingBinding;
  public final RatingDialog ratingDialog;

  public RatingChangeListener(RatingBinding ratingBinding, RatingDialog ratingDialog) {
    this.ratingBinding = ratingBinding;
    this.ratingDialog = ratingDialog;
  }

  @Override
  public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    Intrinsics.checkNotNullParameter(ratingBinding, "$this_with");
    Intrinsics.checkNotNullParameter(ratingDialog, "this$0");
    if (fromUser) {
      // Math.ceil turns 2.5 into 3.0; the nested change this setRating may report arrives with
      // fromUser false, so it is not rounded again.
      ratingBinding.ratingBar.setRating((float) Math.ceil(rating));
    }
    // Runs for every change, programmatic ones included.
    ratingDialog.onRatingUpdated();
  }
}
