/*
 * Runs a foreground service whose notification follows KeepAliveManager.infoState. A non-default
 * state builds the notification and starts the foreground once, later states go out through
 * notificationUpdates, and the default state stops the foreground. Notification buttons start this
 * service again, and onStartCommand forwards them as actions to the current state's actionsFlow.
 * awaitForeground registers a channel and fires ensureProjectionSignal, so the state collector
 * runs again, may add the media projection type on Android 14+, and then closes the channel.
 */
package com.mibevo.neomobile.bl.keep_alive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.asFlow
import com.mibevo.neomobile.MainActivity
import com.mibevo.neomobile.MibevoApplication
import com.mibevo.neomobile.R
import app.flows.createTrigger
import app.flows.trigger
import app.keepalive.actionsById
import app.keepalive.KeepAliveManager
import app.keepalive.KeepAliveNotificationInfo
import app.keepalive.NonEmptyListFlow
import app.keepalive.NotificationAction
import app.keepalive.notificationTrackingCollector
import app.keepalive.startSelfServiceCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.logging.log
import app.utils.LogLevel2
import app.utils.LogTagged
import org.koin.android.ext.android.inject
import app.permission.dialogs.PermissionsManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class KeepAliveService : Service() {

	/*
		On Android 14 and above the FGS is first started without the "Media Projection" type,
		which is requested only once a projection channel is registered, as that request may fail.
	 */

	private val notificationController: KeepAliveManager by inject()

	/**
	 * Main.immediate keeps the collectors on the main thread, the same thread that calls
	 * onStartCommand, so notificationState is written and read on one thread.
	 */
	private val serviceScope = CoroutineScope(Dispatchers.Main.immediate)

	internal val stopRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

	/**
	 * Each trigger makes the combined flow in onCreate re-emit the latest info, so a waiter that
	 * registers after the last state change still gets handled.
	 */
	private val ensureProjectionSignal = createTrigger()
	/**
	 * Copy-on-write because the collector iterates over the channels and closes them while
	 * awaitForeground callers add and remove entries.
	 */
	private val projectionChannels = CopyOnWriteArrayList<SendChannel<Unit>>()

	/**
	 * Keeps only the newest pending notification for notificationTrackingCollector.
	 */
	private val notificationUpdates = MutableSharedFlow<Notification>(
		extraBufferCapacity = 1,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)

	internal var notificationManager: NotificationManager? = null

	private var notificationState = KeepAliveNotificationInfo.DEFAULT

	/**
	 * Lets startForeground run once per non-default period, and stopForeground run only while that
	 * foreground is active.
	 */
	private val isForegroundStarted = AtomicBoolean(false)
	private val projectionActive = AtomicBoolean(false)

	internal val projectionProvider: Lazy<PermissionsManager> = inject()

	override fun onBind(intent: Intent): IBinder = ServiceBinder()

	override fun onCreate() {
		log(LogLevel2.Debug, "onCreate")

		super.onCreate()

		// Drops any notification left over with the service's id before it is posted again.
		notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)?.apply {
			cancel(CALL_NOTIFICATION_ID)
		}

		serviceScope.launch {
			startSelfServiceCollector(NonEmptyListFlow((application as MibevoApplication).resumedActivities.asFlow()), this@KeepAliveService)
		}

		// Sound, lights and vibration are off, so updates to the ongoing notification stay silent.
		notificationManager?.createNotificationChannel(
			NotificationChannel(
				CALL_NOTIFICATION_CHANNEL_ID,
				getString(R.string.CONFERENCESERVICE__notification_channel_name),
				NotificationManager.IMPORTANCE_DEFAULT
			).apply {
				setSound(null, null)
				enableLights(false)
				enableVibration(false)
			}
		)

		serviceScope.launch {
			notificationTrackingCollector(notificationUpdates, this@KeepAliveService)
		}

		serviceScope.launch {
			// Combine with ensureProjectionSignal to re-collect notificationController.infoState when projection channel gets new collector.

			val combinedFlow = combine(
				flow = notificationController.infoState,
				flow2 = ensureProjectionSignal
			) { info, _ ->
				info
			}

			combinedFlow.collect(NotificationStateCollector(this, this@KeepAliveService))
		}
	}

	override fun onDestroy() {
		log(LogLevel2.Debug, "onDestroy")
		super.onDestroy()
		serviceScope.cancel()
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// A missing extra gives -1 and an unknown id gives no action, so such starts only fall
		// through to super.
		intent?.getIntExtra(NotificationAction::class.java.name, -1)
			?.run(actionsById::get)
			?.let { action ->
				log(LogLevel2.Debug, "onStartCommand: action = $action")

				// From Android 12, apps may no longer send ACTION_CLOSE_SYSTEM_DIALOGS.
				if (action.closeNotificationsPanel && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
					sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
				}

				notificationState.actionsFlow?.tryEmit(action)
			}

		return super.onStartCommand(intent, flags, startId)
	}

	override fun onTaskRemoved(rootIntent: Intent) {
		log(LogLevel2.Debug, "onTaskRemoved")
		super.onTaskRemoved(rootIntent)
		stopRequests.tryEmit(Unit)
	}

	/** True once the service runs in the foreground with the media projection type. */
	val isForeground: AtomicBoolean get() = projectionActive

	/** Suspends until the service runs in the foreground with the media projection type. */
	suspend fun awaitForeground() {
		// The flow never sends a value. collect returns once the state collector closes the
		// channel, which happens after the next non-default state is handled, whether or not
		// projection was granted, or on a reset to DEFAULT.
		callbackFlow { projectionCollector(this@KeepAliveService) }.collect(DiscardCollector)
	}

	companion object : LogTagged
	{
		override val logTag: String
			get() = "KeepAliveService"

		private class NotificationStateCollector(
			private val scope: CoroutineScope,
			private val service: KeepAliveService
		) : FlowCollector<KeepAliveNotificationInfo> {
			override suspend fun emit(value: KeepAliveNotificationInfo) {
				log(LogLevel2.Debug, "onNotificationChanged: foreground = ${value != KeepAliveNotificationInfo.DEFAULT}")

				service.notificationState = value

				when {
					value == KeepAliveNotificationInfo.DEFAULT -> {
						// compareAndSet runs stopForeground only if a foreground was started, and
						// only once per reset.
						if (service.isForegroundStarted.compareAndSet(true, false)) {
							service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
						}
						service.projectionActive.set(false)

						service.projectionChannels.forEach { channel ->
							channel.close()
						}
					}
					else -> {
						val openAppIntent = Intent(service, MainActivity::class.java)

						val notificationBuilder = NotificationCompat.Builder(service, CALL_NOTIFICATION_CHANNEL_ID)
							.setOngoing(true)
							.setPriority(value.priority ?: NotificationCompat.PRIORITY_DEFAULT)
							.setSmallIcon(R.drawable.mibevo_connect_normal_notification)
							.setContentTitle(service.getString(R.string.GLOBAL__app_name))
							.setContentIntent(
								PendingIntent.getActivity(
									service,
									0,
									openAppIntent,
									PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
								)
							)

						if (!value.text.isEmpty()) {
							notificationBuilder.setContentText(value.text.resolve(service))
						}

						// The action id is also the request code, so distinct ids give distinct
						// PendingIntents instead of one being overwritten under
						// FLAG_UPDATE_CURRENT.
						value.actions.forEach { action ->
							val startServiceIntent = Intent(service, KeepAliveService::class.java)
								.putExtra(action::class.java.name, action.id)

							val pendingIntent = PendingIntent.getService(
								service,
								action.id,
								startServiceIntent,
								PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
							)

							notificationBuilder.addAction(action.imageRes, service.getString(action.titleRes), pendingIntent)
						}

						val notification = notificationBuilder.build()

						// The first non-default state starts the foreground; later states only
						// push the rebuilt notification.
						if (service.isForegroundStarted.compareAndSet(false, true)) {
							when {
								// On Android 14+ the projection type is left out here and
								// projectionActive stays false, so the block below requests it
								// once a waiter exists.
								Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
									service.startForeground(
										CALL_NOTIFICATION_ID,
										notification,
										ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
									)
								}
								Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
									service.startForeground(
										CALL_NOTIFICATION_ID,
										notification,
										ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
									)
									service.projectionActive.set(true)
								}
								else -> {
									// Below Android 12 no type is passed, and the service counts
									// as projection-ready at once.
									service.startForeground(
										CALL_NOTIFICATION_ID,
										notification
									)
									service.projectionActive.set(true)
								}
							}
						} else {
							service.notificationUpdates.tryEmit(notification)
						}

						// Channels added after this snapshot fired the signal themselves, so the
						// next run handles them.
						val channels = service.projectionChannels.toList()

						// Example: on Android 14 with a started foreground, projection inactive
						// and one waiter, startForeground is called again with the projection type
						// added. If it throws, the failure is logged and projectionActive stays
						// false for a later attempt.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !service.projectionActive.get() && channels.isNotEmpty()) {
							try {
								service.startForeground(
									CALL_NOTIFICATION_ID,
									notification,
									ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION or ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
								)
								service.projectionActive.set(true)
							} catch (e: Exception) {
								log(
									LogLevel2.Debug,
									"onNotificationChanged: projection request failed\n${e.message}\n${Log.getStackTraceString(e)}"
								)
							}
						}

						// Waiters are released whatever the outcome, so callers learn the result
						// only from isForeground.
						channels.forEach { channel ->
							channel.close()
						}
					}
				}
			}
		}

		// awaitClose keeps the flow open until the channel is closed or the caller is cancelled,
		// then unregisters the channel.
		private suspend fun ProducerScope<Unit>.projectionCollector(service: KeepAliveService) {
			service.projectionChannels.add(this)
			service.ensureProjectionSignal.trigger()
			awaitClose {
				service.projectionChannels.remove(this)
			}
		}

		private object DiscardCollector : FlowCollector<Unit> {
			override suspend fun emit(value: Unit) = Unit
		}

		private const val CALL_NOTIFICATION_ID = 1
		private const val CALL_NOTIFICATION_CHANNEL_ID = "CONFERENCE_CHANNEL_ID"
	}

	/**
	 * Returned from onBind so in-process clients reach the service instance directly.
	 */
	inner class ServiceBinder : Binder() {
		val service: KeepAliveService get() = this@KeepAliveService
	}
}
