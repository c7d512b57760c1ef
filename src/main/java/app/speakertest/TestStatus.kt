/*
 * Result of a hardware check, Pending until it is judged.
 */
package app.speakertest

enum class TestStatus {
    Pending,
    Working,
    Malfunction,
}
