/*
 * Base activity that hands key events, back presses and new intents to visible BaseFragment
 * instances. The first fragment that consumes an event stops the loop; if none does, the platform
 * behaviour runs. Four manager objects are created in onCreate and registered as fragment
 * lifecycle callbacks. On first creation the activity adds three headless fragments. While the
 * toolbar manager reports navigation disabled, every menu item is disabled at both creation and
 * preparation.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.adapters.ViewBindingAdapters
import app.contacts.ContactsList
import app.screenshare.ScreenShareSessionFragment
import com.mibevo.neomobile.bl.permissions.PermissionsFragment
import com.mibevo.neomobile.bl.tos.TosFragment

abstract class BaseActivity: AppCompatActivity() {
    /**
     * Assigned in onCreate, so refreshToolbar or the panel callbacks running earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbarManager: ToolbarManager
    private lateinit var keyboardManager: KeyboardBehaviourManager
    private lateinit var orientationManager: OrientationManager
    private lateinit var statusBarManager: StatusBarManager
    
    fun refreshToolbar() {
        toolbarManager.scheduleUpdate()
    }
    
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Fragments are visited in the fragment manager's list order and non-visible ones are
        // skipped. The first BaseFragment returning true consumes the event, so later fragments
        // never see it.
        supportFragmentManager.fragments.forEach { fragment ->
            if (!fragment.isVisible) return@forEach
            if (fragment is BaseFragment) {
                if (fragment.dispatchKeyEvent(event)) return true
            }
        }

        return super.dispatchKeyEvent(event)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Hide the keyboard before the fragments handle the back press
        ViewBindingAdapters.applyState(window.decorView, ContactsList.Hidden)

        // All visible fragments get the direct handler first, and the cascade pass below runs only
        // if none consumed it. A direct handler therefore wins over a cascade handler regardless
        // of list order.
        supportFragmentManager.fragments.forEach { fragment ->
            if (!fragment.isVisible) return@forEach
            (fragment as? BaseFragment)?.apply {
                if (handleBackPress()) {
                    return
                }
            }
        }

        supportFragmentManager.fragments.forEach { fragment ->
            if (!fragment.isVisible) return@forEach
            (fragment as? BaseFragment)?.apply {
                if (handleBackPressedCascade()) {
                    return
                }
            }
        }

        // Not consumed by fragments so use the default behaviour
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        toolbarManager = ToolbarManager(this)
        keyboardManager = KeyboardBehaviourManager(this)
        orientationManager = OrientationManager(this)
        statusBarManager = StatusBarManager(this)
        // Registered before super.onCreate so the callbacks are in place when super restores
        // fragments from savedInstanceState. The true flag extends them to child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(toolbarManager, true)
        supportFragmentManager.registerFragmentLifecycleCallbacks(keyboardManager, true)
        supportFragmentManager.registerFragmentLifecycleCallbacks(orientationManager, true)
        supportFragmentManager.registerFragmentLifecycleCallbacks(statusBarManager, true)
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores these from saved state, so adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            // Add the headless fragments only on first creation
            supportFragmentManager.beginTransaction().apply {
                add(TosFragment(), TosFragment.tag)
                add(PermissionsFragment(), PermissionsFragment.tag)
                add(ScreenShareSessionFragment(), ScreenShareSessionFragment.logTag)
            }.run {
                commit()
            }
        }
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        super.onCreatePanelMenu(featureId, menu)
        // Items are still created, only disabled. Returning true always lets the panel show.
        if (!toolbarManager.navigationEnabled) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).apply {
                    isEnabled = false
                }
            }
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        supportFragmentManager.fragments.forEach { fragment ->
            if (!fragment.isVisible) return@forEach
            if (fragment is BaseFragment) {
                if (fragment.dispatchKeyDown(event)) return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        supportFragmentManager.fragments.forEach { fragment ->
            if (!fragment.isVisible) return@forEach
            if (fragment is BaseFragment) {
                if (fragment.dispatchKeyUp(event)) return true
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        supportFragmentManager.fragments.forEach { fragment ->
            if (!fragment.isVisible) return@forEach
            if (fragment is BaseFragment) {
                // There is no fallback here because super already received the intent. The loop
                // just stops at the first consumer.
                if (fragment.dispatchNewIntent(intent)) return
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button goes through the same fragment back handling as the back
                // key.
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        super.onPreparePanel(featureId, view, menu)
        // Applied again at preparation so items are disabled even if navigation was turned off
        // after the menu was created.
        if (!toolbarManager.navigationEnabled) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).apply {
                    isEnabled = false
                }
            }
        }
        return true
    }
}
