package app.mibevo

/**
 * Joins the descriptions of the [NamedItem]s into a single string
 */
fun <T : NamedItem> Iterable<T>.joinLabels(): String {
    // Empty separator: descriptions run together after one leading newline; an empty list gives
    // just "\n".
    return this.joinToString(separator = "", prefix = "\n", transform = LabelSelector)
}
