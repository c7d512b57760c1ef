package app.chat3

import app.utils.AccessToken
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a message typed in the chat; launched by the chat layout's send button.
 */
class SendMessageCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: ChatViewModel,
    private val message: AccessToken,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.sendMessage(message)
    }
}
