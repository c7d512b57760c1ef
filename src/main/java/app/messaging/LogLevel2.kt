/*
 * Builds one space-separated log spec string for the SDK: a bare fallback level comes first, then
 * one level@category token for each category. Default categories are merged with caller overrides.
 * The extra* presets are lists of pairs rather than maps, so they need toMap() before they can be
 * passed to buildLogSpec.
 */
package app.messaging

enum class LogLevel2(
    private val sdkValue: String
) {
    All("all"),
    Info("info"),
    Debug("debug");

    companion object {
        /**
         * mapOf keeps insertion order, so categories appear in the spec in this order.
         */
        private val defaultLogLevels = mapOf(
            "Application" to All,
            "LmiAndroidJava" to All,
            "MibevoClient" to Info,
            "LmiPortalSession" to Info,
            "LmiPortalMembership" to Info,
            "LmiAudioCapturer" to Info,
            "LmiAudioPlaybackDevice" to Info,
            "LmiAudioProcessing" to Info,
            "LmiResourceManagerUpdates" to Info,
            "LmiIce" to All
        )

        private const val defaultLogLevel = "warning"

        val extraAudioLogs = listOf(
            "LmiAudioCapturer" to Debug,
            "LmiAudioPlaybackManager" to Debug,
            "LmiAudioPlaybackDevice" to Debug,
            "LmiAudioPlaybackStream" to Debug
        )
        val extraSignalingLogs = listOf(
            "LmiWebProxyResolver" to Debug,
            "LmiPortalSession" to All,
            "LmiPortalMembership" to All,
            "LmiSignaling" to All,
            "LmiCsWebProxy" to All,
            "LmiCsMibevoProxy" to All
        )
        val extraGuiLogs = listOf(
            "MibevoClient" to Debug,
            "LmiConferenceTiles" to Debug,
            "LmiConferenceUi" to Debug
        )

        // Produces "<default> level@category level@category ..." with extra entries overriding the defaults
        fun buildLogSpec(extra: Map<String, LogLevel2>): String {
            return buildString {
                append(defaultLogLevel).append(" ")
                // In the map sum, a key from extra replaces the default value but keeps its
                // position, and new keys go at the end; extra {"LmiIce" to Debug} turns
                // "all@LmiIce" into "debug@LmiIce". Every token, the last included, is followed by
                // a space.
                for ((tag, level) in defaultLogLevels + extra) {
                    append(level.sdkValue)
                    append("@")
                    append(tag)
                    append(" ")
                }
            }
        }
    }
}
