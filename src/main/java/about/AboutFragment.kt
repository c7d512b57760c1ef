/*
 * Shows the about screen. Once the view is bound, the subtitle shows an HTML string resource with
 * links that respond to taps; onCreate opens the details pane and sets the screen mode label.
 */
package about

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import app.binding.IconTextBinding
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.utils.UiText
import com.mibevo.neomobile.R

/**
 * This fragment displays the about information.
 */
class AboutFragment : BaseBindingFragment<IconTextBinding>(
    "AboutFragment",
    IconTextBinding::inflate
) {

    override fun onViewBound(binding: IconTextBinding, savedInstanceState: Bundle?) {
        binding.setInfo(this)
        // Without this movement method, links in the HTML text below would show but not respond to
        // taps.
        binding.subtitleText.movementMethod = LinkMovementMethod.getInstance()
        // Legacy mode puts block elements such as paragraphs apart with blank lines.
        binding.subtitleText.text = Html.fromHtml(getString(R.string.ABOUT__mibevo_connect), Html.FROM_HTML_MODE_LEGACY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setDetailsOpen(true)
        screenMode = UiText.fromResource(R.string.SETTINGS__about_mibevo)
    }

    var tabIndex: Int = 0

    companion object : LogTagged {
        override val logTag: String
            get() = "AboutFragment"
    }
}
