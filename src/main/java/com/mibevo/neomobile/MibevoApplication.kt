/*
 * Keeps an application-wide lifecycle that follows the app's AppCompat activities, and publishes
 * which of them are created and which are resumed as LiveData lists. The registry is built in
 * attachBaseContext, which the platform calls before onCreate. onCreate then registers the
 * activity tracker, whose constructor sets the state to CREATED, and then starts Koin. From then
 * on, each activity callback changes a counter, recomputes the lifecycle state and, for create,
 * destroy, resume and pause, also republishes a list.
 */
package com.mibevo.neomobile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import app.client.core.link.JoinLinkHandler
import app.di2.AppKoinConfig
import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import app.util.ViewUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.context.startKoin

class MibevoApplication : Application(), LifecycleOwner {

	override val lifecycle: Lifecycle get() = lifecycleRegistry
	/**
	 * Reading lifecycle before attachBaseContext runs throws, because this lateinit is still unset
	 * then.
	 */
	lateinit var lifecycleRegistry: LifecycleRegistry

	/**
	 * Both lists are copied from the tracker's hash sets after every change, so their order is the
	 * sets' iteration order, not the order the activities arrived in.
	 */
	val createdActivities = MutableLiveData<List<AppCompatActivity>>(listOf())
	val resumedActivities = MutableLiveData<List<AppCompatActivity>>(listOf())

	/** The old EULA screen's preparation of the sign-in, shared by its instances. */
	@JvmField var eulaExecutor: shared.app.core.EULAExecutor? = null

	override fun onCreate() {
		super.onCreate()

		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
		// Must come after attachBaseContext, because the tracker's init writes to
		// lifecycleRegistry.
		registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

		startKoin(AppKoinConfig(this@MibevoApplication))
	}

	/** The resumed screen that takes over join links opened while it shows, if one does. */
	fun getActiveLinkHandler(): JoinLinkHandler? =
		resumedActivities.value?.lastOrNull { it is JoinLinkHandler } as JoinLinkHandler?

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		ViewUtils.appContextInternal = this
		lifecycleRegistry = LifecycleRegistry(this)
	}

	// Derives the application lifecycle state from the counts of started and resumed AppCompat activities
	inner class ActivityLifecycleTracker : ActivityLifecycleCallbacks {
		/**
		 * Runs once, when onCreate constructs the tracker, so the lifecycle starts at CREATED even
		 * before any activity exists.
		 */
		init {
			lifecycleRegistry.currentState = Lifecycle.State.CREATED
		}

		/**
		 * Only the started and resumed counts feed updateLifecycleState; createdCount is kept but
		 * never read.
		 */
		var createdCount = 0
		var startedCount = 0
		var resumedCount = 0

		val createdActivitySet = HashSet<AppCompatActivity>()
		val resumedActivitySet = HashSet<AppCompatActivity>()

		/**
		 * The highest active level wins. For example, one started and one resumed activity give
		 * RESUMED; after a pause, resumedCount 0 and startedCount 1 give STARTED; after a stop,
		 * both are 0 and the state falls back to CREATED. The state never goes to DESTROYED.
		 */
		fun updateLifecycleState() {
			val desiredState = when {
				resumedCount > 0 -> Lifecycle.State.RESUMED
				startedCount > 0 -> Lifecycle.State.STARTED
				else -> Lifecycle.State.CREATED
			}
			// Skips setting the state when the state already matches, so lifecycle observers get no
			// repeat events.
			if (lifecycleRegistry.currentState != desiredState)
				lifecycleRegistry.currentState = desiredState
		}

		override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
			Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityCreated: $activity")
			// Activities that are not AppCompatActivity touch neither the counts nor the sets in
			// any callback.
			if (activity !is AppCompatActivity) {
				Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityCreated: skipped, not an AppCompatActivity")
				return
			}

			createdCount += 1
			updateLifecycleState()
			// The set keeps an activity once even if it is added twice, while the count rises each
			// time.
			createdActivitySet += activity
			createdActivities.value = createdActivitySet.toList()
		}

		override fun onActivityDestroyed(activity: Activity) {
			Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityDestroyed: $activity")
			if (activity !is AppCompatActivity) {
				Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityDestroyed: skipped, not an AppCompatActivity")
				return
			}

			createdCount -= 1
			updateLifecycleState()
			createdActivitySet -= activity
			createdActivities.value = createdActivitySet.toList()
		}

		override fun onActivityPaused(activity: Activity) {
			Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityPaused: $activity")
			if (activity !is AppCompatActivity) {
				Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityPaused: skipped, not an AppCompatActivity")
				return
			}

			resumedCount -= 1
			updateLifecycleState()
			resumedActivitySet -= activity
			resumedActivities.value = resumedActivitySet.toList()
		}

		override fun onActivityResumed(activity: Activity) {
			Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityResumed: $activity")
			if (activity !is AppCompatActivity) {
				Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityResumed: skipped, not an AppCompatActivity")
				return
			}

			resumedCount += 1
			updateLifecycleState()
			resumedActivitySet += activity
			resumedActivities.value = resumedActivitySet.toList()
		}

		override fun onActivityStarted(activity: Activity) {
			Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityStarted: $activity")
			if (activity !is AppCompatActivity) {
				Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityStarted: skipped, not an AppCompatActivity")
				return
			}

			// Start and stop change only the count; no list is republished.
			startedCount += 1
			updateLifecycleState()
		}

		override fun onActivityStopped(activity: Activity) {
			Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityStopped: $activity")
			if (activity !is AppCompatActivity) {
				Logger2.log(MibevoApplication, LogLevel2.Debug, "onActivityStopped: skipped, not an AppCompatActivity")
				return
			}

			startedCount -= 1
			updateLifecycleState()
		}

		/**
		 * Empty because the interface requires it; saving state doesn't affect the lifecycle.
		 */
		override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		}
	}

	/**
	 * The companion doubles as the log tag that each Logger2.log call above receives as
	 * MibevoApplication.
	 */
	companion object : LogTagged.LogTagBase("MibevoApplication") {
		/** Gives the old screens' models their services. */
		@JvmStatic
		fun getComponent(): AppComponent = AppComponent()
	}
}
