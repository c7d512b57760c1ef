/*
 * A Dialog that builds its binding by hand from the d_rating views in onCreate. It hands the bar,
 * the submit button and cancelling to listener objects, and keeps submit disabled until a star is
 * set.
 */
package dashboard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RatingBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.RatingBinding
import app.guest.GuestManager
import app.permission.dialogs.FragmentCancelListener
import com.mibevo.neomobile.R

/**
 * The post-call survey: a star rating that the user submits or skips. Cancelling the dialog
 * counts as skipping.
 */
class RatingDialog(
    context: Context,
    guestManager: GuestManager,
    @JvmField val listener: Listener,
) : Dialog(context) {

    interface Listener {
        fun onRatingSubmitted(v: Float)
        fun onSurveySkipped()
    }

    @JvmField
    val cancelCallback: () -> Unit = { listener.onSurveySkipped() }

    /**
     * Set only in onCreate, so calling onRatingUpdated before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RatingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d_rating)
        binding = RatingBinding(
            findViewById<ScrollView>(R.id.rating_scroll),
            findViewById<AppCompatImageView>(R.id.rating_logo),
            findViewById<RatingBar>(R.id.rating_bar),
            findViewById<AppCompatButton>(R.id.rating_submit),
            findViewById<AppCompatButton>(R.id.rating_cancel),
            findViewById<AppCompatTextView>(R.id.rating_thanks),
        )
        with(binding) {
            ratingBar.onRatingBarChangeListener = RatingChangeListener(this, this@RatingDialog)
            submitButton.setOnClickListener(SwitchClickListener(this@RatingDialog, this, 0))
            // cancel() rather than dismiss(), so the dialog's cancel listener runs just as it does
            // for a back press.
            cancelButton.setOnClickListener { cancel() }
        }
        setOnCancelListener(FragmentCancelListener(this, 1))
        // Sets the starting state of the submit button from the bar's initial rating, so zero
        // stars start disabled.
        onRatingUpdated()
    }

    /** A rating can be submitted once at least one star is set. */
    fun onRatingUpdated() {
        // Any positive rating, such as 0.5, enables submit; 0 disables it again.
        binding.submitButton.isEnabled = binding.ratingBar.rating > 0f
    }
}
