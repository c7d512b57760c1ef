package dashboard

/**
 * What the missed-call dialog (d_missed_call) calls back: its title is the call-back action, its
 * count the dismiss action, and the time text is the call's start formatted by [formatTimestamp].
 * The layout's two variants name the actions differently (primary/secondary, count/title).
 */
interface ToolbarState {
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onCountClick() = onPrimaryAction()
    fun onTitleClick() = onSecondaryAction()
    fun formatTimestamp(timestamp: Long): String
}
