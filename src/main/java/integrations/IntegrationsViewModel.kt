/*
 * Holds the result stream the integrations fragment observes to open details.
 */
package integrations

import app.ui.base.BaseViewModel
import app.utils.ContactListData

class IntegrationsViewModel : BaseViewModel("IntegrationsViewModel") {
    val result = ContactListData<Unit?>()
}
