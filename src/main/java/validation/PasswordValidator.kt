package validation

/** The rules a new account password is checked against; each one is found in the password. */
object PasswordValidator {
    val minLengthRegex = Regex("^.{8,}$")
    val capitalLetterRegex = Regex("[A-Z]")
    val smallLetterRegex = Regex("[a-z]")
    val digitRegex = Regex("[0-9]")
    val specialCharRegex = Regex("[^A-Za-z0-9\\s]")
    val noSpacesRegex = Regex("^\\S*$")
    /** No character three or more times in a row. */
    val uniqueCharsRegex = Regex("^(?!.*(.)\\1\\1)")
}
