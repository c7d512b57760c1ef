/*
 * Bundled ringtones, each pairing an asset file name with its title string resource.
 */
package ringtone

import androidx.annotation.StringRes
import com.mibevo.neomobile.R

enum class Ringtone(val fileName: String, @StringRes val titleRes: Int) {
    Default("ringtone_default.mp3", R.string.PREFERENCES__ringtone_default),
    Vintage("ringtone_vintage.wav", R.string.PREFERENCES__ringtone_vintage);
}
