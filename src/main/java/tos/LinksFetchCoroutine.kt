/*
 * Reads this domain's stored links JSON and parses it into TosLinks via Gson.
 */
package tos

class LinksFetchCoroutine(val manager: TosManager, val domain: String) {

    suspend fun run(): TosManager.TosLinks {
        return manager.gson.fromJson(manager.linksPreferences.getString(domain, ""), TosManager.TosLinks::class.java)
    }
}
