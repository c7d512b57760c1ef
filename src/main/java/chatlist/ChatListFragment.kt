/*
 * Shows the chat list from ChatListViewModel. In onCreate it creates the adapter and observes
 * chats against the fragment's own lifecycle, so both survive view recreation. onViewBound
 * attaches the adapter, a vertical layout manager and the navigation event observer, the last tied
 * to the view lifecycle. onBindingDestroyed detaches the adapter again.
 */
package chatlist

import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.ui.base.BaseBindingFragment
import app.binding.ContactSearchBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatListFragment : BaseBindingFragment<ContactSearchBinding>("ChatListFragment", ContactSearchBinding::inflate) {

    val viewModel: ChatListViewModel by viewModel()

    private lateinit var adapter: ChatListAdapter

    init {
        val transition = TransitionSet()
        // A fade and a slide toward the end edge run together for 250 ms, both when entering and
        // when exiting.
        transition.setDuration(250)
        transition.addTransition(Fade())
        transition.addTransition(Slide(Gravity.END))

        exitTransition = transition
        enterTransition = transition

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        adapter = ChatListAdapter(inflater, viewModel)
        // Observing with the fragment itself as owner is only allowed before it leaves INITIALIZED
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        viewModel.chats.observe(this) { items ->
            adapter.items = items
            // Every emission rebinds the whole list, since the adapter does no diffing.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewBound(binding: ContactSearchBinding, savedInstance: Bundle?) {
        binding.setModel(viewModel)
        binding.resultsList.setAdapter(adapter)
        binding.resultsList.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        // Tied to the view lifecycle, so each new view adds an observer and its destruction
        // removes it.
        viewModel.events.observe(viewLifecycleOwner, ChatListObserver(this))

    }

    override fun onBindingDestroyed(binding: ContactSearchBinding) {
        // Detaching lets the RecyclerView drop the adapter, which lives longer than the view.
        binding.resultsList.setAdapter(null)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
