/*
 * Holds process-wide camera state: the all-cameras enumeration flag and the shared CameraX
 * provider.
 */
@file:JvmName("VideoManagerKt")

package com.mibevo.lmi.camera

import androidx.camera.lifecycle.ProcessCameraProvider
import android.annotation.SuppressLint

var showAllSupportedCameras = false

@SuppressLint("StaticFieldLeak")
lateinit var globalProvider: ProcessCameraProvider
