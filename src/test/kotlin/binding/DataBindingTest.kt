package binding

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import app.binding.LabelPairBinding
import app.binding.SearchHeaderBinding2
import com.mibevo.neomobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A layout's binding class finds its views by the layout's tags and ids, sets its variables on them
 * when the bindings run, and runs them again on the main thread after a variable changes. The
 * binding is made as the app's DataBinderMapperImpl makes it: from the inflated root, by its class.
 */
// A plain Application: the binding runtime needs none of the app's start (MibevoApplication is still out of the build).
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class DataBindingTest {

    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun bindsVariablesAndRebindsOnChange() {
        val root = inflater.inflate(R.layout.v_in_call_chat_message_special, null, false)
        val binding = LabelPairBinding(DataBindingUtil.getDefaultComponent(), root)
        assertSame(binding, DataBindingUtil.getBinding<LabelPairBinding>(root))

        binding.setPrimaryText("Alice")
        binding.setSecondaryText("joined")
        binding.executePendingBindings()
        assertEquals("Alice", binding.primaryView.text.toString())
        assertEquals("joined", binding.secondaryView.text.toString())

        binding.setPrimaryText("Bob")
        assertEquals("Alice", binding.primaryView.text.toString())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bob", binding.primaryView.text.toString())
    }

    @Test
    fun findsViewsByIdAsWellAsByTag() {
        val root = inflater.inflate(R.layout.v_item_header, null, false)
        val binding = SearchHeaderBinding2(DataBindingUtil.getDefaultComponent(), root)
        binding.setTitle("Rooms")
        binding.executePendingBindings()
        assertEquals("Rooms", binding.titleView.text.toString())
        assertSame(root.findViewById<View>(R.id.search_header_img), binding.iconView)
    }
}
