package app.invite

/**
 * Finds where a typed filter matches a contact name: the whole name, or else the start of each of
 * its words ([lookups]). Each range runs from the match start to the index after its end.
 */
object NameMatcher {
	fun findMatches(name: String, lookups: List<String>, filter: String): List<IntRange> {
		if (filter.isBlank()) return emptyList()
		if (name.startsWith(filter, ignoreCase = true)) return listOf(0..filter.length)
		val matches = mutableListOf<IntRange>()
		var offset = 0
		for (word in lookups) {
			val start = name.indexOf(word, offset)
			if (start < 0) continue
			offset = start + word.length
			if (word.startsWith(filter, ignoreCase = true)) matches.add(start..(start + filter.length))
		}
		return matches
	}
}
