package hardwaretest.api

/**
 * Body of the hardware test result; status is the failed-device bit mask built in
 * sendHwtEpicResults.
 */
data class EpicHtwResultsRequest(
        @ea.b_2("hardwareTestStatus")
        val status: Int?,

        @ea.b_2("token")
        val token: String?,

        @ea.b_2("tenantUrl")
        val tenantUrl: String?

)
