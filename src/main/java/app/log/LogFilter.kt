package app.log

/**
 * Log filters of the video SDK: space-separated "level@category" entries after a default level
 * that applies to every other category.
 */
object LogFilter {
    private const val DEFAULT_LEVEL = "warning"

    /** The filter for [levels], a level per category. */
    fun build(levels: Map<String, String>): String =
        (listOf(DEFAULT_LEVEL) + levels.map { (category, level) -> "$level@$category" }).joinToString(" ")

    /** The filter config that logs [debugCategories] at debug level. */
    fun toConfig(debugCategories: Set<String>): String = build(debugCategories.associateWith { "debug" })
}
