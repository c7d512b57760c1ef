package app.mibevo

import com.mibevo.neomobile.R

/**
 * Possible values for video bitrate profiles
 */
enum class VideoBitrateProfile(
    private val titleRes: Int,
    private val subTitleRes: Int,
    private val bitrate: Int
) {
    /**
     * 500_000 bits/s is 0.5 Mbit/s.
     */
    Restricted(
        R.string.PREFERENCES__outbound_video_bitrate_restricted,
        R.string.PREFERENCES__outbound_video_bitrate_restricted_instructions,
        500_000
    ),
    /**
     * 1500_000 is 1.5 Mbit/s; underscores are digit grouping only.
     */
    Recommended(
        R.string.PREFERENCES__outbound_video_bitrate_recommended,
        R.string.PREFERENCES__outbound_video_bitrate_recommended_instructions,
        1500_000
    ),
    /**
     * 100_000_000 bits/s is 100 Mbit/s, still well below Int.MAX_VALUE, about 2.1 billion.
     */
    Unrestrained(
        R.string.PREFERENCES__outbound_video_bitrate_unrestrained,
        R.string.PREFERENCES__outbound_video_bitrate_unrestrained_instructions,
        100_000_000
    );

    /**
     * Retrieve the [StringRes] for the bitrate profile's subTitle
     */
    fun getSubTitleRes() = subTitleRes

    /**
     * Retrieve the [StringRes] for the bitrate profile's title
     */
    fun getTitleRes() = titleRes

    /**
     * Retrieve the video bitrate value in bits/second
     */
    fun getBitrate() = bitrate
}
