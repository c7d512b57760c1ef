/*
 * Hosts a splash-style screen: the base fragment inflates SplashBaseBinding, and once the view is
 * bound the Koin-provided RalveFenViewModel is handed to the binding as its state; the screen
 * slides in from the end edge and fades out.
 */
package app.ralvefen

import android.os.Bundle
import android.view.Gravity
import app.ui.base.BaseBindingFragment
import app.utils.LogTagged
import app.binding.SplashBaseBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.Slide
import androidx.transition.Fade

class RalveFenFragment : BaseBindingFragment<SplashBaseBinding>(Companion.tag, { i, viewGroup, b ->
    SplashBaseBinding.inflate(i, viewGroup, b)
}) {

    private val viewModel: RalveFenViewModel by viewModel()


    init {
        enterTransition = Slide(Gravity.END)
        exitTransition = Fade()
    }


    override fun onViewBound(binding: SplashBaseBinding, savedInstanceState: Bundle?) {
        binding.setState(viewModel)
    }

    companion object : LogTagged.LogTagBase("RalveFenFragment")
}
