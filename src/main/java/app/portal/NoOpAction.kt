/*
 * Shared empty callback for places that need an action doing nothing.
 */
package app.portal

val NoOpAction: () -> Unit = { }
