/*
 * Produces an SmsApi with its no-argument constructor, reading neither the scope nor the
 * parameters.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import sms.SmsApi

internal object SingleDefinition : (Scope, ParametersHolder) -> SmsApi {
    override fun invoke(scope: Scope, params: ParametersHolder): SmsApi = SmsApi()
}
