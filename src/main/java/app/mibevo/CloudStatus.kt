/*
 * Lists cloud status outcomes, each paired with a string equal to its own name and exposed through
 * getCloudValue.
 */
package app.mibevo

enum class CloudStatus(private val cloudValue: String) {
    OK("OK"),
    Unauthorized("Unauthorized"),
    NotLicensedFault("NotLicensedFault"),
    GeneralFault("GeneralFault"),
    InvalidArgumentFault("InvalidArgumentFault"),
    SeatLicenseExpiredFault("SeatLicenseExpiredFault");

    fun getCloudValue(): String = cloudValue
}
