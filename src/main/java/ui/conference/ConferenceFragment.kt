/*
 * Hosts the conference screens in R.id.content, swapping the child fragment whenever
 * ConferenceViewModel emits a navigation screen in the Conference group. A snapshot fragment sits
 * in its own container beside the screens, added only on first creation. The window resizes for
 * the soft keyboard.
 */
package ui.conference

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseBindingFragment
import app.ui.base.FragmentTransactor
import app.utils.LogTagged
import com.mibevo.neomobile.R
import app.binding.FrameLayoutBinding2
import com.mibevo.neomobile.ui.conference.in_call.snapshot.SnapshotFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConferenceFragment : BaseBindingFragment<FrameLayoutBinding2>(TAG, FrameLayoutBinding2::inflate) {
    companion object : LogTagged {
        private const val TAG = "ConferenceFragment"

        override val logTag: String
            get() = TAG
    }

    private val viewModel: ConferenceViewModel by viewModel()

    override val softInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers bound to the fragment itself may only be registered before it leaves INITIALIZED
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        // The tag check skips the replace when the current child already carries the screen's
        // name. For example, a re-delivered Conference screen after recreation keeps the restored
        // fragment instead of rebuilding it.
        viewModel.conferenceState.observe(this) { screen ->
            if (childFragmentManager.findFragmentById(R.id.content)?.tag != screen.name) {
                childFragmentManager.commit {
                    FragmentTransactor(childFragmentManager, this)
                        .replaceFragment(R.id.content, screen.createFragment(), screen.name)
                }
            }
        }

        // After recreation the child fragment manager restores the snapshot fragment itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                add(
                    R.id.snapshot_container,
                    SnapshotFragment(),
                    ""
                )
            }
        }
    }
}
