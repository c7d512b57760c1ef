/*
 * Wraps a label; toString wraps it in angle brackets, so "done" prints as <done>.
 */
package internal

public class Marker(@JvmField val label: String) {
  override fun toString(): String = "<$label>"
}
