/*
 * Defines a room details fragment whose companion factory creates instances that carry the room id
 * under the key "id" in their arguments.
 */
package contactdetails

import android.os.Bundle
import app.utils.LogTagged
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.ui.home.rooms.details.BaseRoomDetailsFragment

class EndpointDetailsFragment : BaseRoomDetailsFragment("EndpointDetailsFragment") {
    companion object Factory : LogTagged {
        /**
         * The id goes into the arguments Bundle, not a constructor parameter, because Android
         * recreates fragments with the no-arg constructor and restores their arguments.
         */
        fun newInstance(room: MibevoRoom): EndpointDetailsFragment {
            val fragment = EndpointDetailsFragment()
            val bundle = Bundle().apply {
                putString("id", room.id)
            }
            fragment.arguments = bundle
            return fragment
        }

        override val logTag: String
            get() = "EndpointDetailsFragment"
    }
}
