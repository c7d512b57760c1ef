package hardwaretest.api

import response.y_2
import hk.a_2
import hk.k_2
import hk.o_2

interface HardwareTestService {

    @k_2("Content-Type:application/json")
    @o_2
    suspend fun setExternalHardwareTest(
            @hk.y_2 url: String,
            @a_2 body: EpicHtwResultsRequest
    ): y_2<Unit>
}
