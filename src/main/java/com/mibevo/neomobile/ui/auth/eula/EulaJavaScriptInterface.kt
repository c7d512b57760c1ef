/*
 * Declares the single method page scripts may call to open a link.
 */
package com.mibevo.neomobile.ui.auth.eula

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

interface EulaJavaScriptInterface {

    @JavascriptInterface
    @Keep
    fun openLink(link: String)
}
