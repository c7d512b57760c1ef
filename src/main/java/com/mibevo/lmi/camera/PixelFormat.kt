/*
 * Converts four-letter pixel format names to Android ImageFormat constants and back, using one
 * shared table.
 */
package com.mibevo.lmi.camera

import android.graphics.ImageFormat

private val pixelFormatMap = mapOf(
    "JPEG" to ImageFormat.JPEG,
    "NV16" to ImageFormat.NV16,
    "NV21" to ImageFormat.NV21,
    "YUY2" to ImageFormat.YUY2,
    "YV12" to ImageFormat.YV12,
    "I420" to ImageFormat.YUV_420_888,
    "I422" to ImageFormat.YUV_422_888,
    "I444" to ImageFormat.YUV_444_888,
    "PRGB" to ImageFormat.FLEX_RGB_888,
    "PRGA" to ImageFormat.FLEX_RGBA_8888,
)

/**
 * Unknown names fall back to YUV_420_888, so a misspelled name yields I420 rather than an error.
 */
internal fun pixelFormatFromString(format: String) = pixelFormatMap[format] ?: ImageFormat.YUV_420_888

/**
 * The reverse lookup scans the entries in order and returns null for any format not in the table.
 */
internal fun pixelFormatToString(formatInt: Int) = pixelFormatMap.entries.find { it.value == formatInt }?.key
