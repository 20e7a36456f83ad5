package interpolators;

import android.view.animation.PathInterpolator;

/**
 * The standard easing curve shared by the app's animations (see AnimationUtils.standardInterpolator):
 * quick start, gentle settle, as a cubic Bezier from (0,0) to (1,1) through (0.4,0) and (0.2,1).
 */
public class StandardInterpolator extends PathInterpolator {

    public StandardInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
