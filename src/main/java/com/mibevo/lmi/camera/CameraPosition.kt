/*
 * Maps each lens position between the integer code passed over JNI and the CameraX lens-facing
 * constant. Both lookups fall back to External when the value is null or matches no entry.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.CameraSelector

/**
 * The positions of the camera.
 */
internal enum class CameraPosition(val jniValue: Int, val androidValue: Int) {
    Front(0, CameraSelector.LENS_FACING_FRONT),
    Back(1, CameraSelector.LENS_FACING_BACK),
    External(2, CameraSelector.LENS_FACING_EXTERNAL);

    companion object {
        fun fromAndroid(value: Int?): CameraPosition {
            return values().find { it.androidValue == value } ?: External
        }

        fun fromJniValue(value: Int?): CameraPosition {
            return values().find { it.jniValue == value } ?: External
        }
    }
}
