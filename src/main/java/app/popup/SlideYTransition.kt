/*
 * Slides views vertically as they enter or leave, and lets the slide be switched off at runtime.
 */
package app.popup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionValues
import androidx.transition.Visibility

/**
 * onAppear animates translationY from translationDistance to 0, and onDisappear from the current offset to
 * translationDistance.
 */
class SlideYTransition(private val translationDistance: Float) : Visibility() {
    /**
     * When false, both callbacks skip the animator, reset translationY to 0 and return null, so
     * the visibility change happens immediately.
     */
    var animate = true

    override fun onAppear(
        sceneRoot: ViewGroup,
        view: View,
        startValues: TransitionValues?,
        endValues: TransitionValues?,
    ): Animator? {
        return if (animate) {
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationDistance, 0f)
        } else {
            view.translationY = 0f
            null
        }

    }

    override fun onDisappear(
        sceneRoot: ViewGroup,
        view: View,
        startValues: TransitionValues?,
        endValues: TransitionValues?,
    ): Animator? {
        return if (animate) {
            // Starting from the current translationY lets a view that was partway through
            // appearing slide out from where it is, without jumping.
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, translationDistance)
        } else {
            view.translationY = 0f
            null
        }
    }
}
