package com.mibevo.neomobile.bl.invite.api

import wb.b_2

/**
 * One request carries a list of recipients; the list itself may also be null.
 */
data class SendSmsRequest(
    @b_2("body")
    val body: String?,
    @b_2("to")
    val to: List<String>?,
    @b_2("portal")
    val portal: String?
)
