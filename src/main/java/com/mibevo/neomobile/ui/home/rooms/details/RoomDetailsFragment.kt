/*
 * Creates room detail screens: newInstance stores only the room's id under the "id" key, and the
 * constructor passes the log tag to BaseRoomDetailsFragment.
 */
package com.mibevo.neomobile.ui.home.rooms.details

import android.os.Bundle
import app.utils.LogTagged
import app.mibevo.MibevoRoom

class RoomDetailsFragment : BaseRoomDetailsFragment {

    companion object : LogTagged {

        fun newInstance(room: MibevoRoom): RoomDetailsFragment {
            return RoomDetailsFragment().apply {
                arguments = Bundle().apply { putString("id", room.id) }
            }
        }

        override val logTag: String = "RoomDetailsFragment"
    }

    constructor() : super(Companion.logTag)
}
