package app.invite

import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * A contact that can be displayed in the list of phone numbers.
 */
data class PhoneContactUiModel constructor(
	val name: String,
	val number: String,
	val thumbnailUri: Uri?,
	val highlightType: Int,
	val highlightedParts: Set<IntRange>
) {
	
	// highlightType 3 highlights the name, 2 highlights the number
	val styledName = if (highlightType == 3) highlight(name) else name
	
	val styledNumber = if (highlightType == 2) highlight(number) else number
	
	/**
	 * Bolds every range in highlightedParts. Each range must lie within s, or setSpan throws. An
	 * empty set returns s without styling.
	 */
	fun highlight(s: String): CharSequence {
		val styledString = SpannableString(s)
		for (range in highlightedParts) {
			styledString.setSpan(StyleSpan(android.graphics.Typeface.BOLD), range.first, range.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
		}
		return styledString
	}
}
