package app.incall

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData

/**
 * Reports a media load event to [viewModel] as a waiting room error.
 */
class MediaLoadEventListener(
    private val viewModel: InCallViewModel
) : AnalyticsListener {
    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        // Every call is reported as an error regardless of its arguments; none of them are
        // inspected here.
        viewModel.reportWaitingRoomError()
    }
}
