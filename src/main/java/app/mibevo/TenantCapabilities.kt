/*
 * Holds a tenant's feature flags, room PIN length limits, banner texts and endpoint settings in an
 * immutable data class where every field defaults to off, zero or empty. The derived
 * passwordChangeDisabled flag reads a sentinel value in changePasswordUrl. toString writes a fixed
 * field list in place of the generated one. The companion offers a typed null and an all-default
 * instance.
 */
package app.mibevo

import com.mibevo.MibevoClient.Endpoint.User

data class TenantCapabilities(
    val guestEnabled: Boolean = false,
    val sdk220Enabled: Boolean = false,
    val testCallEnabled: Boolean = false,
    val torbeVikEnabled: Boolean = false,
    val opusAudioEnabled: Boolean = false,
    val publicChatEnabled: Boolean = false,
    val loginBannerEnabled: Boolean = false,
    val privateChatEnabled: Boolean = false,
    val personalRoomEnabled: Boolean = false,
    val roomModerationEnabled: Boolean = false,
    val scheduledRoomEnabled: Boolean = false,
    val welcomeBannerEnabled: Boolean = false,
    val wsgMicroServiceEnabled: Boolean = false,
    val createPublicRoomEnabled: Boolean = false,
    val clientSideRoomModerationEnabled: Boolean = false,
    val maximumRoomPinLength: Int = 0,
    val minimumRoomPinLength: Int = 0,
    val loginBannerData: String = "",
    val welcomeBannerData: String = "",
    val changePasswordUrl: String = "",
    val wsgMicroServiceAddress: String = "",
    val endpointBehavior: EndpointBehavior = EndpointBehavior(),
    val loginAttemptInfo: List<User.UserLoginInfo> = emptyList(),
    val ccEnabled: Boolean = false,
    val brEnabled: Boolean = false,
) {
    /**
     * Computed once at construction from changePasswordUrl. Because it is a body property, it is
     * left out of equals, hashCode and copy. For example, changePasswordUrl = "disabled" gives
     * true, and any other value gives false.
     */
    val passwordChangeDisabled = changePasswordUrl == "disabled"

    /**
     * Prints the prefix MibevoTenantCapabilities rather than the class name, and omits
     * passwordChangeDisabled.
     */
    override fun toString() =
        "MibevoTenantCapabilities(guestEnabled=$guestEnabled, sdk220Enabled=$sdk220Enabled, " +
            "testCallEnabled=$testCallEnabled, torbeVikEnabled=$torbeVikEnabled, " +
            "opusAudioEnabled=$opusAudioEnabled, publicChatEnabled=$publicChatEnabled, " +
            "loginBannerEnabled=$loginBannerEnabled, privateChatEnabled=$privateChatEnabled, " +
            "personalRoomEnabled=$personalRoomEnabled, roomModerationEnabled=$roomModerationEnabled, " +
            "scheduledRoomEnabled=$scheduledRoomEnabled, welcomeBannerEnabled=$welcomeBannerEnabled, " +
            "wsgMicroServiceEnabled=$wsgMicroServiceEnabled, createPublicRoomEnabled=$createPublicRoomEnabled, " +
            "clientSideRoomModerationEnabled=$clientSideRoomModerationEnabled, " +
            "maximumRoomPinLength=$maximumRoomPinLength, minimumRoomPinLength=$minimumRoomPinLength, " +
            "loginBannerData=$loginBannerData, welcomeBannerData=$welcomeBannerData, " +
            "changePasswordUrl=$changePasswordUrl, wsgMicroServiceAddress=$wsgMicroServiceAddress, " +
            "endpointBehavior=$endpointBehavior, loginAttemptInfo=$loginAttemptInfo, " +
            "ccEnabled=$ccEnabled, brEnabled=$brEnabled)"

    companion object {
        val NONE: TenantCapabilities? = null
        /**
         * DEFAULT uses every constructor default, so all flags are false, both PIN lengths are 0,
         * the list is empty and the strings are empty.
         */
        val DEFAULT = TenantCapabilities()
    }
}
