package app.audio

/** Device makers whose Bluetooth audio needs its own handling, by their Build.MANUFACTURER text. */
enum class DeviceVendor(val text: String) {
    Samsung("samsung"),
    Huawei("HUAWEI"),
    HTC("HTC"),
}
