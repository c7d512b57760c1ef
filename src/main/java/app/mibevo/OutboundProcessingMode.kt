package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Endpoint.EndpointTradeOffProfile
import com.mibevo.neomobile.R

/**
 * Possible values for outbound processing mode
 */
enum class OutboundProcessingMode(
    private val titleRes: Int,
    private val subTitleRes: Int,
    private val tradeOffProfile: EndpointTradeOffProfile
) {
    /**
     * Optimized uses the SDK's Low trade-off profile; the two resource ids are its preference
     * title and instructions text.
     */
    Optimized(
        R.string.PREFERENCES__outbound_processing_optimized,
        R.string.PREFERENCES__outbound_processing_optimized_instructions,
        EndpointTradeOffProfile.MIBEVO_ENDPOINTTRADEOFFPROFILE_Low
    ),

    /**
     * MaxPerformance uses the SDK's High trade-off profile, with its own preference title and
     * instructions text.
     */
    MaxPerformance(
        R.string.PREFERENCES__outbound_processing_max_performance,
        R.string.PREFERENCES__outbound_processing_max_performance_instructions,
        EndpointTradeOffProfile.MIBEVO_ENDPOINTTRADEOFFPROFILE_High
    );

    /**
     * Retrieve the [StringRes] for the processing mode's subTitle
     */
    fun getSubTitleRes() = subTitleRes

    /**
     * Retrieve the [StringRes] for the processing mode's title
     */
    fun getTitleRes() = titleRes

    /**
     * Retrieve the [EndpointTradeOffProfile] value associated with the processing mode
     */
    fun getTradeOffProfile() = tradeOffProfile
}
