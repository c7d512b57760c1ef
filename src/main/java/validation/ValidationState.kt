package validation

/**
 * The result of checking a new password: the four rules shown under the field, in the order of
 * the form (minimum length, no long runs of one character, a small letter, no spaces), and the
 * strength level (0 none, 1 weak, 2 medium, 3 strong, 4 too long, 5 same as the current one).
 */
class ValidationState(
    hasMinLength: Boolean = false,
    hasUniqueChars: Boolean = false,
    hasSmallLetter: Boolean = false,
    hasNoSpaces: Boolean = false,
    @JvmField val level: Int = 0
) {
    @JvmField val firstRuleMet = hasMinLength
    @JvmField val secondRuleMet = hasUniqueChars
    @JvmField val thirdRuleMet = hasSmallLetter
    @JvmField val fourthRuleMet = hasNoSpaces

    companion object {
        @JvmField val EMPTY = ValidationState()
    }
}
