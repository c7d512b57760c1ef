package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding

/**
 * A base fragment for inflating view data
 *
 * @property logTag a tag for logging portion of fragment's code
 */
abstract class BaseBindingFragment<T : ViewDataBinding>(logTag: String, private val bindingCreator: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> T) : BaseFragment(logTag) {
    private var binding : T? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because BaseFragment adds the returned root to its own
        // LinearLayout.
        return bindingCreator.invoke(inflater, container, false).also {
            it.setLifecycleOwner(viewLifecycleOwner)
            binding = it
        }.root
    }

    /**
     * Runs only when createContentView returned a view, so binding is set here.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /* Constraint: this method will be called only when the onCreateView
           was called before it and without inflating the xml into the view
           variable we won't be able to access it's views using this view
           variable.

           The default value for binding will be always null if it's not inflated.
        */
        onViewBound(checkNotNull(binding), savedInstanceState)
    }

    override fun onDestroyView() {
        // super.onDestroyView() clears toolbar and contentLayout first, but the binding is still valid for the
        // hook below.
        super.onDestroyView()

        // Throws IllegalStateException when createContentView never ran.
        onBindingDestroyed(checkNotNull(binding))

        //clear binding
        binding = null
    }

    open fun onViewBound(binding: T, savedInstanceState: Bundle?) {

    }

    open fun onBindingDestroyed(binding: T) {

    }
}
