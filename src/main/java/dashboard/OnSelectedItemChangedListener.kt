package dashboard

import androidx.databinding.InverseBindingListener

/**
 * Tells the binding that the dashboard panel's selected item changed, so it writes the choice
 * back into its view model.
 */
class OnSelectedItemChangedListener(private val listener: InverseBindingListener) : (DashboardItem) -> Unit {
    override fun invoke(item: DashboardItem) {
        listener.onChange()
    }
}
