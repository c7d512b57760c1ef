package com.mibevo.neomobile.bl.snapshots.vex

import share.ShareType
import com.google.gson.annotations.SerializedName

class VexPermissionRequest(requestId: String, type: ShareType) {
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
         * A when expression must cover every case, so adding a ShareType value stops this
         * compiling until it gets a subject.
         */
        subject = when (type) {
            ShareType.Camera -> {
                "shareCamera"
            }
            ShareType.ScreenShare -> {
                "shareScreen"
            }
        }
        body = Body(requestId)
    }
}
