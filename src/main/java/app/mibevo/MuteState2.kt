/*
 * Lists three mute levels: not muted, muted and hard muted.
 */
package app.mibevo

enum class MuteState2 {
	NotMuted, Muted, HardMuted
}
