package app.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PanelBinding2
import app.invite.CountryCodesSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A base bottom sheet whose content is inflated through a [ViewDataBinding]
 *
 * @property bindingCreator The lambda function that creates the [ViewDataBinding] wrapping the layout of the sheet
 */
abstract class BaseBottomSheet<T: ViewDataBinding>(
        private val bindingCreator: (ln: LayoutInflater, parent: ViewGroup?, f: Boolean) -> T
    ) : BottomSheetDialogFragment() {
    private var binding : T? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog attaches the root view itself.
        binding = bindingCreator.invoke(inflater, container, false).also {
            it.setLifecycleOwner(viewLifecycleOwner)
        }
        // binding was assigned on the line above.
        return binding!!.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /* Constraint: this method will be called only when the onCreateView
           was called before it and without inflating the xml into the view
           variable we won't be able to access it's views using this view
           variable.

           The default value for binding will be always null if it's not inflated.
        */
        val binding = checkNotNull(binding)
        // This setup applies only to a CountryCodesSheet whose binding is a
        // PanelBinding2. Any other subclass skips it.
        val sheet = this as? CountryCodesSheet ?: return
        val panelBinding = binding as? PanelBinding2 ?: return
        // The adapter is set before the layout manager is assigned.
        panelBinding.recyclerView.adapter = sheet.adapter
        panelBinding.recyclerView.layoutManager = LinearLayoutManager(sheet.requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Throws IllegalStateException when no view was created before this call.
        checkNotNull(binding)
        //clear binding
        binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = BottomSheetDialog(requireContext(), theme)
            // The sheet opens fully expanded.
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }
}
