/*
 * Pairs each login method with its SDK UserAuthType and registers every pair in byAuthType when
 * the enum loads; Default names Guest.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.User

enum class LoginType(private val sdkValue: User.UserAuthType) {

    Guest(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_Guest
    ),
    /**
     * Credentials maps to the SDK Password auth type.
     */
    Credentials(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_Password
    ),
    AccessToken(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_AccessToken
    ),
    RefreshToken(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_RefreshToken
    ),
    ProvisionToken(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_ProvisionToken
    ),
    Facebook(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_Facebook
    ),
    Saml(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_Saml
    ),
    Cac(
        User.UserAuthType.MIBEVO_USERAUTHTYPE_Cac
    );

    companion object {
        val Default = Guest
    }

    /**
     * Runs once per constant during enum class initialization; byAuthType is a top-level val, so
     * reading it here loads its file first.
     */
    init {
        byAuthType.put(sdkValue, this)
    }
}
