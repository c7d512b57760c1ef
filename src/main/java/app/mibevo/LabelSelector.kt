/*
 * Selector that turns a NamedItem into its describe() text, used by joinLabels.
 */
package app.mibevo

val LabelSelector: (NamedItem) -> String = NamedItem::describe
