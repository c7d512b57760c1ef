package ralletro

import android.view.View

/**
 * The join screen's icon: starts the join again (retry).
 */
class JoinClickListener(private val fragment: RalleTroFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewModel.join()
    }
}
