/*
 * InviteManager sends conference invites to contacts, rooms, dialled numbers and SMS recipients,
 * and publishes each entity's invite state as a flow. The flow from invite() marks a shared
 * PendingInvite as in progress, checks the room's capacity and members-only lock, sends the invite
 * and then clears the flag. Some actions it emits carry a channel, and the flow stays suspended
 * until the collector answers through that channel. refreshTrigger ties the two sides together:
 * invite() and participant changes push ids into it, and trackStatus flows recompute from it.
 * inviteStates is wiped whenever the conference mode's id changes.
 */
package invite

import android.content.Context
import android.os.SystemClock
import android.util.Log
import app.mibevo.CallOut
import app.mibevo.NamedItem
import app.mibevo.MibevoParticipant
import app.mibevo.MibevoRoom
import app.mibevo.MibevoSmsOut
import app.mibevo.MibevoContact
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.ProfileDataSource
import app.mibevo.sdk.SdkRoomApi
import app.util.appContext
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.MessageHelper
import com.mibevo.neomobile.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.log
import sms.SmsApi

class InviteManager(
    internal val context: Context,
    val roomsManager: ContactsRepository,
    val contactsManager: ContactsManager,
    val conferenceManager: ConnectionRepository,
    private val participantsManager: ProfileDataSource,
    private val smsApi: SmsApi
) {
    /**
     * The init collectors and invite state updates run on the main thread, so the plain HashMap
     * below is read and written from coroutines dispatched there.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Keyed by entity id, and cleared when the conference mode's id changes.
     */
    val inviteStates = hashMapOf<String, PendingInvite>()
    /**
     * With no replay, new subscribers see only later triggers. tryEmit never suspends: up to 64
     * values are buffered and any more are dropped.
     */
    private val refreshTrigger = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 64)
    internal var participantsByEntity: Map<String, MibevoParticipant> = emptyMap()

    init {

        scope.launch {
            // Only a change of mode id counts, so a repeated mode with the same id keeps the
            // pending states.
            conferenceManager.observeMode().distinctUntilChanged { a, b -> a.id == b.id }.collect {
                inviteStates.clear()
            }
        }

        scope.launch {
            participantsManager.getProfilesFlow().collect { participants ->
                participantsByEntity = participants.orEmpty().filterNotNull().associateBy { it.id }
                // The empty string marks a change to the participant list rather than to one
                // entity.
                refreshTrigger.tryEmit("")
            }
        }
    }

    /**
     * The invite state of one entity, refreshed whenever its entry (or the participant list)
     * changes; a contact also counts its presence.
     */
    fun trackStatus(entity: NamedItem): Flow<InviteState> {
        val ids = FilteredInviteeFlow(refreshTrigger.onStart { InviteeIdTrigger(entity)(this) }, entity)
        if (entity !is MibevoContact) return MappedInviteStateFlow(ids, this, entity)
        val resolver = InviteStateResolver(this, entity)
        // combine waits until both the contact lookup and the id flow have emitted. filterNotNull
        // holds back until the contact exists.
        return contactsManager.getContactById(entity.id).filterNotNull().combine(ids) { contact, id -> resolver.invoke(contact, id) }
    }

    suspend fun loadPhoneContacts(): List<PhoneContact> =
        withContext(Dispatchers.IO) { PhoneContactsLoader(this@InviteManager).load() }

    class PendingInvite(var inProgress: Boolean = false, var timestamp: Long = 0, var entity: NamedItem? = null)

    fun invite(entity: NamedItem): Flow<InviteAction> = flow {
        log(LogLevel2.Debug, "invite: entity = ${entity.describe()}")
        val mode = conferenceManager.observeMode().first()
        /**
         * Without an API the flow emits the accept action and ends before any PendingInvite is
         * created.
         */
        val rooms: SdkRoomApi = mode.api ?: run {
            emit(InviteAction.InviteAcceptAction)
            return@flow
        }
        /**
         * Repeated invites to the same id reuse one entry.
         */
        val invite = inviteStates.getOrPut(entity.id) { PendingInvite() }
        invite.inProgress = true
        refreshTrigger.tryEmit(entity.id)
        /**
         * This is a monotonic clock, used only to enforce the one-second minimum below.
         */
        val inviteTime = SystemClock.elapsedRealtime()
        try {
            val room = roomsManager.getRoomProperties(rooms.roomId, true)
            // A maxParticipants of zero or less means no limit. For example, with a limit of 5 and
            // 5 participants, the collector is asked to wait and nothing is sent.
            if (room.maxParticipants > 0 && participantsByEntity.size >= room.maxParticipants) {
                val waitLimit = Channel<Unit>(Channel.CONFLATED)
                emit(InviteAction.InviteWaitAction(waitLimit))
                waitLimit.receive()
                return@flow
            }

            if (room.isMembersOnly) {
                val waitConfirm = Channel<Boolean>(Channel.CONFLATED)
                emit(InviteAction.InviteConfirmAction(waitConfirm))

                // If the collector sends false, the room stays locked and no invite goes out.
                if (!waitConfirm.receive()) {

                    emit(InviteAction.InviteAcceptAction)
                    return@flow
                }
                val unlocked = room.copy(isMembersOnly = false)

                // The lock is lifted before inviting, so the invitee can join the room.
                roomsManager.updateRoomProperties(rooms.roomId, unlocked)
            }
            when (entity) {
                is MibevoContact -> {
                    rooms.invite(entity.id)
                    contactsManager.loadContact(entity.id, true)
                }
                is MibevoRoom -> rooms.invite("dial:${entity.extension}")
                is CallOut -> rooms.invite("dial:" + entity.getPrefix() + entity.getNumber())
                is MibevoSmsOut -> smsApi.sendInviteSms(entity)
                else -> throw IllegalArgumentException()
            }
            invite.timestamp = System.currentTimeMillis()
            invite.entity = entity
            // Wait until at least one second has passed since the invite started
            delay(1000 + inviteTime - SystemClock.elapsedRealtime())
            emit(InviteAction.InviteStartAction)

            when (entity) {
                is CallOut -> {
                    val msg = appContext.getString(R.string.INVITE__outgoing_call_to, entity.getFormattedNumber())
                    MessageHelper.showMessage(msg)
                }
                is MibevoSmsOut -> {
                    val msg = appContext.getString(R.string.INVITE__sms_was_sent_to) + " " + entity.getFormattedNumber()
                    MessageHelper.showMessage(msg)
                }
                else -> MessageHelper.showMessage(R.string.INVITE__invite_successfully_sent)
            }
        } catch (ce: CancellationException) {
            // A cancelled invite ends quietly, without a failure action
            throw ce
        } catch (e: Exception) {
            log(LogLevel2.Error, "invite: failed\n" + e.message + "\n" + Log.getStackTraceString(e))
            // The flow stays suspended until the collector sends to this channel after showing the
            // failure.
            val waitError = Channel<Unit>(Channel.CONFLATED)
            emit(InviteAction.InviteSendAction(entity, waitError))
            waitError.receive()
        } finally {
            // This runs on success, failure, early return and cancellation, so the in-progress
            // flag never sticks.
            invite.inProgress = false
            refreshTrigger.tryEmit(entity.id)
        }
    }.onCompletion {
        // The cancel action follows every normal end, including after InviteStartAction, so
        // collectors always receive it last.
        emit(InviteAction.InviteCancelAction)
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "InviteManager"
    }
}
