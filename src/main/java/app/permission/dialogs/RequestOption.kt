/*
 * Flags a caller passes with a request; the code here only stores and merges them.
 */
package app.permission.dialogs

enum class RequestOption {
    Silent,
    SkipRationaleDialog,
    SkipSettings,
    ShowExplanation,
}
