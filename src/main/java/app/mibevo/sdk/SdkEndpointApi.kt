/*
 * Wraps one SDK Endpoint: construction configures it, wires event listeners and starts following
 * the app lifecycle, and the public methods then offer conference lookup, analytics calls, product
 * info and device flows. For each device kind a holder object owns one dynamic proxy that fans
 * every endpoint callback out to a copy-on-write listener list. For six kinds, init first adds a
 * state listener that keeps an id-keyed map of current devices, writing under a lock on that map.
 * The maps and holders are internal, so other code in the module can read the maps and add
 * listeners to the holders.
 */
package app.mibevo.sdk

import android.os.Build
import app.device.InternalCamera
import app.device.LocalMicrophoneDevice
import app.device.LocalRendererDevice
import app.device.LocalSpeakerDevice
import app.device.MibevoRemoteCamera
import app.device.MibevoRemoteMicrophone
import app.device.MibevoRemoteRenderer
import app.device.MibevoRemoteSpeaker
import app.device.MibevoRemoteWindowShare
import app.log.LogFilter
import app.logging.Logger2
import app.scope.ClientConfig
import app.share.LocalWindowShareAdapter
import app.util.ViewUtils
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.ReadWriteHolder
import app.mibevo.DeviceStateMap.findByState
import app.mibevo.listener.LocalCameraListener
import app.mibevo.listener.LocalMicrophoneListener
import app.mibevo.listener.LocalMonitorListener as LocalMonitorAdapter
import app.mibevo.listener.LocalRendererListener
import app.mibevo.listener.LocalSpeakerListener
import app.mibevo.listener.RemoteMicrophoneListener
import app.mibevo.listener.RemoteWindowShareListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera
import com.mibevo.MibevoClient.Device.LocalMicrophone
import com.mibevo.MibevoClient.Device.LocalMonitor
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Device.LocalSpeaker
import com.mibevo.MibevoClient.Device.LocalWindowShare
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import com.mibevo.MibevoClient.Device.RemoteWindowShare
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.LogRecord
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Property
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.utils.extensions.trackStartedState
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * clientConfig is used only to launch the lifecycle collector in init and is not stored; endpoint
 * stays public, so callers can reach the raw SDK object directly.
 */
class SdkEndpointApi(
    clientConfig: ClientConfig,
    val endpoint: Endpoint,
) {
	
	companion object : LogTagged {
		/**
		 * Logger2 calls in this file pass Companion, so every message here is tagged with this
		 * name.
		 */
		override val logTag: String
			get() = "SdkEndpointApi"
	}
	
	/**
	 * Keyed by device id and written only under synchronized(localCameras) by
	 * LocalCameraStateListener; HashMap is not thread-safe, so any reader must take the same lock.
	 */
	internal val localCameras = HashMap<String, InternalCamera>()
	
	/**
	 * The maps below follow the same rule: one entry per device id, each guarded by locking on the
	 * map itself.
	 */
	internal val localSpeakers = HashMap<String, LocalSpeakerDevice>()
	internal val localRenderers = HashMap<String, LocalRendererDevice>()
	internal val localMicrophones = HashMap<String, LocalMicrophoneDevice>()
	
	/**
	 * Remote devices are keyed by their own device id, not by participant, so one participant can
	 * own several entries.
	 */
	internal val remoteMicrophones = HashMap<String, MibevoRemoteMicrophone>()
	internal val remoteWindowShares = HashMap<String, MibevoRemoteWindowShare>()
	
	/**
	 * Each holder is created with no listeners; its value is a proxy whose calls reach whatever
	 * listeners the holder has at that moment.
	 */
	internal val localCameraListeners: ReadWriteHolder<Endpoint.IRegisterLocalCameraEventListener> =
		LocalCameraEventProxy()
	internal val localSpeakerListeners: ReadWriteHolder<Endpoint.IRegisterLocalSpeakerEventListener> =
		LocalSpeakerEventProxy()
	internal val localRendererListeners: ReadWriteHolder<Endpoint.IRegisterLocalRendererEventListener> =
		LocalRendererEventProxy()
	internal val localMicrophoneListeners: ReadWriteHolder<Endpoint.IRegisterLocalMicrophoneEventListener> =
		LocalMicrophoneEventProxy()
	
	internal val remoteCameraListeners: ReadWriteHolder<Endpoint.IRegisterRemoteCameraEventListener> =
		RemoteCameraEventProxy()
	internal val remoteRendererListeners: ReadWriteHolder<Endpoint.IRegisterRemoteRendererEventListener> =
		RemoteRendererEventProxy()
	internal val remoteMicrophoneListeners: ReadWriteHolder<Endpoint.IRegisterRemoteMicrophoneEventListener> =
		RemoteMicrophoneEventProxy()
	internal val remoteSpeakerListeners: ReadWriteHolder<Endpoint.IRegisterRemoteSpeakerEventListener> =
		RemoteSpeakerEventProxy()
	internal val remoteWindowShareListeners: ReadWriteHolder<Endpoint.IRegisterRemoteWindowShareEventListener> =
		RemoteWindowShareEventProxy()
	
	
	/**
	 * The state listeners are added before any proxy is passed to the endpoint, so the first
	 * callback already updates the maps.
	 */
	init {
		localCameraListeners.addListener(LocalCameraStateListener())
		localSpeakerListeners.addListener(LocalSpeakerStateListener())
		localRendererListeners.addListener(LocalRendererStateListener())
		localMicrophoneListeners.addListener(LocalMicrophoneStateListener())
		remoteMicrophoneListeners.addListener(RemoteMicrophoneStateListener())
		remoteWindowShareListeners.addListener(RemoteWindowShareStateListener())
		
		endpoint.selectLocalCamera(null)
		endpoint.selectLocalMicrophone(null)
		endpoint.selectLocalSpeaker(null)
		
		// Every record the endpoint emits goes to LogEventListener; the filter is built from an
		// empty map.
		endpoint.registerLogEventListener(
			LogEventListener(),
			LogFilter.build(emptyMap())
		)
		
		// The proxy is registered rather than a single listener, so listeners added to the holder
		// later receive events without registering with the endpoint again.
		endpoint.registerLocalRendererEventListener(localRendererListeners.value)
		endpoint.registerLocalMonitorEventListener(LocalMonitorListener())
		endpoint.registerLocalWindowShareEventListener(LocalWindowShareListener())
		
		endpoint.registerRemoteCameraEventListener(remoteCameraListeners.value)
		endpoint.registerRemoteRendererEventListener(remoteRendererListeners.value)
		endpoint.registerRemoteMicrophoneEventListener(remoteMicrophoneListeners.value)
		endpoint.registerRemoteSpeakerEventListener(remoteSpeakerListeners.value)
		endpoint.registerRemoteWindowShareEventListener(remoteWindowShareListeners.value)
		
		// The raw JSON text is handed over as is; the line break and indentation inside it are
		// whitespace between JSON tokens and are allowed.
		endpoint.setAdvancedOptions(
			"""{"UseSignalingUriAsParticipantID":true,
                "requireInstallLicensing":false}"""
		)
		
		endpoint.stopGoogleAnalyticsService()
		endpoint.addMessageClass("MSGCLASS_VCSYSTEM")
		
		// Sends only the fixed properties at construction; calling updateProductInfo later with
		// extra entries sends the fixed set again along with them.
		updateProductInfo(emptyMap())
		
		// A Flow of Booleans derived from the app lifecycle, true while started; it is collected
		// below and not stored.
		val foreground = ViewUtils
			.getAppContext()
			.lifecycle.trackStartedState()
		
		// Switches the endpoint between foreground and background mode with the app's lifecycle.
		clientConfig.launch(EmptyCoroutineContext) {
			// collect suspends for as long as the launched coroutine lives, so the endpoint mode
			// tracks the lifecycle until the clientConfig scope ends.
			foreground.collect {
				Logger2.log(
					Companion,
					LogLevel2.Debug,
					"trackStartedState: foreground  $it"
				)
				// true maps to Foreground, false to Background; nothing else changes the mode in
				// this class.
				endpoint.setMode(
					if (it) {
						Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Foreground
					} else {
						Endpoint.EndpointMode.MIBEVO_ENDPOINTMODE_Background
					}
				)
			}
		}
	}
	
	
	/**
	 * Looks only at the first user's room stats, takes the first room whose id equals roomId and
	 * whose callId is not blank, and returns the part of its conferenceId after the last '@'. For
	 * "a@b@c" this gives "c"; an id without '@' comes back whole. Returns "" when user or room
	 * stats are null or empty, when no room matches, or when the match has a null conferenceId.
	 */
	fun findConferenceId(roomId: String): String {
		val userStats = endpoint.stats.userStats
		if (userStats.isNullOrEmpty()) return ""
		val roomStats = userStats[0].roomStats
		return if (roomStats.isNullOrEmpty()) ""
		else roomStats.filter {
			// A room with the right id but a blank callId is skipped, so a listed room without a
			// call yields "".
			it.id == roomId && it.callId.isNotBlank()
		}.firstOrNull()?.conferenceId?.splitToSequence('@')?.lastOrNull() ?: ""
	}
	
	/**
	 * Both arguments go to the endpoint unchanged, nulls included.
	 */
	fun notifyInsightsEvent(eventName: String?, info: ArrayList<String>?) {
		endpoint.insightsNotifyApplicationEvent(eventName, info)
	}
	
	// The device flows: each collector registers its tracker, which first replays the known
	// devices and then sends every change until the collector stops.
	
	fun trackLocalCamera(): Flow<InternalCamera> = callbackFlow { TrackLocalCamera(this@SdkEndpointApi, this).run() }
	
	fun trackLocalMicrophone(): Flow<LocalMicrophoneDevice> = callbackFlow { trackLocalMicrophone(this@SdkEndpointApi) }
	
	fun trackLocalSpeaker(): Flow<LocalSpeakerDevice> = callbackFlow { trackLocalSpeaker(this@SdkEndpointApi) }
	
	fun trackLocalRenderer(): Flow<LocalRendererDevice> = callbackFlow { trackLocalRenderer(this@SdkEndpointApi) }
	
	fun trackRemoteCameras(): Flow<MibevoRemoteCamera> = callbackFlow { trackRemoteCameras(this@SdkEndpointApi) }
	
	/**
	 * with brings that object's members into scope, so the tracker call resolves inside it while
	 * running in the flow's producer block.
	 */
	fun trackRemoteMicrophones(): Flow<MibevoRemoteMicrophone> =
		callbackFlow { with(TrackRemoteMicrophonesCoroutine) { trackRemoteMicrophones(this@SdkEndpointApi) } }
	
	fun trackRemoteSpeakers(): Flow<MibevoRemoteSpeaker> =
		callbackFlow { with(TrackRemoteSpeakersCoroutine) { trackRemoteSpeakers(this@SdkEndpointApi) } }
	
	fun trackRemoteRenderers(): Flow<MibevoRemoteRenderer> =
		callbackFlow { with(TrackRemoteRenderersCoroutine) { trackRemoteRenderers(this@SdkEndpointApi) } }
	
	fun trackRemoteWindowShares(): Flow<List<MibevoRemoteWindowShare>> =
		callbackFlow { with(TrackRemoteWindowSharesCoroutine) { trackRemoteWindowShares(this@SdkEndpointApi) } }
	
	/**
	 * The url goes to the endpoint unchanged; stopAnalytics stops the same insights analytics.
	 */
	fun startInsightsAnalytics(url: String) {
		endpoint.startInsightsAnalytics(url)
	}
	
	fun stopAnalytics() {
		endpoint.stopInsightsAnalytics()
	}
	
	/**
	 * Builds name/value properties from extra plus four fixed entries and sends them to the
	 * endpoint as product info. The fixed keys are written after extra is copied, so an extra
	 * entry named ApplicationName, ApplicationVersion, ApplicationOS or DeviceModel is
	 * overwritten.
	 */
	fun updateProductInfo(extra: Map<String, String>) {
		val model = Build.MODEL
		val manufacturer = Build.MANUFACTURER
		// Avoids repeating the maker: MANUFACTURER "Maker" with MODEL "Maker X1" gives "Maker X1",
		// with MODEL "X1" gives "Maker X1". startsWith is case-sensitive, so "maker" with "Maker
		// X1" gives "maker Maker X1".
		val deviceModel = if (model.startsWith(manufacturer)) {
			model
		} else {
			"$manufacturer $model"
		}
		
		// LinkedHashMap keeps insertion order, so extra entries come first in the log line and in
		// the list sent below, and an overwritten key keeps its original position.
		val properties: MutableMap<String, String> = LinkedHashMap(extra)
		properties["ApplicationName"] = "MeetingClient Android"
		properties["ApplicationVersion"] = "23.3.0.6077"
		properties["ApplicationOS"] = "Android v." + Build.VERSION.RELEASE
		properties["DeviceModel"] = deviceModel
		
		Logger2.log(Companion, LogLevel2.Debug, "updateProductInfo: properties = $properties")
		
		// Each map entry becomes its own Property, in map order.
		val props = ArrayList<Property>()
		for ((k, v) in properties) {
			val prop = Property()
			prop.name = k
			prop.value = v
			props.add(prop)
		}
		
		// The second list is always empty here.
		endpoint.setProductInfo(props, ArrayList())
	}
	
	
	/**
	 * Forwards only the message text of each record; FirebaseCrashlytics.log adds it to the logs
	 * attached to the app's next crash report.
	 */
	internal class LogEventListener : Endpoint.IRegisterLogEventListener {
		override fun onLog(logRecord: LogRecord) {
			FirebaseCrashlytics.getInstance().log(logRecord.message)
		}
	}
	
	
	/**
	 * Holder for local camera listeners; every callback the endpoint makes on value is delivered
	 * to each listener added here.
	 */
	internal class LocalCameraEventProxy :
		ReadWriteHolder<Endpoint.IRegisterLocalCameraEventListener>,
		InvocationHandler {
		
		/**
		 * CopyOnWriteArrayList lets listeners be added or removed from any thread, even during
		 * dispatch; a dispatch already running keeps iterating its earlier snapshot.
		 */
		private val listeners = CopyOnWriteArrayList<Endpoint.IRegisterLocalCameraEventListener>()
		
		/**
		 * The proxy implements only the camera listener interface and sends every call to invoke
		 * on this object.
		 */
		private val proxy: Endpoint.IRegisterLocalCameraEventListener = Proxy.newProxyInstance(
			Endpoint.IRegisterLocalCameraEventListener::class.java.classLoader,
			arrayOf(Endpoint.IRegisterLocalCameraEventListener::class.java),
			this
		) as Endpoint.IRegisterLocalCameraEventListener
		
		/**
		 * value is the single proxy that is registered with the endpoint; addListener adds a
		 * listener and never replaces earlier ones.
		 */
		override val value: Endpoint.IRegisterLocalCameraEventListener
			get() = proxy

		/**
		 * Duplicates are kept: adding the same listener twice makes it receive each event twice.
		 */
		override fun addListener(listener: Endpoint.IRegisterLocalCameraEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			// Listeners are called in the order they were added; if one throws, the exception
			// propagates and later listeners miss that event.
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			// The proxy returns null for every method, so only methods without a return value can
			// be dispatched this way.
			return null
		}
		
		/**
		 * Removes one occurrence of the listener; removing one that was never added changes
		 * nothing.
		 */
		override fun removeListener(listener: Endpoint.IRegisterLocalCameraEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * An inner class so it can write the enclosing localCameras map. A Removed state deletes the
	 * entry; any other state stores a new InternalCamera built from findByState(state), so
	 * repeated updates for one id replace the entry instead of adding to it.
	 */
	internal inner class LocalCameraStateListener : LocalCameraListener() {
		override fun onLocalCameraStateUpdated(
			camera: LocalCamera, state: Device.DeviceState
		) {
			synchronized(localCameras) {
				if (state == Device.DeviceState.MIBEVO_DEVICESTATE_Removed) {
					localCameras.remove(camera.id)
				} else {
					localCameras[camera.id] = InternalCamera(
						findByState(state),
						camera
					)
				}
			}
		}
	}
	
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for local speaker callbacks.
	 */
	internal class LocalSpeakerEventProxy :
		ReadWriteHolder<Endpoint.IRegisterLocalSpeakerEventListener>,
		InvocationHandler {
		
		private val listeners = CopyOnWriteArrayList<Endpoint.IRegisterLocalSpeakerEventListener>()
		
		private val proxy: Endpoint.IRegisterLocalSpeakerEventListener = Proxy.newProxyInstance(
			Endpoint.IRegisterLocalSpeakerEventListener::class.java.classLoader,
			arrayOf(Endpoint.IRegisterLocalSpeakerEventListener::class.java),
			this
		) as Endpoint.IRegisterLocalSpeakerEventListener
		
		override val value: Endpoint.IRegisterLocalSpeakerEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterLocalSpeakerEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterLocalSpeakerEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * Mirrors LocalCameraStateListener for localSpeakers: Removed deletes the id, any other state
	 * replaces the entry with a new LocalSpeakerDevice whose third argument is always false.
	 */
	internal inner class LocalSpeakerStateListener : LocalSpeakerListener() {
		override fun onLocalSpeakerStateUpdated(
			speaker: LocalSpeaker, state: Device.DeviceState
		) {
			synchronized(localSpeakers) {
				if (state == Device.DeviceState.MIBEVO_DEVICESTATE_Removed) {
					localSpeakers.remove(speaker.id)
				} else {
					localSpeakers[speaker.id] = LocalSpeakerDevice(
						findByState(state),
						speaker,
						false
					)
				}
			}
		}
	}
	
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for local renderer callbacks; this proxy is the one
	 * init registers with the endpoint.
	 */
	internal class LocalRendererEventProxy :
		ReadWriteHolder<Endpoint.IRegisterLocalRendererEventListener>,
		InvocationHandler {
		
		private val listeners = CopyOnWriteArrayList<Endpoint.IRegisterLocalRendererEventListener>()
		
		private val proxy: Endpoint.IRegisterLocalRendererEventListener = Proxy.newProxyInstance(
			Endpoint.IRegisterLocalRendererEventListener::class.java.classLoader,
			arrayOf(Endpoint.IRegisterLocalRendererEventListener::class.java),
			this
		) as Endpoint.IRegisterLocalRendererEventListener
		
		override val value: Endpoint.IRegisterLocalRendererEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterLocalRendererEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterLocalRendererEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * Keeps localRenderers current under its lock: Removed deletes the id, any other state stores
	 * a new LocalRendererDevice with its third argument false.
	 */
	internal inner class LocalRendererStateListener :
		LocalRendererListener() {
		override fun onLocalRendererStateUpdated(renderer: LocalRenderer, state: Device.DeviceState) {
			synchronized(localRenderers) {
				if (state == Device.DeviceState.MIBEVO_DEVICESTATE_Removed) {
					localRenderers.remove(renderer.id)
				} else {
					localRenderers[renderer.id] = LocalRendererDevice(
						findByState(state),
						renderer,
						false
					)
				}
			}
		}
	}
	
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for local microphone callbacks.
	 */
	internal class LocalMicrophoneEventProxy :
		ReadWriteHolder<Endpoint.IRegisterLocalMicrophoneEventListener>,
		InvocationHandler {
		
		private val listeners =
			CopyOnWriteArrayList<Endpoint.IRegisterLocalMicrophoneEventListener>()
		
		private val proxy: Endpoint.IRegisterLocalMicrophoneEventListener =
			Proxy.newProxyInstance(
				Endpoint.IRegisterLocalMicrophoneEventListener::class.java.classLoader,
				arrayOf(Endpoint.IRegisterLocalMicrophoneEventListener::class.java),
				this
			) as Endpoint.IRegisterLocalMicrophoneEventListener
		
		override val value: Endpoint.IRegisterLocalMicrophoneEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterLocalMicrophoneEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterLocalMicrophoneEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * Keeps localMicrophones current under its lock: Removed deletes the id, any other state
	 * stores a new LocalMicrophoneDevice with its third argument false.
	 */
	internal inner class LocalMicrophoneStateListener :
		LocalMicrophoneListener() {
		override fun onLocalMicrophoneStateUpdated(
			microphone: LocalMicrophone, state: Device.DeviceState
		) {
			synchronized(localMicrophones) {
				if (state == Device.DeviceState.MIBEVO_DEVICESTATE_Removed) {
					localMicrophones.remove(microphone.id)
				} else {
					localMicrophones[microphone.id] = LocalMicrophoneDevice(
						findByState(state),
						microphone,
						false
					)
				}
			}
		}
	}
	
	
	/**
	 * Registered directly with the endpoint rather than through a holder, so it is the only
	 * receiver of monitor callbacks; it only logs.
	 */
	internal class LocalMonitorListener :
		LocalMonitorAdapter() {
		/**
		 * monitor may be null, in which case the logged name is "null".
		 */
		override fun onLocalMonitorSelected(monitor: LocalMonitor?) {
			Logger2.log(
				SdkEndpointApi.Companion,
				LogLevel2.Debug,
				"onLocalMonitorSelected: monitor = " + monitor?.name
			)
		}
		
		override fun onLocalMonitorStateUpdated(
			monitor: LocalMonitor,
			state: Device.DeviceState
		) {
			Logger2.log(
				SdkEndpointApi.Companion,
				LogLevel2.Debug,
				"onLocalMonitorStateUpdated: monitor = " + monitor.name + ", state = " + state
			)
		}
	}
	
	/**
	 * Registered directly with the endpoint; it logs share selection and state changes and keeps
	 * no state.
	 */
	internal class LocalWindowShareListener : LocalWindowShareAdapter() {
		override fun onLocalWindowShareSelected(share: LocalWindowShare?) {
			Logger2.log(
				Companion,
				LogLevel2.Debug,
				"onLocalWindowShareSelected: share = " + share?.name
			)
		}
		
		override fun onLocalWindowShareStateUpdated(
			share: LocalWindowShare,
			state: Device.DeviceState
		) {
			Logger2.log(
				Companion,
				LogLevel2.Debug, "onLocalWindowShareStateUpdated: share = " + share.name + ", state = " + state
			)
		}
	}
	
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for remote camera callbacks; init registers its value
	 * with the endpoint.
	 */
	internal class RemoteCameraEventProxy :
		ReadWriteHolder<Endpoint.IRegisterRemoteCameraEventListener>,
		InvocationHandler {
		
		private val listeners = CopyOnWriteArrayList<Endpoint.IRegisterRemoteCameraEventListener>()
		
		private val proxy: Endpoint.IRegisterRemoteCameraEventListener = Proxy.newProxyInstance(
			Endpoint.IRegisterRemoteCameraEventListener::class.java.classLoader,
			arrayOf(Endpoint.IRegisterRemoteCameraEventListener::class.java),
			this
		) as Endpoint.IRegisterRemoteCameraEventListener
		
		override val value: Endpoint.IRegisterRemoteCameraEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterRemoteCameraEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterRemoteCameraEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for remote renderer callbacks; init registers its
	 * value with the endpoint.
	 */
	internal class RemoteRendererEventProxy :
		ReadWriteHolder<Endpoint.IRegisterRemoteRendererEventListener>,
		InvocationHandler {
		
		private val listeners = CopyOnWriteArrayList<Endpoint.IRegisterRemoteRendererEventListener>()
		
		private val proxy: Endpoint.IRegisterRemoteRendererEventListener = Proxy.newProxyInstance(
			Endpoint.IRegisterRemoteRendererEventListener::class.java.classLoader,
			arrayOf(Endpoint.IRegisterRemoteRendererEventListener::class.java),
			this
		) as Endpoint.IRegisterRemoteRendererEventListener
		
		override val value: Endpoint.IRegisterRemoteRendererEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterRemoteRendererEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterRemoteRendererEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for remote microphone callbacks;
	 * RemoteMicrophoneStateListener is its first listener.
	 */
	internal class RemoteMicrophoneEventProxy :
		ReadWriteHolder<Endpoint.IRegisterRemoteMicrophoneEventListener>,
		InvocationHandler {
		
		private val listeners =
			CopyOnWriteArrayList<Endpoint.IRegisterRemoteMicrophoneEventListener>()
		
		private val proxy: Endpoint.IRegisterRemoteMicrophoneEventListener = Proxy.newProxyInstance(
			Endpoint.IRegisterRemoteMicrophoneEventListener::class.java.classLoader,
			arrayOf(Endpoint.IRegisterRemoteMicrophoneEventListener::class.java),
			this
		) as Endpoint.IRegisterRemoteMicrophoneEventListener
		
		override val value: Endpoint.IRegisterRemoteMicrophoneEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterRemoteMicrophoneEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterRemoteMicrophoneEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * Keeps remoteMicrophones current under its lock. user, call and room are ignored; the
	 * participant's userId is stored in the wrapper, so the map records which participant each
	 * microphone belongs to.
	 */
	internal inner class RemoteMicrophoneStateListener :
		RemoteMicrophoneListener() {
		override fun onRemoteMicrophoneStateUpdated(
			microphone: RemoteMicrophone,
			user: User?,
			call: Call?,
			room: Room?,
			participant: Participant,
			state: Device.DeviceState
		) {
			synchronized(remoteMicrophones) {
				if (state == Device.DeviceState.MIBEVO_DEVICESTATE_Removed) {
					remoteMicrophones.remove(microphone.id)
				} else {
					// Keyed by microphone id, so a later update for the same microphone replaces
					// the earlier wrapper, participant included.
					remoteMicrophones[microphone.id] = MibevoRemoteMicrophone(
						findByState(state),
						participant.userId, microphone
					)
				}
			}
		}
	}
	
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for remote speaker callbacks; init registers its
	 * value with the endpoint.
	 */
	internal class RemoteSpeakerEventProxy :
		ReadWriteHolder<Endpoint.IRegisterRemoteSpeakerEventListener>,
		InvocationHandler {
		
		private val listeners = CopyOnWriteArrayList<Endpoint.IRegisterRemoteSpeakerEventListener>()
		
		private val proxy: Endpoint.IRegisterRemoteSpeakerEventListener = Proxy.newProxyInstance(
			Endpoint.IRegisterRemoteSpeakerEventListener::class.java.classLoader,
			arrayOf(Endpoint.IRegisterRemoteSpeakerEventListener::class.java),
			this
		) as Endpoint.IRegisterRemoteSpeakerEventListener
		
		override val value: Endpoint.IRegisterRemoteSpeakerEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterRemoteSpeakerEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterRemoteSpeakerEventListener) {
			listeners -= listener
		}
	}
	
	
	/**
	 * Same fan-out as LocalCameraEventProxy, for remote window share callbacks;
	 * RemoteWindowShareStateListener is its first listener.
	 */
	internal class RemoteWindowShareEventProxy :
		ReadWriteHolder<Endpoint.IRegisterRemoteWindowShareEventListener>,
		InvocationHandler {
		
		private val listeners =
			CopyOnWriteArrayList<Endpoint.IRegisterRemoteWindowShareEventListener>()
		
		private val proxy: Endpoint.IRegisterRemoteWindowShareEventListener =
			Proxy.newProxyInstance(
				Endpoint.IRegisterRemoteWindowShareEventListener::class.java.classLoader,
				arrayOf(Endpoint.IRegisterRemoteWindowShareEventListener::class.java),
				this
			) as Endpoint.IRegisterRemoteWindowShareEventListener
		
		override val value: Endpoint.IRegisterRemoteWindowShareEventListener
			get() = proxy

		override fun addListener(listener: Endpoint.IRegisterRemoteWindowShareEventListener) {
			listeners += listener
		}
		
		// Forwards every call on the proxy to all registered listeners.
		override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
			listeners.forEach { listener ->
				method.invoke(listener, *(args ?: emptyArray<Any>()))
			}
			return null
		}
		
		override fun removeListener(listener: Endpoint.IRegisterRemoteWindowShareEventListener) {
			listeners -= listener
		}
	}
	
	/**
	 * Keeps remoteWindowShares current under its lock, keyed by share id: Removed deletes the
	 * entry, any other state stores a new wrapper holding the state, the participant's userId and
	 * the share.
	 */
	internal inner class RemoteWindowShareStateListener :
		RemoteWindowShareListener() {
		override fun onRemoteWindowShareStateUpdated(
			share: RemoteWindowShare,
			user: User?,
			call: Call?,
			room: Room?,
			participant: Participant,
			state: Device.DeviceState
		) {
			synchronized(remoteWindowShares) {
				if (state == Device.DeviceState.MIBEVO_DEVICESTATE_Removed) {
					remoteWindowShares.remove(share.id)
				} else {
					remoteWindowShares[share.id] = MibevoRemoteWindowShare(
						findByState(state),
						participant.userId, share
					)
				}
			}
		}
	}
}
