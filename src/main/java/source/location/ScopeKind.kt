/*
 * Distinguishes package scopes from classifier scopes when reporting source locations.
 */
package source.location

enum class ScopeKind {
    PACKAGE,
    CLASSIFIER
}
