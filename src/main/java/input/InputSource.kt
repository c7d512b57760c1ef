package input

/**
 * Where the text of a sign-in field came from, as analytics reports it.
 */
enum class InputSource {
    /** Filled in from what the app stored. */
    LocalStorage,
    UserType,
    UserPaste;

    fun label(): String = name
}
