/*
 * Builds the preview dialog from a CaptureState that must be a CapturedState, otherwise the cast
 * throws.
 */
package snapshot

import android.content.Context
import app.capture2.CaptureState

class SnapshotStatePreviewDialog(
    val state2: CaptureState,
    context: Context
) : SnapshotPreviewDialog(context, state2 as CaptureState.CapturedState)
