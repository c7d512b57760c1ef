/*
 * Fills a help screen's text views. One line is built from four string resources, each followed by
 * an inline icon. Three lines are parsed from HTML string resources with color values substituted
 * in. The fragment closes through FeccCloseObserver when closeEvents emits, observed with the view
 * lifecycle so the observer goes away with the view.
 */
package app.fecc

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ImageSpan
import app.extensions.toHexColor
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.SettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.ChangeBounds

class FeccFragment : BaseBindingFragment<SettingsBinding>(
    TAG,
    SettingsBinding::inflate) {

    private val viewModel: FeccViewModel by viewModel()

    init {
        enterTransition = ChangeBounds()
        exitTransition = ChangeBounds()
    }

    override fun onViewBound(binding: SettingsBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        val textView = binding.extraText
        val sb = SpannableStringBuilder()

        sb.appendIconText(this, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_1, R.drawable.ic_icon_participant_16)
        sb.appendIconText(this, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_2 , R.drawable.ic_more_horizontal_16)
        sb.appendIconText(this, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_3, R.drawable.ic_icon_pin_white_16)
        sb.appendIconText(this, R.string.FECC__IF_PARTICIPANT_NOT_VISIBLE_4, R.drawable.ic_icon_fecc_16)
        sb.append(".")
        val updatedSpanned = SpannedString(sb)

        textView.text = updatedSpanned

        binding.valueText.text = loadHtmlText(R.string.FECC__ZOOM_CAMERA)
        binding.titleText.text = loadHtmlText(R.string.FECC__MOVE_CAMERA_WITH_ARROWS)
        binding.descriptionText.text = loadHtmlText(R.string.FECC__ENTER_CONTROL_MODE)

        viewModel.closeEvents.observe(viewLifecycleOwner, FeccCloseObserver(this))
    }

    private fun loadHtmlText(id: Int) : Spanned {
        // Each pattern takes two format arguments: opaque white, then the accent color as hex. It
        // is parsed with flags 0, the legacy HTML mode.
        val pattern = resources.getString(id, "#FFFFFFFF", requireContext().toHexColor(R.color.colorFeccAccent))
        return Html.fromHtml(pattern, 0)
    }

    private fun SpannableStringBuilder.appendIconText(context: FeccFragment, textId : Int, iconId : Int) {
        append(context.resources.getString(textId))
        append(" ")
        val img = ImageSpan(requireContext(), iconId, ImageSpan.ALIGN_BASELINE)
        // The icon needs a character to cover, so a second space is appended after the trailing
        // space and the span is set over exactly that character. For example, with 10 characters
        // already present and the text "Tap", start becomes 14 and the span covers 14 to 15.
        val start = length
        append(" ")

        setSpan(img, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    interface FeccCallback {
        fun onCloseRequested()
    }

    companion object {
        private const val TAG = "FeccFragment"
    }
}
