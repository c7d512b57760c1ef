package app.ui.transition

import androidx.transition.Fade

/** The transition every screen fragment enters with: its views fade in. */
class ScreenTransition : Fade()
