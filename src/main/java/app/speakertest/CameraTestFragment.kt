/*
 * Shows a camera preview during a hardware check. On view binding it hands the view model to the
 * layout, creates a renderer inside the preview frame and points it at the live camera flow. It
 * then lets the view model's blocked flag swap the feed through CameraPreviewObserver. Slide-in
 * and bounds-change transitions are set at construction.
 */
package app.speakertest

import android.os.Bundle
import android.view.Gravity
import app.device.MibevoLocalViewRenderer
import app.extensions.setupIndicator
import app.logging.Logger2
import app.ui.base.BaseBindingFragment
import app.utils.LogLevel2
import app.utils.LogTagged
import app.binding.HardwareCheckBinding3
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.Slide
import androidx.transition.ChangeBounds

class CameraTestFragment : BaseBindingFragment<HardwareCheckBinding3>(
    "CameraTestFragment",
    HardwareCheckBinding3::inflate
) {

    private val viewModel: CameraTestViewModel by viewModel()

    companion object : LogTagged {
        override val logTag: String
            get() = "CameraTestFragment"
    }

    init {
        enterTransition = Slide(Gravity.END)
        exitTransition = ChangeBounds()
    }

    override fun onViewBound(binding: HardwareCheckBinding3, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        val devicesManager = viewModel.devicesManager
        val previewFrame = binding.previewFrame
        // The !! throws if the provider returns no view for this frame.
        val attachedView = devicesManager.createView(previewFrame)!!

        Logger2.log(MibevoLocalViewRenderer, LogLevel2.Debug, "attachLocalCamera")
        attachedView.localDevicesManager.getCameraFlow().let {
            attachedView.cameraFlow.value = it
        }

        // Tied to the view lifecycle, so feed swaps stop once the view is destroyed.
        viewModel.cameraBlocked.observe(
            viewLifecycleOwner,
            CameraPreviewObserver(attachedView)
        )

        binding.descriptionText.setupIndicator()
    }

}
