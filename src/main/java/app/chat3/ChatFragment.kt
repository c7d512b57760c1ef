/*
 * Chat screen. onCreate joins a ChatAdapter and a HintAdapter in one ConcatAdapter. onViewBound
 * attaches that adapter to the list with a reversed layout manager and connects three observers to
 * view model LiveData. onCreate must run before onViewBound, because the observers read the
 * lateinit adapters. Before each frame the layout manager writes isSendEnabled from the first
 * visible position, and BannerObserver reacts to sendEnabled.
 */
package app.chat3

import android.os.Bundle
import android.view.Gravity
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionSet
import app.ui.base.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.binding.ChatBinding
internal class ChatFragment : BaseBindingFragment<ChatBinding>(
  "ChatFragment",
  ChatBinding::inflate,

  ) {

  /**
   * The view model is created with the fragment's arguments as its parameter.
   */
  val viewModel: ChatViewModel by viewModel {
    parametersOf(requireArguments())
  }

  /**
   * Set in onCreate; MessagesObserver reads both through the fragment.
   */
  lateinit var chatAdapter: ChatAdapter
  lateinit var concatAdapter: ConcatAdapter

  init {
    exitTransition = TransitionSet().apply {
      setDuration(250L)
      addTransition(ChangeBounds())
      addTransition(Slide(Gravity.END))
    }

    // Entering reuses the same 250 ms bounds-and-slide transition.
    enterTransition = exitTransition
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    chatAdapter = ChatAdapter(viewModel.chatId)
    // Isolated view types keep ChatAdapter's numbers 1 to 4 from clashing with HintAdapter's
    // types. Isolated stable ids keep timestamp ids from colliding with HintAdapter ids. The hint
    // comes after the messages, so in the reversed list it appears above the oldest message.
    concatAdapter = ConcatAdapter(
      ConcatAdapter.Config.Builder()
        .setIsolateViewTypes(true)
        .setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS)
        .build(),

      chatAdapter, HintAdapter()
    )
  }

  override fun onViewBound(binding: ChatBinding, savedInstanceState: Bundle?) {
    binding.setViewModel(viewModel)

    // A new layout manager is made for each view, and MessagesObserver receives the same instance.
    val chatLayoutManager = ChatLayoutManager()

    binding.messageList.setAdapter(concatAdapter)
    binding.messageList.setLayoutManager(chatLayoutManager)

    viewModel.messages.observe(viewLifecycleOwner, MessagesObserver(this, chatLayoutManager))
    viewModel.actions.observe(viewLifecycleOwner, EventObserver(this, binding))
    viewModel.sendEnabled.observe(viewLifecycleOwner, BannerObserver(this, binding))
  }

  override fun onResume() {
    super.onResume()
    // An empty chatId is tracked as the public chat and any other id as a private chat.
    screenViewModel.trackScreenVisited(
      if (viewModel.chatId.isEmpty())
        "publicChat"
      else
        "privateChat"
    )
  }

  inner class ChatLayoutManager : LinearLayoutManager(
    requireContext(),
    LinearLayoutManager.VERTICAL,
    /* reverseLayout = */ true
  ), ViewTreeObserver.OnPreDrawListener {

    /**
     * The pre-draw listener is registered only while the list is attached and is removed on
     * detach, so onPreDraw runs only for a list that is on screen.
     */
    override fun onAttachedToWindow(view: RecyclerView) {
      view.viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onDetachedFromWindow(
      view: RecyclerView,
      recycler: RecyclerView.Recycler
    ) {
      view.viewTreeObserver.removeOnPreDrawListener(this)
    }

    /**
     * Runs before every frame to refresh isSendEnabled from the first visible position. Returning true lets the frame
     * draw.
     */
    override fun onPreDraw(): Boolean {
      // Example: a first visible position of 0 or 1 gives true. So does NO_POSITION, because -1 is
      // not greater than 1. A position of 2 or higher gives false.
      viewModel.isSendEnabled.setValue(
        findFirstVisibleItemPosition() <= 1
      )

      return true
    }
  }

  private companion object {
    const val DEFAULT_VALUE = 0
  }
}
