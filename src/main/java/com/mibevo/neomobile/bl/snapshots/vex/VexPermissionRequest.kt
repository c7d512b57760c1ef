package com.mibevo.neomobile.bl.snapshots.vex

import share.ShareType
import wb.b_2

class VexPermissionRequest(requestId: String, type: ShareType) {
    @b_2("subject")
    val subject: String

    @b_2("body")
    val body: Body

    class Body(
        @b_2("requestId")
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
