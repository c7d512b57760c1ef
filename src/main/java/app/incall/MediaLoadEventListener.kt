/*
 * ExoPlayer analytics listener whose only override is onLoadError; every other analytics callback
 * keeps the interface's default body.
 */
package app.incall

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import java.io.IOException

/**
 * Reports a media load error to [viewModel] as a waiting room error.
 */
class MediaLoadEventListener(
    private val viewModel: InCallViewModel
) : AnalyticsListener {
    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // The event time, load info, media data, error and wasCanceled flag are all ignored, so
        // every load error, canceled or not, leads to the same report.
        viewModel.reportWaitingRoomError()
    }
}
