package com.mibevo.neomobile.bl.torbevik.model

import wb.b_2

/**
 * Both fields default to empty strings rather than null.
 */
data class PairRequestResult(
    @b_2("pairingCode") val pairingCode: String = "",
    @b_2("applicationServerUrl") val applicationServerUrl: String = ""
)
