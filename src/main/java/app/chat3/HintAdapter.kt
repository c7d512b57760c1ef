package app.chat3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractTextBinding
import com.mibevo.neomobile.R

/**
 * The one hint row shown after the oldest message (at the top of the reversed chat list).
 */
internal class HintAdapter : RecyclerView.Adapter<HintAdapter.HintViewHolder>() {

  class HintViewHolder(val binding: AbstractTextBinding) : RecyclerView.ViewHolder(binding.root)

  init {
    setHasStableIds(true)
  }

  override fun getItemCount() = 1

  override fun getItemId(position: Int) = 0L

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HintViewHolder(
    DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.v_in_call_chat_message_hint, parent, false)
  )

  override fun onBindViewHolder(holder: HintViewHolder, position: Int) {}
}
