/*
 * Translates torch state between JNI codes and CameraX TorchState values, and either lookup
 * returns Off for null or unknown input.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.TorchState

internal enum class CameraTorchMode(val jniValue: Int, val androidValue: Int) {
    Off(0, TorchState.OFF),
    On(1, TorchState.ON);

    val enabled
        get() = this == On

    companion object {
        fun fromAndroidValue(value: Int?) = values().find { it.androidValue == value } ?: Off

        fun fromJniValue(value: Int?) = values().find { it.jniValue == value } ?: Off
    }
}
