/*
 * Runs the in-call screen on a view model that outlives the view. On every bind it puts the view
 * model's video viewport into the content layout and wires it and the jump bar into the gesture
 * layout. It then registers LiveData observers, a child back stack listener and a media state
 * collector. onBindingDestroyed removes the viewport, detaches the player and removes the
 * listener, so the next bind starts clean. Child fragments are the chat notifications, added once
 * in onCreate, and a chat screen that is opened when a notification callback arrives.
 */
package com.mibevo.neomobile.ui.conference.in_call

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.ui.base.BaseBindingFragment
import app.ui.base.FragmentTransactor
import app.chat3.ChatFragment
import app.chat3.PrivateChatNotificationsFragment
import com.mibevo.neomobile.R
import app.binding.InCallBinding
import com.mibevo.neomobile.ui.utils.AutoProgress
import com.mibevo.neomobile.utils.extensions.BaseLiveValue
import app.fecc.FeccFragment
import app.flows.ViewScopeCollector
import app.incall.AutoHideObserver
import app.incall.CallScreenObserver
import app.incall.FragmentVisibilityListener
import app.incall.InCallMediaUpdater
import app.incall.InCallViewModel
import app.incall.JumpBarObserver
import app.incall.PlaybackState
import app.incall.LoudestSpeakerObserver
import app.incall.ProgressObserver
import app.incall.ScreenShareObserver
import kotlinx.coroutines.Job
import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import app.mibevo.Chat
import app.util.CommonUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import util.popAllBackStackNow

class InCallFragment : BaseBindingFragment<InCallBinding>(logTag, InCallBinding::inflate),
    FeccFragment.FeccCallback, PrivateChatNotificationsFragment.NotificationCallback {

    companion object : LogTagged {
        override val logTag = "InCallFragment"
    }

    /**
     * The Koin scope is read once, when the fragment is constructed. The viewModels delegate then
     * uses that scope's factory when the model is first accessed.
     */
    @OptIn(KoinInternalApi::class)
    val viewModel: InCallViewModel by run {
        val scope = getKoinScope()
        viewModels<InCallViewModel> {
            CommonUtils.getViewModelFactory(this, InCallViewModel::class, null, null, null, scope)
        }
    }

    // dismisses the held dialog when it is replaced or cleared
    var dialog: Dialog? by object : BaseLiveValue<Dialog?>(this, true) {
        // Sole holder of the dialog. computeValue returns it, and storeValue and clearValue
        // dismiss it before dropping it.
        private var current: Dialog? = null

        override fun computeValue(): Dialog? = current

        override fun clearValue() {
            val held = current
            if (held != null) {
                held.dismiss()
                current = null
            }
        }

        override fun storeValue(value: Dialog?) {
            val held = current
            // The identity check keeps a dialog that is stored again from being dismissed. Storing
            // A and then A leaves A showing; storing A and then B dismisses A.
            if (held === value) {
                return
            }
            held?.dismiss()
            current = value
        }
    }

    // dismisses the held dialog when it is replaced or cleared
    var screenShareDialog: Dialog? by object : BaseLiveValue<Dialog?>(this, true) {
        // Same holding logic as dialog, kept apart so the screen share dialog is replaced and
        // dismissed independently of the other one.
        private var current: Dialog? = null

        override fun computeValue(): Dialog? = current

        override fun clearValue() {
            val held = current
            if (held != null) {
                held.dismiss()
                current = null
            }
        }

        override fun storeValue(value: Dialog?) {
            val held = current
            if (held === value) {
                return
            }
            held?.dismiss()
            current = value
        }
    }

    private var autoProgress = AutoProgress(this, R.string.TORBEVIK__processing)

    /**
     * Kept so onBindingDestroyed can remove this exact instance. The child fragment manager
     * outlives the view, so without removal every rebind would leave one more listener behind.
     */
    private var backStackListener: FragmentVisibilityListener? = null

    override fun onCloseRequested() {
        val vm = viewModel
        Logger2.log(vm, LogLevel2.Debug, "markFeccDialogAsShown")
        // Stored on the view model, so the flag survives view recreation.
        vm.feccDialogShown = true
    }

    override fun popBackStack(): Boolean {
        // Pops the child back stack asynchronously and always reports the request as handled.
        childFragmentManager.popBackStack()
        return true
    }

    override fun onViewBound(binding: InCallBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        // The viewport belongs to the view model and outlives this view, so it is added on every
        // bind. It goes into the in-call content (id in_call): the binding shows its four frames
        // only while captions are on.
        binding.contentLayout.addView(viewModel.videoViewPort)

        binding.gestureTracking.viewModel = viewModel
        binding.gestureTracking.jumpBarLayout = binding.jumpBar
        // The same viewport instance added to contentLayout receives the touches that no child
        // consumes.
        binding.gestureTracking.videoViewPort = viewModel.videoViewPort

        // Bound to viewLifecycleOwner, so these observers end with the view and are registered
        // again on the next bind.
        binding.jumpBar.jumpBarState.observe(viewLifecycleOwner, JumpBarObserver(this))
        viewModel.callScreenState.observe(viewLifecycleOwner, CallScreenObserver(this))
        viewModel.screenShareState.observe(viewLifecycleOwner, ScreenShareObserver(this))
        viewModel.progressState.observe(viewLifecycleOwner, ProgressObserver(autoProgress))
        viewModel.loudestSpeaker.observe(viewLifecycleOwner, LoudestSpeakerObserver(this, binding))
        viewModel.autoHideState.observe(viewLifecycleOwner, AutoHideObserver(binding))

        val listener = FragmentVisibilityListener(this, binding)
        backStackListener = listener
        childFragmentManager.addOnBackStackChangedListener(listener)

        // collects the media state while the view is attached
        val mediaUpdater = InCallMediaUpdater(binding, this)
        // Each bind makes a new Job and a new updater bound to the current binding, so media
        // updates reach this view's binding.
        ViewScopeCollector(
            binding.root,
            Job(),
            viewModel.mediaState
        ) { mediaUpdater.update(it as PlaybackState) }
    }

    override fun onBindingDestroyed(binding: InCallBinding) {
        // The viewport must leave this parent, because addView on the next bind throws if the view
        // still has a parent.
        binding.contentLayout.removeView(viewModel.videoViewPort)
        binding.playerView.player = null
        backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the child fragment manager restores the notifications fragment itself, so
        // adding it again would create a duplicate.
        if (savedInstanceState == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(
                R.id.private_chat_notifications_container,
                PrivateChatNotificationsFragment(),
                ""
            )
            transaction.commit()
        }
    }

    override fun onNotification(chat: Chat) {
        // The synchronous pop clears any earlier chat first, so at most one chat entry sits on the
        // child back stack.
        childFragmentManager.popAllBackStackNow()
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        val transactor = FragmentTransactor(fm, transaction)
        // The back stack entry lets popBackStack close the chat again.
        transactor.addToBackStack("")
        val chatId = chat.participant.id
        val chatFragment = ChatFragment()
        val arguments = Bundle()
        arguments.putString("chat_id", chatId)
        // The chat is opened with the participant's id, and its own back button is turned off.
        arguments.putBoolean("back_btn_enabled", false)
        chatFragment.arguments = arguments
        transactor.replaceFragment(
            R.id.chat_container,
            chatFragment,
            ""
        )
        transaction.commit()
    }
}
