/*
 * Tracks runtime permission states and parks coroutines that ask for permissions until a result
 * arrives. requestPermissions adds a PermissionRequest holding a continuation to pendingRequests
 * and fires requestChanges. waitForPermissionRequest turns those ticks into one merged request.
 * After the prompt or the settings screen, handlePermissionResult or handleSettingsResult
 * recompute the states and store them in permissionStatuses, firing statusChanges on any change.
 * They then pass the results to updateStatus, which resumes each request whose permissions all
 * have a result. Shared state is guarded by synchronizing on the manager itself.
 */
package app.permission.dialogs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.flows.createTrigger
import app.logging.log
import app.utils.LogLevel2
import app.utils.LogTagged
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import app.flows.trigger

class PermissionsManager(val context: Context) {
    private val preferences =
        context.getSharedPreferences("permissions", Context.MODE_PRIVATE)
    /**
     * Every synchronized block locks the manager instance. JVM monitors are reentrant, so nested
     * calls such as checkPermissions into updateStatus do not deadlock.
     */
    internal val lock = this

    /**
     * Emits on every status change
     */
    private val statusChanges = createTrigger()
    internal val permissionStatuses = HashMap<String, PermissionState>()

    /**
     * Emits on every request change
     */
    internal val requestChanges = createTrigger()
    /**
     * Copy-on-write, so a loop over it sees a snapshot, and updateStatus can remove entries during
     * its own loop.
     */
    internal val pendingRequests = CopyOnWriteArrayList<PermissionRequest>()

    internal val activity = object : Activity() {
        init {
            attachBaseContext(context)
        }
    }

    fun checkPermission(
        permission: String
    ): PermissionState = checkPermissions(listOf(permission))

    private fun computeStatus(
        permission: String
    ): PermissionState = when {
        // Order matters here. A grant wins first, then a shown rationale, and only then the flag
        // that handlePermissionResult stores in preferences, so a later grant or rationale
        // overrides that flag.
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED -> PermissionState.Granted
        activity.shouldShowRequestPermissionRationale(permission) -> PermissionState.Denied
        preferences.getBoolean(permission, false) -> PermissionState.DeniedPermanently
        else -> PermissionState.NotRequested
    }

    fun checkPermissions(
        permissions: List<String>
    ): PermissionState = synchronized(lock) {
        var status = PermissionState.Granted
        for (permission in permissions) {
            val permissionStatus = computeStatus(permission)
            // Only grants resolve waiting requests here. Other states reach updateStatus through
            // handlePermissionResult or handleSettingsResult.
            if (permissionStatus == PermissionState.Granted) {
                updateStatus(permission, permissionStatus)
            }
            val previousStatus = permissionStatuses.put(permission, permissionStatus)
            if (previousStatus != permissionStatus) {
                statusChanges.trigger()
            }
            // The result is the highest-ordinal state among the permissions, starting from
            // Granted, so an empty list returns Granted.
            if (permissionStatus.ordinal > status.ordinal) {
                status = permissionStatus
            }
        }
        log(LogLevel2.Debug, "checkPermissions: permissions = $permissions, status = $status")
        status
    }

    suspend fun ensurePermissions(
        permissions: List<String>,
        vararg options: RequestOption
    ) {
        log(LogLevel2.Debug, "ensurePermissions: permissions = $permissions, options = ${options.joinToString()}")
        // Asks again until the result is Granted. Without a grant this keeps suspending until the
        // caller is cancelled.
        do {
            val status = requestPermissions(permissions, *options)
        } while (status != PermissionState.Granted)
    }

    fun trackPermissions(
        permissions: List<String>
    ): Flow<PermissionState> = flow {
        var lastStatus: PermissionState? = null
        statusChanges.collect {
            val status = checkPermissions(permissions)
            // Only consecutive distinct aggregated states are emitted, re-checked each time
            // statusChanges emits.
            if (lastStatus != status) {
                lastStatus = status
                emit(status)
            }
        }
    }

    fun handleSettingsResult() = synchronized(lock) {
        log(LogLevel2.Debug, "handlePermissionSettingsResult")
        // For each status that is not granted, check the permission again
        for (permission in permissionStatuses
            .filterValues { status -> status != PermissionState.Granted }
            .keys) {
            val permissionStatus = computeStatus(permission)
            val previousStatus = permissionStatuses.put(permission, permissionStatus)
            if (previousStatus != permissionStatus) {
                statusChanges.trigger()
            }
            // Unlike checkPermissions, every recomputed state goes to updateStatus, not only
            // grants, so requests that are still waiting can complete with a denial.
            updateStatus(permission, permissionStatus)
        }
    }

    /**
     * Suspends until a request has permissions left to ask, then returns all pending requests
     * merged into one.
     */
    suspend fun waitForPermissionRequest(): MergedPermissionRequest =
        FilteredPermissionRequests(MappedPermissionRequests(requestChanges, this)).first()

    /**
     * After the system prompt: every pending permission gets its result. One that is still not
     * granted and has no rationale to show was denied for good, which is remembered.
     */
    fun handlePermissionResult() = synchronized(lock) {
        log(LogLevel2.Debug, "handlePermissionResult")
        // toSet visits a permission shared by several requests only once, and updateStatus writes
        // its result into all of them.
        for (permission in pendingRequests.flatMap { it.permissions }.toSet()) {
            var permissionStatus = computeStatus(permission)
            // NotRequested right after a prompt means no grant and no rationale, so the denial is
            // persisted and reported as DeniedPermanently.
            if (permissionStatus == PermissionState.NotRequested) {
                preferences.edit().putBoolean(permission, true).apply()
                permissionStatus = PermissionState.DeniedPermanently
            }
            val previousStatus = permissionStatuses.put(permission, permissionStatus)
            if (previousStatus != permissionStatus) {
                statusChanges.trigger()
            }
            updateStatus(permission, permissionStatus)
        }
    }

    suspend fun requestPermissions(
        permissions: List<String>,
        vararg options: RequestOption
    ): PermissionState {
        log(LogLevel2.Debug, "requestPermissions: permissions = $permissions, options = ${options.joinToString()}")

        // checkPermission also records grants, and any grant it finds resolves other requests
        // waiting on that permission.
        val notGrantedPermissions = permissions.filter { permission ->
            checkPermission(permission) != PermissionState.Granted
        }.toHashSet()

        // Returns at once, without suspending or touching pendingRequests.
        if (notGrantedPermissions.isEmpty()) {
            log(LogLevel2.Debug, "requestPermissions: all permissions are already granted")
            return PermissionState.Granted
        }

        return suspendCancellableCoroutine { continuation ->
            val request = PermissionRequest(
                permissions = notGrantedPermissions,
                options = options.toSet(),
                continuation = continuation,
            )

            // The request is added under the lock, but the trigger fires outside it. The
            // continuation is resumed later from updateStatus.
            synchronized(lock) {
                pendingRequests.add(request)
            }
            requestChanges.trigger()

            // Removing the request and firing again lets the merged request be rebuilt without the
            // cancelled permissions.
            continuation.invokeOnCancellation {
                log(LogLevel2.Debug, "requestPermissions: cancelled")
                synchronized(lock) {
                    pendingRequests.remove(request)
                }
                requestChanges.trigger()
            }
        }
    }

    private fun updateStatus(permission: String, status: PermissionState) = synchronized(lock) {
        val completedRequests = mutableListOf<PermissionRequest>()
        for (pendingRequest in pendingRequests) {
            // Each request keeps its own results, so one status fills every request that asked for
            // that permission.
            if (permission !in pendingRequest.permissions) continue

            // Keep track of the permission status that each request is waiting for
            pendingRequest.results[permission] = status

            // Once every permission of the request has a result, complete it
            if (!pendingRequest.results.keys.containsAll(pendingRequest.permissions)) continue

            // The copy-on-write list allows removal during the loop. Example: a request for {A,B}
            // records A here and keeps waiting, and once B also has a result it is removed and
            // queued for resuming.
            pendingRequests.remove(pendingRequest)
            requestChanges.trigger()

            completedRequests.add(pendingRequest)
        }

        // Resuming happens after the loop, so every completed request is already out of
        // pendingRequests.
        for (completedRequest in completedRequests) {
            // reduce needs a non-empty map. Here results covers all of the request's permissions,
            // which requestPermissions never leaves empty, and the highest-ordinal state goes back
            // to the caller.
            val status = completedRequest.results.values.reduce { result, other ->
                if (other.ordinal > result.ordinal) other else result
            }
            log(LogLevel2.Debug, "handlePermissionStatus: permissions = ${completedRequest.permissions}, status = $status")

            completedRequest.continuation.resumeWith(Result.success(status))
        }
    }

    /**
     * Options are the union over the pending requests, and permissions maps each not-granted
     * permission to its current state.
     */
    data class MergedPermissionRequest(
        val options: Set<RequestOption>,
        val permissions: Map<String, PermissionState>,
    ) {
        companion object {
            val EMPTY = MergedPermissionRequest(
                options = setOf(),
                permissions = mapOf(),
            )
        }
    }

    /**
     * results is declared in the body, so it is not part of equals. pendingRequests.remove matches
     * on permissions, options and the continuation, which is distinct for each call.
     */
    internal data class PermissionRequest(
        val permissions: Set<String>,
        val options: Set<RequestOption>,
        val continuation: Continuation<PermissionState>,
    ) {
        val results = HashMap<String, PermissionState>()
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "PermissionsManager"

        /**
         * listOfNotNull drops the nulls. BLUETOOTH_CONNECT is added only from API S, and
         * READ_PHONE_STATE is left out from API Q up to but not including S, so on API 30 the list
         * is CAMERA and RECORD_AUDIO.
         */
        val basicPermissions = listOfNotNull(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT else null,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                null else Manifest.permission.READ_PHONE_STATE
        )

        val storagePermissions = listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )

        val calendarPermissions: List<String> = listOf(
            Manifest.permission.READ_CALENDAR,
        )

        val locationPermissions = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )

        val fineLocationPermission = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        val contactsPermissions = listOf(
            Manifest.permission.READ_CONTACTS,
        )

        val notificationPermissions = listOf(
            Manifest.permission.POST_NOTIFICATIONS,
        )
    }
}
