package app.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mibevo.neomobile.R
import app.common.SearchViewBinding
import app.adapters.ViewBindingAdapters
import app.contacts.ContactsList

/**
 * A custom view that combines an EditText and a clear button.
 *
 * @param context The context of the view.
 * @param attrs The attributes of the view.
 * @param defStyleAttr The default style attribute for the view.
 */
class SearchView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The listener for query change events.
     */
    interface OnQueryChangeListener {
        /**
         * Called when the query is submitted through the keyboard's action key.
         */
        fun onQuerySubmitted(query: String)
        /**
         * Called on every text change, including changes made by setQuery and the clear button.
         */
        fun onQueryTextChanged(query: String)
    }

    val binding: SearchViewBinding // The view binding.
    var listener: OnQueryChangeListener? = null // The query change listener.

    init {
        // With a non-null root, inflate attaches the layout to this view, so the children below
        // are direct children.
        LayoutInflater.from(context).inflate(R.layout.v_search_view, this) // Inflate the view.

        // Find the view child views; both are required.
        val btnSearchClear = findViewById<AppCompatImageView>(R.id.btn_search_clear)
        // The text field is looked up only when the button exists, so a missing button is reported
        // first.
        val etSearch = if (btnSearchClear != null) {
            findViewById<AppCompatEditText>(R.id.et_search)
        } else {
            null
        }
        if (btnSearchClear == null || etSearch == null) {
            val missingId = if (btnSearchClear == null) R.id.btn_search_clear else R.id.et_search
            // A layout without either view fails at construction, naming the missing resource.
            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(missingId)))
        }

        // Bind the view child views. Our custom SearchViewBinding contains the view and the view binding.
        binding = SearchViewBinding(this, btnSearchClear, etSearch)

        // Add the text change listener to the EditText.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // This also fires for setText calls, so setQuery and the clear button notify the
            // listener as well.
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Get the listener from the search view.
                listener?.onQueryTextChanged(s.toString())
                // Set the visibility of the clear button.
                btnSearchClear.visibility = if (s.toString().isEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Submit the query when the search action is triggered on the EditText.
        ViewBindingAdapters.setOnImeActionListener(etSearch, 3, 0, QueryListener(this))

        // Set the click listener for the clear button.
        btnSearchClear.setOnClickListener {
            // Clear the text in the EditText.
            etSearch.setText("")
        }
    }

    /**
     * Sets the listener for query change events.
     *
     * @param listener The listener to set.
     */
    fun setOnQueryChangeListener(listener: OnQueryChangeListener) {
        this.listener = listener
    }

    /**
     * Sets the query in the EditText.
     * If the query is empty, the clear button is not visible.
     *
     * @param value The query to set.
     */
    fun setQuery(value: String) {
        // Setting only differing text avoids a redundant change callback and keeps the cursor
        // position.
        if (binding.etSearch.text.toString() != value) {
            binding.etSearch.setText(value)
            binding.btnSearchClear.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Gets the query from the EditText.
     *
     * @return The query.
     */
    fun getQuery(): String {
        return binding.etSearch.text.toString()
    }

    /**
     * Sets the input enabled state of the EditText.
     *
     * @param value Whether the input should be enabled.
     */
    fun setInputEnabled(value: Boolean) {
        binding.etSearch.isEnabled = value
    }

    /**
     * Gets the input enabled state of the EditText.
     *
     * @return Whether the input is enabled.
     */
    fun getInputEnabled(): Boolean {
        return binding.etSearch.isEnabled
    }

    /**
     * Focuses the EditText.
     *
     * @param selectAll Whether to also apply requestFocusWithSelection to the EditText.
     */
    fun focusSearch(selectAll: Boolean) {
        // Focus is requested whether or not the text is selected.
        binding.etSearch.requestFocus() // Requests focus on the EditText
        if (selectAll) {
            val searchEditText = binding.etSearch
            ViewBindingAdapters.requestFocusWithSelection(searchEditText, ContactsList.Default)
        }
    }

    /**
     * Measures the view.
     *
     * @param widthMeasureSpec The width measure spec.
     * @param heightMeasureSpec The height measure spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Get the width and height of the view.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // Create a new width and height measure spec.
        val newWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        // Both specs are forced to EXACTLY, so the view always takes the full size the parent
        // offers. Under UNSPECIFIED that size can be 0.
        val newHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

        // Call the superclass method to measure the view.
        super.onMeasure(newWidth, newHeight)
    }

    companion object {

        /**
         * Zero means no default style attribute is applied.
         */
        const val DEFAULT_VALUE = 0
    }
}
