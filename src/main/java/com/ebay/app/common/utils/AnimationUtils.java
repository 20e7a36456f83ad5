/*
 * Static helpers that animate views, mostly through the view's shared ViewPropertyAnimator, plus a
 * ValueAnimator for layout height. Most slide and pulse entry points first call resetViewState.
 * This clears any leftover transform, listener and interpolator from an earlier animation before
 * setting the new start state. Helpers that end without start() still run, because
 * ViewPropertyAnimator starts on its own at the next frame. Interpolators are held as shared
 * static instances, not created per call.
 */
package com.ebay.app.common.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.ViewCompat;

import interpolators.StandardInterpolator;

// This is used to play custom animations on views
public class AnimationUtils {
    public static final Interpolator standardInterpolator = new StandardInterpolator();
    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final Interpolator bounceInterpolator = new BounceInterpolator();
    public static final Interpolator anticipateInterpolator = new AnticipateInterpolator();
    /**
     * Tension 0.9f is below OvershootInterpolator's default of 2.0, so the overshoot past the
     * target is milder.
     */
    public static final Interpolator overshootInterpolator = new OvershootInterpolator(0.9f);
    public static final Interpolator anticipateOvershootInterpolator = new AnticipateOvershootInterpolator();

    /**
     * Jumps to the from alpha at once, then fades to the target; other transforms are left as they
     * are. Setting the listener replaces any listener already on the view's animator.
     */
    public static void animateAlpha(float from, float to, View view, Animator.AnimatorListener listener, int duration) {
        view.setAlpha(from);
        view.animate()
                .alpha(to)
                .setDuration(duration)
                .setInterpolator(AnimationUtils.standardInterpolator)
                .setListener(listener);
    }

    /**
     * Puts the view back to an identity transform with the pivot at its centre. Integer division
     * rounds down, so a measured width of 101 gives pivot 50; an unmeasured view gets pivot 0.
     */
    public static void resetViewState(View v) {
        // Reset the view's transform properties
        v.setAlpha(1f);
        v.setScaleY(1f);
        v.setScaleX(1f);
        v.setTranslationY(0f);
        v.setTranslationX(0f);
        v.setRotation(0f);
        v.setRotationY(0f);
        v.setRotationX(0f);
        v.setPivotY(v.getMeasuredHeight() / 2);
        v.setPivotX(v.getMeasuredWidth() / 2);

        // Clear the listener and interpolator, then cancel running animations
        v.animate().setListener(null);
        v.animate().setInterpolator(null);
        v.animate().cancel();
    }

    /***
     * Animate the view to a certain height over time.
     *
     * @param startHeight - Height to start the animation at.
     * @param endHeight - Height to end the animation at.
     * @param animatableView - The view to animate.
     * @param duration - The length of the animation in miliseconds.
     */
    public static void animateHeight(int startHeight, int endHeight, final View animatableView, int duration) {
        // Same as animateHeightWithListener with no listener.
        AnimationUtils.animateHeightWithListener(startHeight, endHeight, animatableView, duration, null);
    }

    public static void animateHeightWithListener(int startHeight, int
            endHeight, final View animatableView, int duration, Animator.AnimatorListener animatorListener) {
        // Each frame writes the interpolated int into the view's existing LayoutParams, and
        // setLayoutParams requests a new layout. For example, 0 to 300 over 300 ms grows the view
        // about one pixel per millisecond. The view must already have LayoutParams, or the update
        // fails.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = animatableView.getLayoutParams();
                layoutParams.height = animatedValue;
                animatableView.setLayoutParams(layoutParams);
            }
        });
        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * No-op listener, so subclasses override only the callbacks they need.
     */
    public static class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Moves from the view's own position to translationY over 250 ms after a delay of s ms; a
     * negative value moves it up.
     */
    public static void slideUpIn(View view, int translationY, long s, Animator.AnimatorListener animatorListener) {
        resetViewState(view);
        view.setTranslationY(0);
        view.animate()
                .translationY(translationY)
                .setDuration(250)
                .setStartDelay(s)
                .setInterpolator(AnimationUtils.accelerateInterpolator)
                .setListener(animatorListener);
    }

    /**
     * Starts one measured width to the left, so a 400 px view goes from -400 to 0. If the view is
     * unmeasured the width is 0 and it does not move.
     */
    public static void slideInFromLeft(final View v) {
        resetViewState(v);
        v.setTranslationX(-v.getMeasuredWidth());
        v.animate()
                .translationX(0)
                .setDuration(250)
                .setStartDelay(250)
                .start();
    }

    /**
     * Starts offset by translationY and eases back to the view's resting position over 250 ms.
     */
    public static void slideDownIn(View view, int translationY, long delay, Animator.AnimatorListener animatorListener) {
        resetViewState(view);
        view.setTranslationY(translationY);
        view.animate()
                .translationY(0)
                .setDuration(250)
                .setStartDelay(delay)
                .setInterpolator(AnimationUtils.accelerateDecelerateInterpolator)
                .setListener(animatorListener);
    }

    /**
     * Grows to 1.3x in 100 ms, then shrinks back to 1x in 50 ms.
     */
    public static void pulse(final View v) {
        resetViewState(v);
        // Scale up, then scale back down when the first animation ends.
        v.animate()
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setDuration(100)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // setListener(null) is needed because the animator keeps its listener.
                        // Without it, the end of this shrink would call onAnimationEnd again and
                        // restart the shrink endlessly.
                        v.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(50)
                                .setListener(null)
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }
}
