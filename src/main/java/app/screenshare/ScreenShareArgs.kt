/*
 * Holds the Android context, coroutine scope, virtual video stream and mutable session-state flow
 * together as one set of constructor-fixed references.
 */
package app.screenshare

import android.content.Context
import app.mibevo.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import video.VirtualVideoStream

class ScreenShareArgs(
  val context: Context,
  val scope: CoroutineScope,
  val video: VirtualVideoStream,
  val channel: MutableStateFlow<SessionState>,
)
