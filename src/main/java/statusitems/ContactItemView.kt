/*
 * Hosts a full-size contact view and, between bind and unbind, pushes each participant from
 * contactLiveData into it, with observeForever requiring an unbind for every bind.
 */
package statusitems

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.mibevo.MibevoParticipant
import com.mibevo.neomobile.ui.utils.MibevoContactView

/** Shows the participant of a contact item. */
class ContactItemView(context: Context, override val item: StatusItem.Contact) :
    FrameLayout(context), StatusItemHolder {

    private val contactView = MibevoContactView(context, null)
    private val contactObserver = Observer<MibevoParticipant> { contactView.setSource(it) }

    init {
        addView(contactView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun bind() {
        item.contactLiveData.observeForever(contactObserver)
    }

    override fun unbind() {
        item.contactLiveData.removeObserver(contactObserver)
    }
}
