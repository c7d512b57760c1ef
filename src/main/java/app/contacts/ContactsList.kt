package app.contacts

/**
 * A one-off request from a view model to its screen's keyboard, sent through a ContactListData and
 * applied by the ViewBindingAdapters: Default focuses the field and shows the keyboard, every other
 * value (a search, a send, a join or a load that has started, a screen change) hides it.
 */
sealed interface ContactsList {
    object Default : ContactsList
    object Hidden : ContactsList
    object Listener : ContactsList
    object Empty : ContactsList
    object Idle : ContactsList
    object Loading : ContactsList
    object Sending : ContactsList
    object Started : ContactsList
    object JoinStarted : ContactsList

    enum class Action : ContactsList {
        SEARCH
    }
}
