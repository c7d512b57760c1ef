package app.net.response

import ea.b_2

data class PortalParametersResponse(
    @field:b_2(value = "status")
    var status: String? = null,

    @field:b_2(value = "version")
    var version: String? = null,

    @field:b_2(value = "data")
    var data: Data? = null
) {
    companion object {
        /**
         * Only data is set; status and version stay null.
         */
        internal val EMPTY = PortalParametersResponse().apply { data = Data.EMPTY }
    }

    /**
     * Lists default to empty, but the types allow null, so readers must handle both.
     */
    data class Data(
        @field:b_2(value = "registered")
        val registered: List<Element>? = emptyList(),
        @field:b_2(value = "unregistered")
        val unregistered: List<Element>? = emptyList()
    ) {
        companion object {
            val EMPTY = Data()
        }
    }

    data class Element(
        @field:b_2(value = "key")
        var key: String? = null,

        @field:b_2(value = "value")
        var value: String? = null
    )
}
