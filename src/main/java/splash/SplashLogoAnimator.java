package splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.ebay.app.common.utils.AnimationUtils;

/**
 * Splash logo animation for SplashScreenViewSimpleAnimation: the logo fades and grows in, then
 * doAfter runs. A year class of 0 (DeviceConditions' reduced mode: animations off or power saving)
 * and devices of a year class before LOW_END_YEAR_CLASS skip the motion and get doAfter's callbacks
 * at once, so the start is not held up.
 */
public class SplashLogoAnimator implements LoadState {

    static final int LOW_END_YEAR_CLASS = 2013;
    static final long DURATION_MS = 400;

    private final View container;

    public SplashLogoAnimator(View container) {
        this.container = container;
    }

    @Override
    public void animate(ImageView logoView, Animator.AnimatorListener doAfter, int yearClass) {
        AnimationUtils.resetViewState(logoView);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(logoView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(logoView, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(logoView, View.SCALE_Y, 0.8f, 1f));
        boolean lowEnd = yearClass >= 0 && yearClass < LOW_END_YEAR_CLASS;
        set.setDuration(lowEnd ? 0 : DURATION_MS);
        set.setInterpolator(AnimationUtils.standardInterpolator);
        if (doAfter != null) {
            set.addListener(doAfter);
        }
        set.start();
    }
}
