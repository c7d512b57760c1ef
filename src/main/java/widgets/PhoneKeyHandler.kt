package widgets

/** Told when the action key of a text field's keyboard (done, search, go ...) is pressed. */
interface PhoneKeyHandler {
    fun onQueryChanged(event: SelectionEvent)
}
