package app.analytics

/**
 * What a content share shows, as analytics reports it.
 */
enum class EventSource {
    ShareScreen;

    fun label(): String = name
}
