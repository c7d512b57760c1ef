/*
 * Decides whether a portal's Terms of Service must be accepted, and suspends callers until they
 * are. checkTos maps the portal URL to a TOS domain, using a downloaded domain directory or a
 * built-in alias table. It loads that domain's links from the network or a SharedPreferences cache
 * and compares their version with the version stored as accepted. Callers that still need to
 * accept are parked as Observers keyed by domain, and tosState exposes the first pending request.
 * acceptTos stores the version and resumes every observer of that domain; checkTos, acceptTos and
 * the cancellation cleanup change the observers only on the main dispatcher.
 */
package tos

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import app.extensions.SerializerHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.utils.LogLevel2.Debug
import app.utils.LogLevel2.Error
import app.utils.LogLevel2.Warning
import app.utils.LogTagged
import app.logging.Logger2
import okhttp3.Request
import app.mibevo.MibevoPortal as Portal
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Manages the `Terms of Service` (TOS) of the application. It resolves the TOS domain of a
 * portal, fetches and caches the TOS links of that domain, remembers which TOS versions were
 * accepted and suspends callers until a pending TOS request is accepted.
 */
class TosManager(context: Context)
{
    companion object : LogTagged.LogTagBase("AppTosManager")
    {
        /**
         * The host of the TOS domain directory and links; the system property tos.links.host
         * points it elsewhere (the portal stand-in in tests).
         */
        private val linksHost = System.getProperty("tos.links.host", "https://links.hosted.example")

        /**
         * Fallback hosts and the TOS domain they use, taken when no domain list has been fetched.
         */
        private val domainAliases = mapOf(
            "hosted.example" to "hosted.example",
            "vendor.example" to "hosted.example",
            "meet.example" to "hosted.example",
            "health.meet.example" to "hosted.example",
            "eu.meet.example" to "hosted.example",
            "health.tenant-a.example" to "hosted.example",
            "tenant-b.example" to "hosted.example",
            "tenant-c.example" to "hosted.example",
            "tenant-d.example" to "hosted.example",
            "tenant-e.example" to "hosted.example",
            "tenant-f.example" to "hosted.example",
            "app.tenant-g.example" to "hosted.example",
            "media.tenant-g.example" to "hosted.example",
            "tenant-h.example" to "hosted.example",
            "tenant-i.example" to "hosted.example",
            "tenant-g.example" to "hosted.example",
            "hostedqa.example" to "hosted.example",
            "beta.vendor.example" to "hosted.example",
            "hostedstaging.example" to "hosted.example",
            "hosteddev.example" to "hosted.example",
        )
    }

    /**
     * Raw links JSON per TOS domain, as downloaded by fetchLinks.
     */
    internal val linksPreferences = context.getSharedPreferences("tos_links", Context.MODE_PRIVATE)
    /**
     * Host pattern to TOS domain; only fetchDomains writes it.
     */
    private val domainsPreferences =
            context.getSharedPreferences("tos_domains", Context.MODE_PRIVATE)
    /**
     * Last accepted TOS version per domain, written by acceptTos.
     */
    internal val acceptedPreferences =
            context.getSharedPreferences("tos_accepted", Context.MODE_PRIVATE)
    /**
     * Callers waiting per TOS domain; a plain HashMap is not synchronized, so it is read and
     * changed on scope's thread.
     */
    internal val observers = HashMap<String, ArrayList<Observer>>()
    /**
     * Main.immediate runs without redispatch when the caller is already on the main thread, so
     * observer and tosState updates happen in step with the caller.
     */
    internal val scope = Dispatchers.Main.immediate

    /**
     * the first pending `TosRequest`, or `TosRequest.EMPTY` when no request is pending.
     */
    val tosState = MutableStateFlow(TosRequest.EMPTY)

    internal val gson = Gson()
    /**
     * Built from a shared builder, with 30-second connect, read and write timeouts for the
     * directory and links downloads.
     */
    private val httpClient = SerializerHolder.createBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

    /**
     * check if the user has accepted the `Terms of Service` for the given `portal` url.
     * if `update` is set to `true`, the domains and the TOS links will be fetched from the server
     * instead of the cache to check if the TOS has changed.
     *
     * if [showIfAccepted] is set to `true`, the TOS request will be shown even if its version
     * has already been accepted. if [silent] is set to `true`, a not accepted TOS is returned as
     * `Rejected` instead of waiting for the user to accept it.
     */
    suspend fun checkTos(
        portal: Portal,
        update: Boolean = false,
        showIfAccepted: Boolean = false,
        silent: Boolean = false,
    ): TosResult = withContext(scope) {
        Logger2.log(TosManager, Debug, "checkTos: portal = $portal, update = $update, " +
                "showIfAccepted = $showIfAccepted, silent = $silent")

        // Non-web portals get Initial, and so do portals whose domain or links cannot be resolved
        // below.
        if (!portal.isWebUrl) return@withContext TosResult.Initial

        val domain = getDomains(portal, update)

        if (domain.isEmpty()) return@withContext TosResult.Initial

        val required = getLinks(domain, update) ?: return@withContext TosResult.Initial
        val accepted = acceptedPreferences.getString(domain, null)

        Logger2.log(TosManager, Debug, "checkTos: required = ${required.version}, accepted = $accepted")

        // The skip flag compares the stored version with the required one, and a missing version
        // counts as an empty string; for example, stored "3" and required "3" give accepted =
        // true.
        val request = required.toTosRequest(domain, accepted == (required.version ?: ""))

        // Returns at once when the stored version equals the request version; showIfAccepted
        // forces the wait below even then.
        if (!showIfAccepted && accepted == request.version)
            return@withContext TosResult.Accepted(request)

        // Silent callers get Rejected without suspending and never appear in tosState.
        if (silent) return@withContext TosResult.Rejected(request)

        // Suspends until acceptTos resumes this continuation with Accepted or the caller is
        // cancelled.
        suspendCancellableCoroutine { continuation ->
            val observer = Observer(request, continuation)
            val pending = observers.getOrPut(domain) { ArrayList() }

            pending.add(observer)
            refreshState()

            // The cancellation handler may run on any thread, so the cleanup is posted to scope to
            // keep the map on one thread. An emptied list is dropped so that refreshState falls
            // back to another domain or to EMPTY.
            continuation.invokeOnCancellation {
                scope.dispatch(EmptyCoroutineContext, Runnable {
                    pending.remove(observer)

                    if (pending.isEmpty()) observers.remove(domain)

                    refreshState()
                })
            }
        }
    }

    /**
     * Stores the version as accepted for the domain, then releases the waiting callers; it runs on
     * scope like checkTos, so it does not race the observer map.
     */
    suspend fun acceptTos(tos: TosRequest) = withContext(scope) {
        val editor = acceptedPreferences.edit()

        editor.putString(tos.domain, tos.version)

        editor.apply()

        // The list is removed before resuming, so each caller waiting on this domain is resumed
        // once with Accepted.
        observers.remove(tos.domain)
            ?.forEach { it.continuation.resume(TosResult.Accepted(tos)) }

        refreshState()
    }

    /**
     * get the domain whose pattern is contained in the given `portal` url, or an empty string.
     */
    private suspend fun getDomains(portal: Portal, force: Boolean): String
    {
        Logger2.log(TosManager, Debug, "getDomains: portal = $portal")

        val portalUrl = portal.url.replace(Regex("^\\w+://"), "")

        // The directory is downloaded when forced or when nothing is cached; if that download
        // fails, the aliases below are used.
        if (force || domainsPreferences.all.isEmpty()) fetchDomains()
        if (domainsPreferences.all.isNotEmpty())
        {
            // The first key contained in the URL wins, in the iteration order of the map that
            // getAll returns.
            for (domain in domainsPreferences.all.keys)
            {
                if (!portalUrl.contains(domain)) continue
                else
                {
                    val value = domainsPreferences.getString(domain, "") ?: ""

                    Logger2.log(TosManager, Debug, "getDomains: domain = $value")

                    return value
                }
            }

            Logger2.log(TosManager, Warning, "getDomains: no domains found")

            return ""
        }
        else
        {
            // mapOf keeps insertion order, so "eu.meet.example" is matched by the earlier
            // "meet.example" key; every alias yields the same domain.
            for (domain in domainAliases)
            {
                if (!portalUrl.contains(domain.key)) continue
                else
                {

                    Logger2.log(TosManager, Debug, "getDomains: default domain = ${domain.value}")

                    return domain.value
                }
            }
        }

        Logger2.log(TosManager, Warning, "getDomains: no default domains found")

        return ""
    }

    private suspend fun getLinks(domain: String, force: Boolean): TosLinks?
    {
        Logger2.log(TosManager, Debug, "getLinks: domain = $domain")

        // A successful fetch is returned directly; a failed one falls through to the cached JSON.
        if (force || !linksPreferences.contains(domain))
            fetchLinks(domain)?.let { return it }

        try
        {
            val linksJson = linksPreferences.getString(domain, "")

            val links = withContext(Dispatchers.Main) {
                gson.fromJson(linksJson, TosLinks::class.java)
            }

            localizeLinks(links)

            Logger2.log(TosManager, Debug, "getLinks: cached links = $links")

            return links
        }
        catch (e: Exception)
        {
            // A cached value that fails to parse ends here, and the null result makes checkTos
            // return Initial.
            Logger2.log(TosManager, Error, "getLinks: cache failed\n${e.message}\n" +
                    Log.getStackTraceString(e))
        }

        return null
    }

    internal fun refreshState()
    {
        // Takes the first observer of whichever domain list the HashMap yields first, so with
        // several domains pending the shown request follows hash order, not arrival order.
        val request = observers.values.flatten()
                .firstOrNull()?.request ?: TosRequest.EMPTY

        tosState.value = request
    }

    private suspend fun fetchDomains()
    {
        Logger2.log(TosManager, Debug, "fetchDomains")

        val url = "$linksHost/tenantsdirectory.json"
        val request = Request.Builder()
                .url(url)
                .build()

        try
        {
            val json = withContext(Dispatchers.IO) {
                httpClient.newCall(request).execute().use {
                    // The body must be one JSON object that maps host patterns to TOS domain
                    // names; any other shape throws and is caught below.
                    JsonParser.parseString(it.body?.string()).asJsonObject
                }
            }

            val map = HashMap<String, String>()

            for (key in json.keySet())
            {
                val value = json.getAsJsonPrimitive(key).asString

                map[key] = value
            }

            Logger2.log(TosManager, Debug, "fetchDomains: domains = $map")

            val editor = domainsPreferences.edit()

            // clear and the new entries are committed together by apply. A failure before this
            // point leaves the old directory intact, and a success drops hosts that are no longer
            // listed.
            editor.clear()

            for ((key, value) in map)
            {
                // Wildcards are removed, so a pattern such as "*.example.org" is stored as
                // ".example.org" and matched by substring.
                val key = key.replace("*", "")

                editor.putString(key, value)
            }

            editor.apply()
        }
        catch (e: Exception)
        {
            Logger2.log(TosManager, Error, "fetchDomains: failed\n${e.message}\n" +
                    Log.getStackTraceString(e))
        }
    }

    /**
     * fetch the links from the server for the given `domain` url then save it to shared preferences.
     */
    private suspend fun fetchLinks(domain: String): TosLinks?
    {
        Logger2.log(TosManager, Debug, "fetchLinks: domain = $domain")

        val url = "$linksHost/$domain/links.json"
        val request = Request.Builder()
                .url(url)
                .build()

        return try
        {
            val linksJson = withContext(Dispatchers.IO) {
                httpClient.newCall(request).execute().use {
                    it.body?.string()
                }
            }

            Logger2.log(TosManager, Debug, "fetchLinks: linksJson = $linksJson")

            val links = withContext(Dispatchers.Main) {
                gson.fromJson(linksJson, TosLinks::class.java)
            }

            localizeLinks(links)

            Logger2.log(TosManager, Debug, "fetchLinks: links = $links")

            // The raw JSON is cached rather than the localized object, so getLinks runs
            // localizeLinks again on every cached read.
            val editor = linksPreferences.edit()

            editor.putString(domain, linksJson)

            editor.apply()

            links
        }
        catch (e: Exception)
        {
            Logger2.log(TosManager, Error, "fetchLinks: fetch failed\n${e.message}\n" +
                    Log.getStackTraceString(e))

            null
        }
    }

        private fun localizeLinks(links: TosLinks)
        {
            val locale = Locale.getDefault().language

            // Only a default-locale language of "es" rewrites links; any other language keeps the
            // server links.
            if (locale != "es") return

            // Null entries and names other than terms and privacy are left as they are.
            for (link in links.links ?: listOf())
            {
                if (link?.name == "terms")
                    link.setLink("https://www.vendor.example/cloudservicestos-es")
                else if (link?.name == "privacy")
                    link.setLink("https://www.vendor.example/privacy-policy-es")
            }
        }

    data class TosLinks(
        @SerializedName("version") var version: String?,
        @SerializedName("links") var links: List<TosLink?>?,
    )
    {
        /**
         * Null fields become empty strings and null link entries are dropped, so the request
         * carries no nulls.
         */
        fun toTosRequest(domain: String, skip: Boolean): TosRequest = TosRequest(
            accepted = skip,
            domain = domain,
            version = version ?: "",
            links = links?.mapNotNull { it?.toTosItem() } ?: listOf(),
        )
    }

    data class TosLink(
        @SerializedName("name") var name: String?,
        @SerializedName("link") private var link: String?,
        @SerializedName("version") private var version: String?,
    )
    {
        fun toTosItem() = TosRequest.Link(
            name = name ?: "",
            link = link ?: "",
            version = version ?: "",
        )

        /**
         * The link field is private, so localizeLinks changes it through this setter.
         */
        fun setLink(link: String?)
        {
            this.link = link
        }
    }

    /**
     * Pairs a pending request with the suspended checkTos caller that acceptTos resumes.
     */
    data class Observer(
        val request: TosRequest,
        val continuation: Continuation<TosResult>,
    )
}
