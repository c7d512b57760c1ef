/*
 * Lists the breakout rooms supplied by its view model under a title row, and the view model
 * receives the fragment's arguments bundle. The room list is observed from onCreate, and each
 * emission rebuilds the adapter's list with a placeholder at index 0 and then redraws everything.
 * onCreate must run before onViewBound, because it creates the adapter that onViewBound attaches.
 */
package app.moderation2

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseBindingFragment
import app.binding.RecyclerBinding
import com.mibevo.neomobile.R
import app.meeting.BreakoutRoom
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.utils.UiText

class BreakoutRoomsFragment : BaseBindingFragment<RecyclerBinding>(
    "BreakoutRoomsFragment", RecyclerBinding::inflate) {

    lateinit var adapter: BreakoutRoomsAdapter

    private val viewModel by viewModel<BreakoutRoomsViewModel> {
        parametersOf(requireArguments())
    }

    override fun onViewBound(binding: RecyclerBinding, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
        adapter = BreakoutRoomsAdapter(layoutInflater)
        val state = lifecycle.currentState
        // The observer is bound to the fragment's lifecycle rather than the view's, so it survives
        // view recreation; registering it after initialization throws.
        if (state != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.rooms.observe(this, Observer {
            // Title row goes first
            adapter.rooms = it.toMutableList().apply {
                add(0, BreakoutRoom.EMPTY)
            }
            adapter.notifyDataSetChanged()
        })
        screenMode = UiText.fromResource(R.string.BREAKOUT_ROOMS__label)
    }
}
