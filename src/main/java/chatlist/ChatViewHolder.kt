/*
 * Common base for chat list rows, so the adapter binds every row type through one call.
 */
package chatlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.mibevo.Chat

abstract class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(viewModel: ChatListViewModel, item: Chat)
}
