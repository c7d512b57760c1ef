/*
 * Wraps a throwable callback in a named class that forwards each call to it.
 */
package app.flows

class ThrowableHandler(
  private val handler: (Throwable) -> Unit
): (Throwable) -> Unit by handler
