/*
 * Keeps one user's settings in SharedPreferences: each property is a PrefDelegate built from the
 * preferences, an observable per-user key and a pair of read and update lambdas. Keys come from
 * observeKey, which prefixes the setting name with the current user id and rebuilds the key
 * whenever userId changes. Boolean settings are stored directly, the search history as a JSON
 * array string and enum settings by constant name. isAutoAnswerAllowed combines one stored setting
 * with the tenant's capabilities. Properties are initialized in declaration order, and each one
 * calls observeKey, which reads userId.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import app.mibevo.CaptionBackground
import app.mibevo.CaptionTextSize
import app.mibevo.OutboundProcessingMode
import app.mibevo.TenantCapabilities
import app.mibevo.VideoBitrateProfile
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import ringtone.Ringtone

/**
 * userId must be set before construction, since every property key is built from it while the
 * properties are initialized.
 */
class UserSettings(
    preferences: SharedPreferences,
    val userId: ObservableField<String>
) {
    /**
     * This and every Boolean setting below it reads false when its key is absent and is written
     * with putBoolean under the current per-user key.
     */
    val voiceContentAlwaysActive: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("VOICE_CONTENT_ALWAYS_ACTIVE"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val usePlatformBatterySaving: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("USE_PLATFORM_BATTERY_SAVING"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val limitForCellularData: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("LIMIT_FOR_CELLULAR_DATA"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val cameraMuteDefault: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("CAMERA_MUTE_DEFAULT_STATE"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val microphoneMuteDefault: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("MICROPHONE_MUTE_DEFAULT_STATE"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val blurByDefault: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("BLUR_BY_DEFAULT"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val autoAnswerEnabled: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("AUTO_ANSWER_ENABLED_DEFAULT_STATE"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val meetingsUsePersonalRoom: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("MEETINGS_USE_PERSONAL_ROOM"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    val meetingsAddRoomPin: PrefDelegate<Boolean> = PrefDelegate(
        preferences,
        observeKey("MEETINGS_ADD_ROOM_PIN"),
        read = { key -> getBoolean(key, false) },
        update = { key, value -> putBoolean(key, value) }
    )

    /**
     * The history is stored as one JSON array string. Malformed JSON makes parseString throw, and
     * a stored value that is neither JSON null nor an array makes asJsonArray throw
     * IllegalStateException.
     */
    val searchHistory: PrefDelegate<List<String>> = PrefDelegate(
        preferences,
        observeKey("SEARCH_HISTORY_KEY"),
        read = { key ->
            val historyJson = JsonParser.parseString(getString(key, ""))
            if (historyJson is JsonNull) {
                // An JsonNull result reads as an empty history.
                emptyList()
            } else {
                // Order is kept and null elements become empty strings, so ["a",null] reads as
                // listOf("a", "").
                historyJson.asJsonArray.map { if (it.isJsonNull) "" else it.asString }
            }
        },
        update = { key, value ->
            val historyJson = JsonArray()
            value.forEach {
                // Entries are appended in list order, so writing a list and reading it back gives
                // the same sequence.
                historyJson.add(it)
            }
            putString(key, historyJson.toString())
        }
    )

    /**
     * Enum settings are stored by constant name. A missing key reads the default's name, and a
     * saved name that matches no constant also falls back to the default, so a value saved as
     * "Foo" reads as Ringtone.Default.
     */
    val directCallRingtone: PrefDelegate<Ringtone> = PrefDelegate(
        preferences,
        key = observeKey("DIRECT_CALL_RINGTONE"),
        read = { key ->
            val defaultRingTone = Ringtone.Default
            val savedName = getString(key, defaultRingTone.name)

            Ringtone.values().firstOrNull {
                // The match is exact and case-sensitive.
                it.name == savedName
            } ?: defaultRingTone
        },
        update = { key, value -> putString(key, value.name) }
    )

    /**
     * MaxPerformance is returned both when nothing is saved and when the saved name is not a
     * current constant.
     */
    val outboundProcessingType: PrefDelegate<OutboundProcessingMode> = PrefDelegate(
        preferences,
        key = observeKey("OUTBOUND_PROCESSING_TYPE"),
        read = { key ->
            val defaultProcessingType = OutboundProcessingMode.MaxPerformance
            val savedName = getString(key, defaultProcessingType.name)
            OutboundProcessingMode.values()
                .firstOrNull { it.name == savedName }
                ?: defaultProcessingType
        },
        update = { key, value -> putString(key, value.name) }
    )

    /**
     * Unrestrained is the fallback for a missing or unknown saved name.
     */
    val outboundVideoBitrateType: PrefDelegate<VideoBitrateProfile> = PrefDelegate(
        preferences,
        key = observeKey("OUTBOUND_VIDEO_BITRATE_TYPE"),
        read = { key ->
            val defaultVideoBitrateProfile = VideoBitrateProfile.Unrestrained
            val savedName = getString(key, defaultVideoBitrateProfile.name)
            VideoBitrateProfile.values()
                .firstOrNull { it.name == savedName }
                ?: defaultVideoBitrateProfile
        },
        update = { key, value -> putString(key, value.name) }
    )

    /**
     * Stored under the CLOSED_CAPTIONING_BACKGROUND key, with Black as the fallback for a missing
     * or unknown name.
     */
    val pelraTorBackground: PrefDelegate<CaptionBackground> = PrefDelegate(
        preferences,
        key = observeKey("CLOSED_CAPTIONING_BACKGROUND"),
        read = { key ->
            val defaultCaptionBackground = CaptionBackground.Black
            val savedName = getString(key, defaultCaptionBackground.name)
            CaptionBackground.values()
                .firstOrNull { it.name == savedName }
                ?: defaultCaptionBackground
        },
        update = { key, value -> putString(key, value.name) }
    )

    /**
     * Medium is the fallback for a missing or unknown saved font size name.
     */
    val pelraTorFontSize: PrefDelegate<CaptionTextSize> = PrefDelegate(
        preferences,
        key = observeKey("CLOSED_CAPTIONING_FONT_SIZE"),
        read = { key ->
            val defaultFontSize = CaptionTextSize.Medium
            val savedName = getString(key, defaultFontSize.name)
            CaptionTextSize
                .values()
                .firstOrNull { it.name == savedName }
                ?: defaultFontSize
        },
        update = { key, value -> putString(key, value.name) }
    )

    // Per-user preference key, rebuilt whenever the user id changes
    fun observeKey(key: String): ObservableField<String> {
        // The key starts from whatever userId holds at the time of the call.
        val result = ObservableField(buildUserKey(key))
        // Each call adds its own callback to userId, so every setting's key follows user switches
        // independently.
        userId.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Any property change on userId rebuilds the key, even one that leaves the id
                // unchanged.
                result.set(buildUserKey(key))
            }
        })

        return result
    }

    /**
     * For userId "42" and key "BLUR_BY_DEFAULT" this gives "user_42_BLUR_BY_DEFAULT", and a null
     * id is appended as "null", giving "user_null_BLUR_BY_DEFAULT".
     */
    private fun buildUserKey(key: String): String = StringBuilder()
        .append("user_")
        .append(userId.get())
        .append('_')
        .append(key)
        .toString()

    /**
     * Auto answer is allowed when the tenant has scheduled rooms disabled. It is also allowed when
     * the user's personal room setting is on and the tenant enables personal rooms. With scheduled
     * and personal rooms both enabled but the setting off, the result is false.
     */
    fun isAutoAnswerAllowed(capabilities: TenantCapabilities): Boolean {
        val conditionPersonalRoom = meetingsUsePersonalRoom.value &&
                capabilities.personalRoomEnabled

        return conditionPersonalRoom ||
                !capabilities.scheduledRoomEnabled
    }
}
