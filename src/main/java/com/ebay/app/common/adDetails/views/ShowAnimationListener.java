/*
 * Finishes a show animation on an AnimatedToggleView. The view becomes VISIBLE as soon as the
 * animator starts, so it is drawn while it slides in. When the animator ends, the animating flag
 * and the pending action are cleared. Cancel and repeat are ignored.
 */
package com.ebay.app.common.adDetails.views;

import android.animation.Animator;
import android.view.View;

class ShowAnimationListener implements Animator.AnimatorListener {
    final AnimatedToggleView view;

    ShowAnimationListener(AnimatedToggleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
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
