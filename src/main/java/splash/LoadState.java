package splash;

import android.animation.Animator;
import android.widget.ImageView;

/**
 * Plays the splash logo animation (SplashScreenViewSimpleAnimation.animateLogo) and calls doAfter
 * when it is over. yearClass is the device year class, -2 while not yet known.
 */
public interface LoadState {

    void animate(ImageView logoView, Animator.AnimatorListener doAfter, int yearClass);
}
