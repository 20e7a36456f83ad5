/*
 * Finishes a hide animation on an AnimatedToggleView. When the animator ends, the listener sets
 * the view GONE, clears its animating flag and drops its pending action, so isIdleHidden can then
 * report true. Start, cancel and repeat do nothing.
 */
package com.ebay.app.common.adDetails.views;

import android.animation.Animator;
import android.view.View;

class HideAnimationListener implements Animator.AnimatorListener {
    final AnimatedToggleView view;

    HideAnimationListener(AnimatedToggleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        view.animating = false;
        AnimatedToggleView.setPendingAction(view, null);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
