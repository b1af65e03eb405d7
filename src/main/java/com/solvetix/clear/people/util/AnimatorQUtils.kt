package com.solvetix.clear.people.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object AnimatorQUtils {

    /**
     * Turns the view round once a second until the screen is gone.
     */
    fun startAnimal(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator.duration = 1000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }
}
