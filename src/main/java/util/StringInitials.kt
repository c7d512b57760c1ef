package util

/** The uppercase first letters of at most the first two words of this text. */
fun String.initials(): String = split(Regex("\\s+")).mapNotNull { it.firstOrNull()?.uppercaseChar() }
    .joinToString("", limit = 2, truncated = "")
