/*
 * Describes how a room is reached: by key, by id, from an already existing Room, from a recurring
 * schedule, or as a topic. In most variants, join forwards to the matching SDK User call with the
 * optional tag and listener and returns that call's Boolean. FromRoom makes no SDK call. Once the
 * room exists, createRoomInfo maps the SDK Room into the app's room model. It fills name only for
 * the named and topic variants, and description and isTopic only for Topic. isNamed and isTopic
 * let callers branch without checking types.
 */
package app.room.join

import app.utils.AccessToken
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.MibevoClient.Endpoint.User.ICreateRoomFromId
import com.mibevo.MibevoClient.EventSchedule
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.EmptyCoroutineContext
import app.mibevo.MibevoRoom as RoomInfo
import app.mibevo.RoomTypeMapper
import app.mibevo.EventSchedule2 as Schedule

sealed class RoomEntry {
	abstract val isNamed: Boolean
	abstract val isTopic: Boolean
	abstract fun join(user: User, listener: ICreateRoomFromId?, tag: String?): Boolean
	abstract fun createRoomInfo(room: Room): RoomInfo

	data class FromKey internal constructor(val key: AccessToken, val name: String) :
		RoomEntry() {
		override val isNamed: Boolean = true
		override val isTopic: Boolean = false
		override fun createRoomInfo(room: Room): RoomInfo = RoomInfo(
			id = room.id,
			name = name,
			type = RoomTypeMapper.fromSdkValue(room.type)
		)

		override fun join(
			user: User,
			listener: ICreateRoomFromId?,
			tag: String?
		): Boolean = user.createRoomFromKey(key.value, tag, listener)
	}

	data class FromId internal constructor(val id: String, val name: String) :
		RoomEntry() {
		override val isNamed: Boolean = true
		override val isTopic: Boolean = false
		override fun createRoomInfo(room: Room): RoomInfo = RoomInfo(
			id = room.id,
			name = name,
			type = RoomTypeMapper.fromSdkValue(room.type)
		)

		override fun join(
			user: User,
			listener: ICreateRoomFromId?,
			tag: String?
		): Boolean = user.createRoomFromId(id, tag, listener)
	}

	data class FromRoom internal constructor(val room: Room) : RoomEntry() {
		override val isNamed: Boolean = false
		override val isTopic: Boolean = false
		/**
		 * The parameter room shadows the stored room property, so the id and type come from the
		 * argument passed in, not from the held room.
		 */
		override fun createRoomInfo(room: Room): RoomInfo = RoomInfo(
			id = room.id,
			type = RoomTypeMapper.fromSdkValue(room.type)
		)

		override fun join(
			user: User,
			listener: ICreateRoomFromId?,
			tag: String?
		): Boolean {
			// The room already exists, so the listener is notified on the default dispatcher
			if (listener != null) {
				// The notifier is queued on the default thread pool, so the callback can run after
				// join has already returned true. If there is no listener, nothing is queued and
				// join still returns true.
				Dispatchers.Default.dispatch(
					EmptyCoroutineContext,
					RoomCreatedNotifier(listener, this, tag)
				)
			}
			return true
		}
	}

	data class Scheduled internal constructor(val schedule: Schedule) :
		RoomEntry() {
		/**
		 * The no-argument form schedules with Schedule.DEFAULT.
		 */
		constructor() : this(schedule = Schedule.DEFAULT)

		override val isNamed: Boolean = false
		override val isTopic: Boolean = false
		override fun createRoomInfo(room: Room): RoomInfo = RoomInfo(
			id = room.id,
			type = RoomTypeMapper.fromSdkValue(room.type)
		)

		override fun join(
			user: User,
			listener: ICreateRoomFromId?,
			tag: String?
		): Boolean {
			// createScheduledRoom takes the SDK EventSchedule, so every field is copied over one
			// by one. A field added to Schedule but not copied here never reaches the SDK.
			val eventSchedule = EventSchedule()
			schedule.also { s ->
				eventSchedule.byDay = s.byDay
				eventSchedule.byMonth = s.byMonth
				eventSchedule.byMonthDay = s.byMonthDay
				eventSchedule.bySetPos = s.bySetPos
				eventSchedule.byWeekNum = s.byWeekNum
				eventSchedule.byYearDay = s.byYearDay
				eventSchedule.count = s.count
				eventSchedule.duration = s.duration
				eventSchedule.endTime = s.endTime
				eventSchedule.eventId = s.eventId
				eventSchedule.frequency = s.frequency
				eventSchedule.interval = s.interval
				eventSchedule.startTime = s.startTime
				eventSchedule.until = s.until
				eventSchedule.weekStartDay = s.weekStartDay
			}
			return user.createScheduledRoom(eventSchedule, tag, listener)
		}
	}

	data class Topic internal constructor(val name: String, val description: String) :
		RoomEntry() {
		/**
		 * The single-argument form leaves the description empty, and createRoomInfo then passes ""
		 * on as the description.
		 */
		constructor(name: String) : this(name = name, description = "")

		override val isNamed: Boolean = false
		override val isTopic: Boolean = true
		override fun createRoomInfo(room: Room): RoomInfo = RoomInfo(
			id = room.id,
			name = name,
			description = description,
			isTopic = true,
			type = RoomTypeMapper.fromSdkValue(room.type)
		)

		override fun join(
			user: User,
			listener: ICreateRoomFromId?,
			tag: String?
		): Boolean = user.createTopicRoom(name, description, tag, listener)
	}
}
