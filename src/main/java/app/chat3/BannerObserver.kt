/*
 * Shows or hides the chat-unavailable banner in counterView, driven by a Boolean from LiveData.
 * True hides the banner. False builds two lines: a message with the host name in bold, chosen by
 * canEditState, followed by a fixed notice.
 */
package app.chat3

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.Observer
import com.mibevo.neomobile.R
import app.binding.ChatBinding
internal class BannerObserver<T>(
  private val fragment: ChatFragment,
  private val binding: ChatBinding
) : Observer<T> {

  override fun onChanged(isEnabled: T) {
    // T is cast to Boolean, so any other value throws ClassCastException.
    when (isEnabled as Boolean) {
      true -> binding.counterView.visibility = View.GONE
      false -> {
        val owner = fragment.viewModel.headerInfo.value?.name.orEmpty().let {
          // A 20-character name becomes its first 14 characters plus an ellipsis, which is 15
          // characters in total. A name of 15 characters or fewer is kept as is. A missing name
          // becomes empty.
          if (it.length > 15) it.substring(0, 14).plus('\u2026') else it
        }.run {
          SpannableString(this).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
          }
        }

        val primary = when {
          // The !! throws if canEditState has not received a value yet.
          fragment.viewModel.canEditState.value!! ->
            fragment.getString(R.string.CHAT__not_supported_dot)

          else ->
            fragment.getString(R.string.CHAT__left_the_conference_dot)
        }.run {
          // TextUtils.replace puts the bold span into the message, so the name keeps its style
          // inside the plain string.
          TextUtils.replace(this, arrayOf("%s"), arrayOf(owner))
        }

        val secondary = fragment.getString(R.string.CHAT__chat_is_not_available)

        binding.counterView.visibility = View.VISIBLE

        binding.counterView.text = TextUtils.concat(primary, "\n", secondary)
      }
    }
  }
}
