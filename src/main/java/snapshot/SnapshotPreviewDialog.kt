/*
 * Shows a captured frame in a dialog whose three buttons cancel, retake or save the capture
 * through the given CapturedState and then close it. onCreate sizes the content to at most 70% of
 * the screen width and 80% of its height, each capped by a dimension resource. Between onStart and
 * onStop, a main-thread coroutine collects the manager's list of available sources for the state's
 * participant. It maps each list to whether the captured source type is still in it, and uses that
 * to enable or disable the retake button. onStop cancels that coroutine, so each start opens a
 * fresh subscription.
 */
package snapshot

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Window
import app.capture2.CaptureSource
import app.capture2.CaptureState
import app.capture2.SnapshotManager
import com.mibevo.neomobile.R
import app.binding.ItemStatusBinding
import app.extensions.getScreenSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.min
import kotlin.math.roundToInt

abstract class SnapshotPreviewDialog(
    context: Context,
    private val state: CaptureState.CapturedState
) : Dialog(context, R.style.SnapshotPreviewDialogStyle),  KoinComponent {

    private lateinit var scope: CoroutineScope
    private lateinit var binding: ItemStatusBinding
    /**
     * Koin resolves the SnapshotManager only on the first .value read, which happens in onStart.
     */
    private val snapshotManagerLazy = inject<SnapshotManager>()

    override fun onBackPressed() {
        super.onBackPressed()
        // super only closes the dialog when it is cancelable, but state.cancel() runs either way.
        state.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ItemStatusBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        val screenSize = Point()
        context.getScreenSize(screenSize)
        val maxSize = context.resources.getDimension(R.dimen.snapshot_preview_max_size)

        val layoutParams = binding.container.layoutParams
        // Example: a 1080 px wide screen gives 756 px, and if the resource resolves to 600 px the
        // width becomes 600.
        layoutParams.width = min(screenSize.x * 0.7f, maxSize).roundToInt()
        layoutParams.height = min(screenSize.y * 0.8f, maxSize).roundToInt()
        binding.container.layoutParams = layoutParams

        binding.iconView.setImageBitmap(state.bitmap)
        binding.labelOne.setOnClickListener {
            state.cancel()
            dismiss()
        }
        binding.labelThree.setOnClickListener {
            state.save()
            dismiss()
        }
        binding.labelTwo.setOnClickListener {
            state.retake()
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // A new scope is made on each start because onStop cancels the previous one, and
        // Main.immediate updates the views without a re-dispatch when already on the main thread.
        scope = CoroutineScope(Dispatchers.Main.immediate)
        val watcher = SnapshotEnabledFlow(snapshotManagerLazy.value.trackAvailability(state.participant.id), this)
        scope.launch(EmptyCoroutineContext) {
            watcher.collect(EnabledStateCollector(this, this@SnapshotPreviewDialog))
        }
    }

    private class EnabledStateCollector(
        private val scope: CoroutineScope,
        private val dialog: SnapshotPreviewDialog
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Retake is enabled only while the source is still available and the connection held
            // when the frame was captured.
            dialog.binding.labelTwo.isEnabled = value && dialog.state.isConnected
        }
    }

    private class SnapshotEnabledFlow(
        private val upstream: Flow<List<CaptureSource>>,
        private val dialog: SnapshotPreviewDialog
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Each upstream list becomes one Boolean, true when it contains the captured state's
            // type; for example, [A, B] with type B emits true.
            upstream.collect(ParticipantFilter(collector, dialog))
        }

        private class ParticipantFilter(
            private val collector: FlowCollector<Boolean>,
            private val dialog: SnapshotPreviewDialog
        ) : FlowCollector<List<CaptureSource>> {

            override suspend fun emit(value: List<CaptureSource>) {
                collector.emit(value.contains(dialog.state.type))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Ends the collection begun in onStart, which must have run first to initialize the
        // lateinit scope.
        scope.cancel()
    }
}
