package video

import com.mibevo.MibevoClient.Endpoint.MediaFormat

/**
 * Each value carries its MibevoClient MediaFormat so it passes straight to the SDK.
 */
enum class VideoFormat(val sdkValue: MediaFormat) {
    RGBA(MediaFormat.MIBEVO_MEDIAFORMAT_RGBA);
}
