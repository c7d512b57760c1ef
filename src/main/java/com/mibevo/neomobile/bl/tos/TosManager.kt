/*
 * Decides whether a portal needs terms-of-service acceptance and makes callers wait until it is
 * given. load runs loadPortal on a private dispatcher. loadPortal maps the portal URL to a terms
 * domain, gets that domain's links from the network or a cache, and compares their version with
 * the stored accepted version. If they differ, the caller suspends as an Observer keyed by domain,
 * and state publishes a pending request. accept stores the version, resumes every caller waiting
 * on that domain, and republishes state.
 */
package com.mibevo.neomobile.bl.tos

import android.content.Context
import android.util.Log

import java.util.Locale
import java.util.concurrent.TimeUnit

import kk.r0_2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import pc.Portal

import app.utils.LogLevel2
import app.logging.Logger2
import rg.Urls

import uk.v_2
import uk.x_2
import com.google.gson.annotations.SerializedName

class TosManager(context: Context) {

    /**
     * Serves as the logging tag and holds defaultDomains. getDomains uses defaultDomains only when
     * no fetched patterns are stored. Matching is by suffix in mapOf insertion order, so the first
     * entry whose key ends the host wins.
     */
    companion object TosLogger : rg.Loggable.Tagged("AppTosManager") {

        /**
         * Default domains
         */
        val defaultDomains = mapOf(

                "portal-a.example" to "portal-a.example",
                "portal-b.example" to "portal-a.example",
                "portal-c.example" to "portal-a.example",
                "health.portal-c.example" to "portal-a.example",
                "eu.portal-c.example" to "portal-a.example",
                "health.portal-d.example" to "portal-a.example",
                "portal-e.example" to "portal-a.example",
                "portal-f.example" to "portal-a.example",
                "portal-g.example" to "portal-a.example",
                "app.portal-h.example" to "portal-a.example",
                "portal-i.example" to "portal-a.example",
                "app1.portal-j.example" to "portal-a.example",
                "app2.portal-j.example" to "portal-a.example",
                "portal-k.example" to "portal-a.example",
                "portal-l.example" to "portal-a.example",
                "portal-j.example" to "portal-a.example",
                "portal-m.example" to "portal-a.example",
                "beta.portal-b.example" to "portal-a.example",
                "portal-n.example" to "portal-a.example",
                "portal-o.example" to "portal-a.example"

        )
    }

    // JSON structures

    @Suppress("unused")
    data class TosLinks(
            @SerializedName("version") val version: String?,
            @SerializedName("links") val links: List<TosLink?>?
    ) {
        /**
         * Null fields become empty values and null entries are dropped. loadPortal passes its
         * accepted flag as the first argument.
         */
        fun toPortal(domain: String, fromCache: Boolean): TosRequest {
            return TosRequest(
                    fromCache,
                    domain,
                    version ?: "",
                    (links ?: listOf()).mapNotNull { it?.toPortalLink() }
            )
        }
    }

    /**
     * link is a var so that applySpanishLinks can overwrite it after parsing.
     */
    @Suppress("unused")
    data class TosLink(
            @SerializedName("name") val name: String?,
            @SerializedName("link") var link: String?,
            @SerializedName("version") private val version: String?
    ) {
        /**
         * Null fields map to empty strings, so callers never see nulls in TosRequest.Link.
         */
        fun toPortalLink(): TosRequest.Link {
            return TosRequest.Link(
                    name ?: "",
                    link ?: "",
                    version ?: ""
            )
        }
    }

    /**
     * Pending request and the continuation waiting for it
     */
    private data class Observer(val request: TosRequest, val continuation: Continuation<Unit>)

    // Preferences

    // domain patterns store map of domain patterns and their TOS domain
    private val linksPreferences = context.getSharedPreferences("tos_links", 0)
    /**
     * Keys are domain patterns with "*" removed, and values are terms domains; fetchDomains
     * rewrites the whole set.
     */
    private val domainsPreferences = context.getSharedPreferences("tos_domains", 0)
    /**
     * Maps each terms domain to the version last passed to accept.
     */
    private val acceptedPrefs = context.getSharedPreferences("tos_accepted", 0)

    // State

    private val observers = HashMap<String, ArrayList<Observer>>()

    // Coroutines

    private val dispatcher = pk.n_2.a.x0()
    /**
     * Holds the head observer of the first list in observers' HashMap order, or NONE. With several
     * domains pending, that is not necessarily the oldest request.
     */
    private val state = MutableStateFlow<TosRequest>(TosRequest.NONE)

    // HTTP

    private val converter = vb.i_2()

    // OkHttp
    private val httpClient = ug.HttpClients.newBuilder().let { builder ->
        builder.a(TimeUnit.SECONDS)
        builder.c(30, TimeUnit.SECONDS)
        builder.d(30, TimeUnit.SECONDS)
        v_2(builder)
    }

    private suspend fun loadPortal(
        portal: Portal,
        forceDomains: Boolean = false,
        forceLinks: Boolean = false,
        forceAccepted: Boolean = false
    ): TosRequest {
        // Extract domain
        val domain = getDomains(portal, forceDomains)
        // An empty domain means no terms apply, so the caller continues without waiting.
        if (domain.isEmpty()) return TosRequest.NONE
        // Get T&C links
        val links = getLinks(domain, forceLinks) ?: return TosRequest.NONE
        // Compare accepted version with the current version
        val accepted = !forceAccepted && acceptedPrefs.getString(domain, null) == links.version
        val request = links.toPortal(domain, accepted)
        // Already accepted: the request is returned at once, and state is left untouched.
        if (accepted) return request
        // Wait until the request is handled
        suspendCancellableCoroutine<Unit> { continuation ->
            observers.getOrPut(domain) { ArrayList() }.add(Observer(request, continuation))
            // Publishes the pending request; the coroutine stays suspended until accept resumes
            // every observer for this domain.
            updateState()
        }
        // Reached only after accept, so the same request object is handed back to the caller.
        return request
    }

    /**
     * Returns the TOS domain for the given [portal]
     */
    private suspend fun getDomains(portal: Portal, forceFetch: Boolean): String {

        Logger2.log(TosLogger, LogLevel2.Debug, "getDomains: portal = $portal")
        val url = portal.url
        val domain = "^\\w+://".toRegex().replace(url, "")

        // Fetch missing domains
        if (forceFetch || domainsPreferences.all.isEmpty()) fetchDomains()

        // Find a proper domain
        val prefs = domainsPreferences
        val all = prefs.all
        // Stored patterns take precedence; defaults are used only when nothing is stored. With
        // overlapping patterns, the first key the preferences map yields wins.
        if (all.isNotEmpty()) {
            for (pattern in prefs.all.keys) {
                if (domain.endsWith(pattern)) {
                    val found = prefs.getString(pattern, "") ?: ""
                    Logger2.log(TosLogger, LogLevel2.Debug, "getDomains: domain = $found")
                    return found
                }
            }
            // Falls through to return "", which loadPortal treats as no terms required.
            Logger2.log(TosLogger, LogLevel2.Warning, "getDomains: no domains found")
        } else {
            for ((pattern, value) in defaultDomains) {
                if (domain.endsWith(pattern)) {
                    Logger2.log(TosLogger, LogLevel2.Debug, "getDomains: default domain = $value")
                    return value
                }
            }
            Logger2.log(TosLogger, LogLevel2.Warning, "getDomains: no default domains found")
        }

        // No domain found
        return ""

    }

    /**
     * Returns T&C links at given [domain]
     */
    private suspend fun getLinks(domain: String, forceFetch: Boolean): TosLinks? {
        Logger2.log(TosLogger, LogLevel2.Debug, "getLinks: domain = $domain")
        // Fetch links
        if (forceFetch || !linksPreferences.contains(domain)) {
            val portal = fetchLinks(domain)
            // The network result wins; if the fetch fails, the cached copy below is used.
            if (portal != null) return portal
        }
        // Load links from the preferences
        return try {
            // When nothing is cached and the fetch failed, the converter gets ""; a null result is
            // turned into an exception by !!, caught, and returned as null.
            val linksJson = linksPreferences.getString(domain, "")
            withContext(pk.n_2.a) { converter.c(TosLinks::class.java, linksJson) }!!.apply {
                // The cache holds the raw response, so the Spanish override is applied again on
                // every cache read.
                applySpanishLinks(this)
                Logger2.log(TosLogger, LogLevel2.Debug, "getLinks: cached links = $this")
            }
        } catch (e: Exception) {
            Logger2.log(
                TosLogger,
                LogLevel2.Error,
                "getLinks: cache failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
            null
        }
    }

    private fun applySpanishLinks(portal: TosLinks) {
        // Applies only when the default locale language is "es"; other entries keep their fetched
        // links.
        if (Locale.getDefault().language != "es") return
        portal.links?.forEach { portalLink ->
            when (portalLink?.name) {
                "terms" -> portalLink?.link = Urls.TOS_SPANISH.url()
                "privacy" -> portalLink?.link = Urls.PP_SPANISH.url()
            }
        }
    }

    /**
     * Pushes portal updates to the [state]
     */
    private fun updateState() {
        // Within one domain, the oldest waiting caller comes first.
        val observer = observers.values.firstOrNull()?.firstOrNull()
        val request = observer?.request ?: TosRequest.NONE
        state.value = request
    }

    suspend fun load(
        portal: Portal,
        forceDomains: Boolean = false,
        forceLinks: Boolean = false,
        forceAccepted: Boolean = false
    ): TosRequest {
        // Keeps loadPortal's use of observers and state on the same dispatcher that accept uses.
        return withContext(dispatcher) {
            loadPortal(portal, forceDomains, forceLinks, forceAccepted)
        }
    }

    /**
     * Stores the version of [request] as accepted for its domain and resumes every load waiting
     * on that domain
     */
    suspend fun accept(request: TosRequest) {
        withContext(dispatcher) {
            with(acceptedPrefs.edit()) {
                // The version is keyed by the request's own domain, so a later load with the same
                // version counts as accepted.
                putString(request.domain, request.version)
                apply()
            }
            // Removes the list before resuming, so every waiter on that domain is released exactly
            // once. Other domains stay pending.
            observers.remove(request.domain)?.forEach { it.continuation.resume(Unit) }
            // Moves state to the next pending domain's request, or to NONE if none remain.
            updateState()
        }
    }

    /**
     * Fetches configuration file with domain list
     */
    private suspend fun fetchDomains() {
        Logger2.log(TosLogger, LogLevel2.Debug, "fetchDomains")
        // Build request to get domain to links bindings
        val domainsRequest = x_2.a_2().apply { f(Urls.TENANT_DIRECTORY.url()) }.b()
        try {
            // Load domains
            val json = withContext(r0_2.c) {
                // The response body is parsed into a JSON object; any parse or cast failure is
                // caught below, and the stored domains stay as they were.
                httpClient.b(domainsRequest).f().use { response ->
                    l7.a_2.Q(response.C?.m()) as vb.p_2
                }
            }
            // Store domains in prefs
            val list = HashMap<String, String>()
            with(json) {
                val keys = w.keys
                // Copies every top-level key with its value as a string, so one entry becomes one
                // domain pattern.
                for (key in keys) list += key to t(key).h()
            }
            Logger2.log(TosLogger, LogLevel2.Debug, "fetchDomains: domains = $list")
            with(domainsPreferences.edit()) {
                // Clearing happens only after a successful fetch and parse, so the old patterns
                // are replaced as a whole.
                clear()
                for ((key, value) in list) {
                    // Remove *, it's just mask, it's enough to just check base domain name
                    putString(key.replace("*", ""), value)
                }
                apply()
            }
        } catch (e: Exception) {
            Logger2.log(
                TosLogger,
                LogLevel2.Error,
                "fetchDomains: failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Fetches [TosLinks] at given [domain]
     */
    private suspend fun fetchLinks(domain: String): TosLinks? {
        Logger2.log(TosLogger, LogLevel2.Debug, "fetchLinks: domain = $domain")
        // Build request to get T&C links
        val linksRequest = x_2.a_2()
                .apply { f(String.format(Urls.TOS_LINKS.url(), domain)) }
                .b()
        try {
            // Get T&C links
            val linksJson = withContext(r0_2.c) {
                httpClient.b(linksRequest).f().use { response ->
                    response.C?.m()
                }
            }
            Logger2.log(TosLogger, LogLevel2.Debug, "fetchLinks: linksJson = $linksJson")
            // A null parse result is turned into an exception by !!, caught, and returned as null.
            val links = withContext(pk.n_2.a) { converter.c(TosLinks::class.java, linksJson) }!!
            applySpanishLinks(links)
            Logger2.log(TosLogger, LogLevel2.Debug, "fetchLinks: links = $links")
            with(linksPreferences.edit()) {
                // Stores the raw JSON, not the locale-adjusted links, so the cache stays
                // independent of the device language.
                putString(domain, linksJson)
                apply()
            }
            return links
        } catch (e: Exception) {
            Logger2.log(
                TosLogger,
                LogLevel2.Error,
                "fetchLinks: fetch failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
            // A null return makes getLinks fall back to any cached links.
            return null
        }
    }
}
