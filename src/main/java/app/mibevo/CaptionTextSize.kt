package app.mibevo

import android.content.Context
import com.mibevo.neomobile.R

/**
 * Possible caption text sizes
 */
enum class CaptionTextSize(
    private val title: String,
    dimenRes: Int
) {
    /**
     * Titles are literal percentage strings, not string resources, so they are not localized.
     */
    Small("75%", R.dimen.closed_captioning_text_size_small),
    Medium("100%", R.dimen.closed_captioning_text_size_medium),
    Large("150%", R.dimen.closed_captioning_text_size_large);

    /**
     * Holds a dimension resource id; getDimension turns it into pixels for the current display.
     */
    private val dimenRes: Int

    /**
     * Retrieve the caption text size's display title
     */
    fun getTitle() = title

    /**
     * Retrieve the pixel size for the caption text size
     *
     * @param context Resolving context
     */
    fun getTextSize(context: Context) = context.resources.getDimension(dimenRes)

    init {
        this.dimenRes = dimenRes
    }
}
