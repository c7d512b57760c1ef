/*
 * Plain holder of a rating screen's views with no binding logic: the constructor keeps the scroll
 * view, the rating bar and the submit and cancel buttons as final fields, and does not store the
 * logo or the thanks text.
 */
package app.binding;

import android.widget.RatingBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class RatingBinding {
    public final ScrollView scrollView;
    public final RatingBar ratingBar;
    public final AppCompatButton submitButton;
    public final AppCompatButton cancelButton;

    public RatingBinding(ScrollView scrollView, AppCompatImageView logo, RatingBar ratingBar,
                  AppCompatButton submitButton, AppCompatButton cancelButton, AppCompatTextView thanksText) {
        this.scrollView = scrollView;
        this.ratingBar = ratingBar;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
    }
}
