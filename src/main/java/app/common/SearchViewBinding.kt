package app.common

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.search.SearchView

/** The views of v_search_view that SearchView looks up once: the clear button and the text field. */
class SearchViewBinding(
    val root: SearchView,
    val btnSearchClear: AppCompatImageView,
    val etSearch: AppCompatEditText
)
