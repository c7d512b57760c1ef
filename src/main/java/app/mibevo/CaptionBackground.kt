package app.mibevo

import android.content.Context
import com.mibevo.neomobile.R

/**
 * Possible caption background colors
 */
enum class CaptionBackground(
    private val titleRes: Int,
    private val backgroundColorRes: Int,
    private val textColorRes: Int
) {
    /**
     * Each background pairs with the opposite text color: white text on black, black text on
     * white.
     */
    Black(
        R.string.PREFERENCES__closed_captioning_background_color_black,
        R.color.colorBlack,
        R.color.colorWhite
    ),

    /**
     * The getters below resolve these resource ids into color ints through the given Context.
     */
    White(
        R.string.PREFERENCES__closed_captioning_background_color_white,
        R.color.colorWhite,
        R.color.colorBlack
    );

    /**
     * Retrieve the background color integer value from resources
     *
     * @param context Resolving context
     */
    fun getBackgroundColor(context: Context) = context.getColor(backgroundColorRes)

    /**
     * Retrieve the text color for the caption text
     *
     * @param context Resolving context
     */
    fun getTextColor(context: Context) = context.getColor(textColorRes)

    /**
     * Retrieve the caption background's display title
     */
    fun getTitleRes() = titleRes
}
