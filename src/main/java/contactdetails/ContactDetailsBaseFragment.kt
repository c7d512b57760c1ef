/*
 * Binds the contact popup layout to a ContactDetailsViewModel built from the fragment arguments,
 * and keeps a favorite star in the activity menu in step with that view model. onCreate registers
 * the menu provider and the LiveData observers, tied to the fragment's own lifecycle. Changes to
 * contact, loading or connected, and menu creation itself, all lead to updateFavoriteMenu. Tapping
 * the star launches a toggle job whose progress reaches the loading UI through the snackbar
 * observer set in onViewBound.
 */
package contactdetails

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseBindingFragment
import com.mibevo.neomobile.R
import app.binding.PopupContactBinding
import com.mibevo.neomobile.ui.home.settings.self_info.ChangePasswordFragment
import com.mibevo.neomobile.ui.utils.AutoProgress
import kotlinx.coroutines.launch
import app.logging.log
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.utils.LogLevel2
import app.utils.ProgressLiveData

abstract class ContactDetailsBaseFragment(name: String) :
    BaseBindingFragment<PopupContactBinding>(name, PopupContactBinding::inflate) {
    /**
     * Receives progress info from the snackbar stream via ProgressObserver, with the generic
     * loading string as its text.
     */
    private val loadingProgress = AutoProgress(
        this,
        R.string.GENERIC__loading,
    )
    /**
     * Koin creates the view model lazily on first access, passing the arguments bundle as its
     * parameter; requireArguments throws if the fragment has no arguments.
     */
    private val viewModel: ContactDetailsViewModel by viewModel { parametersOf(requireArguments()) }

    override fun onViewBound(binding: PopupContactBinding, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again for each new view.
        viewModel.snackbar.observe(viewLifecycleOwner, ProgressObserver<ProgressLiveData.ProgressInfo>(loadingProgress))
    }

    /**
     * Set only once the menu is inflated, which can happen before or after the LiveData values
     * arrive.
     */
    private lateinit var favoriteMenuItem: MenuItem

    private fun updateFavoriteMenu() {
        // Observers may fire before the menu exists; onCreateMenu calls this again once it does.
        if (!this::favoriteMenuItem.isInitialized) return
        val contact = viewModel.contact.value ?: return
        // The star stays unchanged until both contact and loading have a value.
        val loading = viewModel.loading.value ?: return

        if (contact.favorite) {
            favoriteMenuItem.title = "Checked"
            favoriteMenuItem.setIcon(R.drawable.ic_star_filled_white)
        } else {
            favoriteMenuItem.title = "Unchecked"
            favoriteMenuItem.setIcon(R.drawable.ic_star_hollow_white)
        }
        // Hidden while loading, and disabled unless connected is true, with null counting as
        // disconnected.
        favoriteMenuItem.isVisible = !loading
        favoriteMenuItem.isEnabled = viewModel.connected.value ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu shows only while this fragment is at least RESUMED, and the provider is removed
        // when the fragment is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Inflate menu resource file.
                menuInflater.inflate(R.menu.contact_detail_menu, menu)

                this@ContactDetailsBaseFragment.favoriteMenuItem = menu.findItem(R.id.action_favorite_contact_btn)
                updateFavoriteMenu()
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_favorite_contact_btn -> {
                        viewModel.log(LogLevel2.Debug, "toggleFavorite")
                        val contact = viewModel.contact.value
                        // With no contact yet, the tap is still consumed but no job starts.
                        if (contact != null) {
                            // The job runs in viewModelScope, so it outlives the view; binding it
                            // to snackbar feeds the progress UI.
                            viewModel.snackbar.bindToJob(
                                viewModel.viewModelScope.launch { ToggleFavoriteJob(viewModel, contact)(this) },
                                0,
                            )
                        }
                        true
                    }
                    else -> false
                }
            }
        }, this, Lifecycle.State.RESUMED)

        observeOnInit(viewModel.events, Observer { event ->
            when (event) {
                is ContactDetailsViewModel.ViewEvent.Idle -> {
                    // An Idle event puts ChangePasswordFragment into this fragment's container, on
                    // the back stack so Back returns here.
                    parentFragmentManager.commit {
                        addToBackStack("")
                        replace(id, ChangePasswordFragment(), "")
                    }
                }
            }
        })
        observeOnInit(viewModel.contact, Observer {
            updateFavoriteMenu()
        })
        observeOnInit(viewModel.loading, Observer {
            updateFavoriteMenu()
        })
        observeOnInit(viewModel.connected, Observer {
            updateFavoriteMenu()
        })
    }

    /**
     * Uses the fragment lifecycle rather than the view's, so each observer is registered once per
     * fragment instance, and any call made after onCreate fails fast.
     */
    private fun <T> observeOnInit(liveData: LiveData<T>, observer: Observer<T>) {
        // Observers may only be registered while the fragment is still initializing
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw Exception("observe can only be called during initialization")
        }
        liveData.observe(this, observer)
    }
}
