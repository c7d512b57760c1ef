package com.mibevo.neomobile.bl.snapshots.vex

import app.capture2.CaptureSource
import com.google.gson.annotations.SerializedName

class VexPermissionRequest(requestId: String, type: CaptureSource) {
    @SerializedName("subject")
    val subject: String

    @SerializedName("body")
    val body: Body

    class Body(
        @SerializedName("requestId")
        val requestId: String
    )

    init {
        /**
         * A when expression must cover every case, so adding a CaptureSource value stops this
         * compiling until it gets a subject.
         */
        subject = when (type) {
            CaptureSource.Camera -> {
                "shareCamera"
            }
            CaptureSource.ScreenShare -> {
                "shareScreen"
            }
        }
        body = Body(requestId)
    }
}
