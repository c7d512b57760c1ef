/*
 * Parses each server frame body into a CCMessage and merges it into the manager's shared message
 * list on the main thread. A valid message overwrites every non-final entry with the same id and
 * participant, and is appended when none matches. The list is then trimmed to its newest entries
 * and messageListChanged is triggered.
 */
package pelrator

import android.os.SystemClock
import android.util.Log
import app.flows.trigger
import app.stomp.ServerFrameType
import app.stomp.StompFrame
import app.utils.LogLevel2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.logging.Logger2

/**
 * Collects the published messages and adds them to the message list
 * */
internal class MessageEmitter(
    private val manager: PelraTorManager
) : FlowCollector<StompFrame<ServerFrameType>> {
    override suspend fun emit(value: StompFrame<ServerFrameType>) {
        // MessageFlow also reads the list on Dispatchers.Main, so its snapshots and these edits
        // never run at the same time.
        withContext(Dispatchers.Main) {
            try {
                val data = value.body

                // Groups 1 to 4 hold the id, type code, participant and text; a body that doesn't
                // match is ignored without logging.
                val matcher = PelraTorManager.logPattern.matcher(data)
                if (matcher.find()) {
                    val idValue = matcher.group(1) ?: ""
                    val typeStr = matcher.group(2) ?: ""
                    val pid = matcher.group(3) ?: ""
                    val txt = matcher.group(4) ?: ""
                    val messageType = MessageType.fromValue(typeStr)
                    val message = CCMessage(
                        id = idValue,
                        type = messageType,
                        participantName = pid,
                        text = txt,
                        timestamp = SystemClock.elapsedRealtime()
                    )

                    // Only add valid messages
                    if (!message.isValid) {
                        return@withContext
                    }

                    val msgIterator = manager.messageList.listIterator()
                    var isReplaced = false
                    // The loop does not stop at the first match, so every non-final duplicate is
                    // overwritten. Example: entry U for id 7 from participant p is replaced by F
                    // for id 7, and a later U for id 7 is appended because the F entry is final.
                    while (msgIterator.hasNext()) {
                        val msg = msgIterator.next()
                        if (msg.id == message.id
                            && msg.participantName == message.participantName
                            && !msg.isFinal
                        ) {
                            msgIterator.set(message)
                            isReplaced = true
                        }
                    }

                    if (!isReplaced) {
                        manager.messageList.add(message)
                    }

                    // Only one entry is removed per call: a list holding 5 that gains a sixth
                    // drops its oldest, front entry and is back to 5.
                    if (manager.messageList.size > 5) {
                        manager.messageList.removeFirst()
                    }

                    manager.messageListChanged.trigger()
                }
            } catch (e: Exception) {
                // The error is logged and not rethrown, so one bad frame does not end collection
                // of the frame flow.
                Logger2.log(
                    PelraTorManager.TAG, LogLevel2.Error,
                    "processMessage: failed to parse message\n${e.message}\n${Log.getStackTraceString(e)}"
                )
            }
        }
    }
}
