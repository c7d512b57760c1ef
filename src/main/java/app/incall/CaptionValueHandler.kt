/*
 * Ignores the text itself; each value only sets CaptionTextChanged on the screen state.
 */
package app.incall

class CaptionValueHandler(private val viewModel: InCallViewModel) {
    suspend fun handle(value: String) {
        viewModel.callScreenState.value = InCallViewModel.InCallEvent.CaptionTextChanged

    }
}
