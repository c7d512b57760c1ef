/*
 * Turns deep-link input from five kinds of carrier into one Destination.JoinRoom: intent extras, a
 * URL query read through UrlQuerySanitizer, a plain Uri query, a string map, or Uri path segments.
 * Each subclass supplies only key lookups and a raw parameter map, and some also override how the
 * portal and room key are found. toJoinConfig in the base class does all the mapping from keys to
 * fields, so every carrier shares the same key names and defaults. The subclasses differ only in
 * where values come from and in the source number they pass up. parseInBoolean and queryMap are
 * shared helpers for those lookups.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.util.Base64
import app.externalrequest.Destination
import app.utils.AccessToken
import app.utils.toAccessToken
import app.mibevo.MibevoPortal

/**
 * source is fixed by each subclass and is copied unchanged into the JoinRoom that toJoinConfig
 * builds.
 */
internal sealed class DeepLinkParams private constructor(
    private val source: Int,
) {
    /**
     * Every subclass shown routes a present value through parseInBoolean, so default is returned
     * only when the key is absent.
     */
    abstract fun getBoolean(key: String, default: Boolean): Boolean

    /**
     * All subclasses keep this contract: a missing key yields an empty string, never null, so
     * callers test for emptiness rather than null.
     */
    abstract fun getString(key: String): String

    /**
     * Reads the portal query key by default; UrlParams and PathParams override this to take the
     * portal from the Uri itself.
     */
    open fun getPortal(): MibevoPortal = MibevoPortal(url = getString("portal"))

    open fun getRoomKey(): String = getString("roomKey")

    /**
     * Every raw parameter, converted to AccessToken, is passed through unchanged as
     * parsedRawParams.
     */
    abstract fun getParamMap(): Map<String, AccessToken>

    fun toJoinConfig(): Destination.JoinRoom {
        val portal = getPortal()
        // A portal that is not a web URL returns the shared default destination at once, so no
        // other parameter is read.
        if (!portal.isWebUrl) return Destination.JoinRoom.DEFAULT

        // The comparison is case-sensitive: only exactly VEX builds a Vex payload, while vex, Vex
        // or a missing type give VexPayload.EMPTY.
        val typeVex = getString("type") == "VEX"
        val vex = if (typeVex) {
            // The interaction value is passed on as received, with no decoding here.
            val vexInteractionBase64 = getString("interaction")
            val agentCode = getString("agentCode")
            VexPayload(
                apiKey = getString("apiKey"),
                serverUrl = getString("serverURL"),
                tenant = getString("tenant"),
                token = getString("token"),
                refreshToken = getString("refreshToken"),
                interaction = vexInteractionBase64,
                agentCode = agentCode,
            )
        } else {
            VexPayload.EMPTY
        }

        // When the Vex payload reports non-empty, the top-level token is blanked because the same
        // token key has already been placed inside the Vex payload. Boolean defaults differ per
        // flag: for example, a link with no chat key keeps chat enabled, while a link with no
        // muteMicOnJoin key leaves the microphone unmuted.
        return Destination.JoinRoom(
            source = source,
            portal = portal,
            roomKey = getRoomKey().toAccessToken(),
            token = (if (vex.isNotEmpty()) "" else getString("token")).toAccessToken(),
            userDisplayName = getString("dispName"),
            tosDisabled = getBoolean("tc", false),
            chatEnabled = getBoolean("chat", true),
            elvaFenScreenEnabled = getBoolean("welcomePage", true),
            rendaFenScreenEnabled = getBoolean("rejoinScr", true),
            shareEnabled = getBoolean("share", true),
            allowParticipantList = getBoolean("leftPanel", true),
            showMicrophoneMuteControl = getBoolean("micMuteCntrl", true),
            showCameraMuteControl = getBoolean("camMuteCntrl", true),
            muteMicrophoneOnJoin = getBoolean("muteMicOnJoin", false),
            muteCameraOnJoin = getBoolean("muteCameraOnJoin", false),
            waitingRoomVideoContent = getString("wrvc"),
            waitingRoomAudioContent = getString("wrac"),
            waitingRoomBackgroundContent = getString("wrbc"),
            hardwareTest = getBoolean("hwt", false),
            hardwareStrictMode = getBoolean("hwtStrictMode", false),
            torbevik = getString("tyto").let { tyto ->
                // A "TCR" marker in the Base64 "f" parameter makes the portal itself the Torbevik portal
                val flags = try { String(Base64.decode(getString("f"), Base64.DEFAULT), Charsets.UTF_8) } catch (e: IllegalArgumentException) { "" }
                when {
                    // This is checked before tyto, so when f carries the marker any tyto value is
                    // ignored; Base64 that fails to decode leaves flags empty and falls through to
                    // tyto.
                    flags.contains("TCR") -> TorbevikPayload(getString("portal"))
                    // Only a non-empty tyto creates a payload; otherwise the EMPTY instance is
                    // used.
                    tyto.isNotEmpty() -> TorbevikPayload(tyto)
                    else -> TorbevikPayload.EMPTY
                }
            },
            vex = vex,
            extra = ExtraPayload(
                extraData = getString("extData"),
                extraDataType = getString("extDataType"),
                ap = getBoolean("AP", false),
                ebm = getString("EBM"),
            ),
            parsedRawParams = getParamMap(),
        )
    }

    /**
     * Reads values from the intent's extras bundle and passes source 2.
     */
    internal class IntentExtrasParams(private val intent: Intent) : DeepLinkParams(
        source = 2,
    ) {
        override fun getBoolean(key: String, default: Boolean): Boolean {
            // Any extra type is turned into a string first, so a Boolean true extra and an Int 1
            // extra both read as true.
            return intent.extras?.get(key)?.toString().parseInBoolean(default = default)
        }

        override fun getString(key: String): String {
            // getStringExtra gives null for extras that are not Strings, so such keys read as
            // empty here even though getBoolean and getParamMap still see them.
            return intent.getStringExtra(key) ?: ""
        }

        /**
         * A null bundle gives an empty map; every other extra is turned into a string whatever its
         * type.
         */
        override fun getParamMap(): Map<String, AccessToken> = buildMap {
            intent.extras.let { bundle ->
                bundle?.keySet().orEmpty().forEach { key ->
                    put(key, bundle?.get(key)?.toString().toAccessToken())
                }
            }
        }
    }

    internal class UrlParams(intent: Intent) : DeepLinkParams(
        source = 3,
    ) {
        /**
         * With no intent data the empty Uri is used, so every lookup yields an empty value and the
         * portal is built from an empty host.
         */
        private val uri = intent.data ?: Uri.EMPTY
        /**
         * getString and getBoolean read query values through UrlQuerySanitizer, while getParamMap
         * reads the Uri directly.
         */
        private val sanitizer = UrlQuerySanitizer(uri.toString())
        /**
         * The portal is the bare host with no scheme or path, unlike PathParams, which puts the
         * scheme in front of the host.
         */
        private val portal = MibevoPortal(url = uri.host.orEmpty())

        override fun getPortal(): MibevoPortal = portal

        override fun getBoolean(key: String, default: Boolean): Boolean {
            return sanitizer.getValue(key).parseInBoolean(default = default)
        }

        override fun getString(key: String): String {
            return sanitizer.getValue(key).orEmpty()
        }

        override fun getParamMap(): Map<String, AccessToken> = uri.queryMap()
    }

    /**
     * Works like UrlParams but uses plain Uri query lookups and keeps the base portal query key.
     */
    internal class UriParams(intent: Intent) : DeepLinkParams(
        source = 3,
    ) {
        private val uri = intent.data ?: Uri.EMPTY

        override fun getBoolean(key: String, default: Boolean): Boolean {
            return uri.getQueryParameter(key).parseInBoolean(default = default)
        }

        override fun getString(key: String): String {
            return uri.getQueryParameter(key).orEmpty()
        }

        override fun getParamMap(): Map<String, AccessToken> = uri.queryMap()
    }

    /**
     * Backed by an already parsed string map and passes source 6.
     */
    internal class MapParams(private val params: Map<String, String>) : DeepLinkParams(
        source = 6,
    ) {
        override fun getBoolean(key: String, default: Boolean): Boolean {
            return params[key].parseInBoolean(default = default)
        }

        override fun getString(key: String): String {
            return params[key].orEmpty()
        }

        override fun getParamMap(): Map<String, AccessToken> = params.mapValues { it.value.toAccessToken() }
    }

    /**
     * Unlike the other subclasses, source is a constructor parameter here; the intent constructor
     * passes 4.
     */
    internal class PathParams(
        private val uri: Uri,
        source: Int,
    ) : DeepLinkParams(source = source) {
        constructor(intent: Intent) : this(
            uri = intent.data ?: Uri.EMPTY,
            source = 4,
        )

        /**
         * A path segment equal to join in any letter case, anywhere in the path, makes the portal
         * scheme plus host; otherwise the portal comes from the portal query parameter.
         */
        private val portal: MibevoPortal = uri.pathSegments.let { segments ->
            val contains = segments.any { t -> t.equals(other = "join", ignoreCase = true) }
            if (contains) {
                MibevoPortal(
                    url = "${uri.scheme}://${uri.host.orEmpty()}",
                )
            } else {
                MibevoPortal(url = uri.getQueryParameter("portal").orEmpty())
            }
        }

        private val roomKey: String = uri.pathSegments.let { segments ->
            val isJoinPortal = segments.any { it.equals(other = "join", ignoreCase = true) }
            // For example, path /join/room7 has two segments including join, so roomKey is room7;
            // path /join alone has one segment and falls back to the roomKey query parameter.
            if (segments.size > (1) && isJoinPortal) {
                uri.lastPathSegment.orEmpty()
            } else {
                uri.getQueryParameter("roomKey").orEmpty()
            }
        }

        /**
         * Portal and room key are computed once at construction, so repeated calls return the same
         * values.
         */
        override fun getPortal(): MibevoPortal = portal

        override fun getRoomKey(): String = roomKey

        override fun getBoolean(key: String, default: Boolean): Boolean {
            return uri.getQueryParameter(key).parseInBoolean(default = default)
        }

        override fun getString(key: String): String {
            return uri.getQueryParameter(key).orEmpty()
        }

        override fun getParamMap(): Map<String, AccessToken> = uri.queryMap()
    }

    /**
     * Only true in any letter case, or 1, gives true; a present value such as yes, false or an
     * empty string gives false rather than default, which applies only to a missing key.
     */
    protected fun String?.parseInBoolean(default: Boolean): Boolean {
        val value = this ?: return default
        return value.equals(other = "true", ignoreCase = true) || value == "1"
    }

    protected fun Uri.queryMap(): Map<String, AccessToken> = buildMap {
        // Uri's query accessors throw UnsupportedOperationException on opaque URIs, so such URIs
        // yield an empty map instead.
        if (!isHierarchical) return@buildMap
        // queryParameterNames holds each name once and getQueryParameter returns the first value,
        // so a=1&a=2 produces a map where a maps to 1.
        queryParameterNames.forEach { name ->
            put(name, getQueryParameter(name).toAccessToken())
        }
    }
}
