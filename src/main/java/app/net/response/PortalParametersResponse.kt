/*
 * Mirrors the portal parameters JSON for Gson: a status, a version and a data object holding
 * registered and unregistered key-value elements, with every field nullable.
 */
package app.net.response

import com.google.gson.annotations.SerializedName

data class PortalParametersResponse(
    @field:SerializedName(value = "status")
    var status: String? = null,

    @field:SerializedName(value = "version")
    var version: String? = null,

    @field:SerializedName(value = "data")
    var data: Data? = null
) {
    companion object {
        /**
         * Unlike a bare instance, EMPTY carries a Data with two empty lists, while status and
         * version stay null.
         */
        internal val EMPTY = PortalParametersResponse().apply { data = Data.EMPTY }
    }

    data class Data(
        @field:SerializedName(value = "registered")
        val registered: List<Element>? = emptyList(),
        @field:SerializedName(value = "unregistered")
        val unregistered: List<Element>? = emptyList()
    ) {
        companion object {
            val EMPTY = Data()
        }
    }

    data class Element(
        @field:SerializedName(value = "key")
        var key: String? = null,

        @field:SerializedName(value = "value")
        var value: String? = null
    )
}
