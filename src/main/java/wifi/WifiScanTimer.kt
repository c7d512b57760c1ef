package wifi

/** When the app last asked for a Wi-Fi scan (SystemClock.uptimeMillis; 0 for never), shared by every Wi-Fi list. */
object WifiScanTimer {
    var lastScanTime: Long = 0L
}
