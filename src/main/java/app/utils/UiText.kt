package app.utils

import android.content.Context
import android.text.Html
import androidx.annotation.StringRes

/**
 * Text for the UI that is turned into a string only where a Context is at hand: a string
 * resource with its format arguments, a plain string, a text with HTML markup, a text made
 * from the context, or several of these joined.
 */
sealed class UiText {
    abstract fun resolve(context: Context): String

    /** The text as a view shows it: styled, with its links, for markup; else the string. */
    open fun text(context: Context): CharSequence = resolve(context)

    open fun isEmpty(): Boolean = false

    operator fun plus(other: UiText): UiText = Joined(listOf(this, other))

    data class Text(val text: String) : UiText() {
        override fun resolve(context: Context): String = text
        override fun isEmpty(): Boolean = text.isEmpty()
    }

    class Resource(@StringRes val resId: Int, val args: Array<out Any?> = emptyArray()) : UiText() {
        override fun resolve(context: Context): String = context.getString(resId, *args)
        override fun equals(other: Any?): Boolean =
            other is Resource && other.resId == resId && other.args.contentEquals(args)
        override fun hashCode(): Int = 31 * resId + args.contentHashCode()
    }

    /** Text with HTML markup, such as the terms lines with their links. */
    data class Markup(val html: String) : UiText() {
        override fun resolve(context: Context): String = text(context).toString()
        override fun text(context: Context): CharSequence = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        override fun isEmpty(): Boolean = html.isEmpty()
    }

    class Provided(val provide: (Context) -> String) : UiText() {
        override fun resolve(context: Context): String = provide(context)
    }

    data class Joined(val parts: List<UiText>) : UiText() {
        override fun resolve(context: Context): String = parts.joinToString("") { it.resolve(context) }
        override fun isEmpty(): Boolean = parts.all { it.isEmpty() }
    }

    companion object {
        @JvmField
        val EMPTY: UiText = Text("")

        @JvmStatic
        fun fromResource(@StringRes resId: Int, vararg args: Any?): UiText = Resource(resId, args)

        @JvmStatic
        fun fromString(text: CharSequence?): UiText = Text(text?.toString() ?: "")

        @JvmStatic
        fun of(provide: (Context) -> String): UiText = Provided(provide)

        /** A text with HTML markup (links). */
        @JvmStatic
        fun of(html: String): UiText = Markup(html)

        @JvmStatic
        fun joinWithoutEmptyEntries(vararg parts: UiText): UiText = Joined(parts.filterNot { it.isEmpty() })

        fun Int.asText(): UiText = fromResource(this)
    }
}
