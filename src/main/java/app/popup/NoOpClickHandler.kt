/*
 * Default click handler for popup items; it ignores the clicked item.
 */
package app.popup

internal val NoOpClickHandler: (PopupItem) -> Unit = {}
