/*
 * Shows the EULA page from a URL kept in a string resource inside a WebView with JavaScript
 * enabled. One inner object serves as both the page client and the script bridge. As the client,
 * it hides the progress bar when loading finishes. As the bridge, exposed as "OpenLinkHelper", it
 * lets page scripts open links through an ACTION_VIEW intent. When the binding is destroyed, the
 * thread's context class loader is reset to the application's, and it is logged before and after.
 */
package com.mibevo.neomobile.ui.auth.eula

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.transition.Fade
import androidx.transition.Slide
import app.binding.EulaBinding
import app.ui.base.BaseBindingFragment
import app.util.ViewUtils
import com.mibevo.neomobile.R
import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A fragment to show the EULA.
 *
 */
@SuppressLint("SetJavaScriptEnabled")
class EulaFragment : BaseBindingFragment<EulaBinding>(Companion.logTag, EulaBinding::inflate) {

    private val viewModel: EulaViewModel by viewModel()

    init {

        // Slides in from the end edge and fades out when leaving.
        enterTransition = Slide(Gravity.END)
        exitTransition = Fade()

    }

    companion object : LogTagged {

        override val logTag = "EulaFragment"
    }

    override fun onViewBound(binding: EulaBinding, savedInstanceState: Bundle?) {

        binding.setViewModel(viewModel)
        // A transparent background lets the layout behind the page show through.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)

        val webClient = WebClient(binding)

        val filePath = getString(R.string.EULA_file_path)
        binding.webView.webViewClient = webClient
        // JavaScript must be on for page scripts to reach the bridge object.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Page scripts reach it as window.OpenLinkHelper. It is added before loadUrl because an
        // injected object appears only on pages loaded after the call.
        binding.webView.addJavascriptInterface(webClient, "OpenLinkHelper")
        binding.webView.loadUrl(filePath)

        Logger2.log(this, LogLevel2.Debug, "onBindingCreated: loading url = $filePath")
    }

    override fun onBindingDestroyed(binding: EulaBinding) {
        val level = LogLevel2.Info
        Logger2.log(this, level, "onDestroyBinding: class loader before: ${Thread.currentThread().contextClassLoader}")
        // Replaces the calling thread's context class loader with the application context's
        // loader.
        Thread.currentThread().contextClassLoader = ViewUtils.getAppContext().classLoader
        Logger2.log(this, level, "onDestroyBinding: class loader after: ${Thread.currentThread().contextClassLoader}")
    }

    inner class WebClient(private val binding: EulaBinding) : WebViewClient(), EulaJavaScriptInterface {

        override fun onPageFinished(view: WebView, url: String) {
            Logger2.log(this@EulaFragment, LogLevel2.Debug, "onPageFinished: url = $url")
            // Setting GONE more than once does no harm if the callback fires again.
            binding.progressBar.visibility = View.GONE
        }

        @JavascriptInterface
        @Keep
        override fun openLink(link: String) {
            // WebView calls bridge methods on its own background thread, not the main thread.
            Logger2.log(this@EulaFragment, LogLevel2.Debug, "handleOpenLink: link = $link")
            // The link string comes straight from page script and is passed to the intent
            // unchanged.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        }
    }
}
