package com.mibevo.lmi.camera

private val pixelFormatMap = mapOf(
    "JPEG" to 0x100,
    "NV16" to 0x10,
    "NV21" to 0x11,
    "YUY2" to 0x14,
    "YV12" to 0x32315659,
    "I420" to 0x23,
    "I422" to 0x27,
    "I444" to 0x28,
    "PRGB" to 0x29,
    "PRGA" to 0x2A,
)

/**
 * Unknown names fall back to the I420 value; the reverse lookup returns null.
 */
internal fun pixelFormatFromString(format: String) = pixelFormatMap[format] ?: 0x23

internal fun pixelFormatToString(formatInt: Int) = pixelFormatMap.entries.find { it.value == formatInt }?.key
