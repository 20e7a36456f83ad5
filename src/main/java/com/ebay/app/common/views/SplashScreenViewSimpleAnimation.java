/*
 * Custom FrameLayout for the splash screen that holds a logo and a progress spinner. Construction
 * inflates one of two layouts, picked by the app config's marketing-campaign flag, and hands this
 * view to a SplashLogoAnimator kept as a LoadState. animateLogo passes the logo view, the caller's
 * listener and the stored yearClass to that helper, so setYearClass must run first or the default
 * of -2 is passed. The spinner fades in and out over 200 ms through its ViewPropertyAnimator.
 */
package com.ebay.app.common.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.utils.AnimationUtils;

import splash.LoadState;
import splash.SplashLogoAnimator;

import app.config4.AppConfig;

public class SplashScreenViewSimpleAnimation extends FrameLayout
{

    private LoadState animationHelper;
    private ProgressBar progressSpinner;
    private ImageView logoView;
    /**
     * Stays -2 until setYearClass is called; it is only read when animateLogo forwards it.
     */
    private int yearClass = -2;

    public SplashScreenViewSimpleAnimation(@NonNull Context context)
    {
        super(context);
        initViews(context);
    }

    public SplashScreenViewSimpleAnimation(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public SplashScreenViewSimpleAnimation(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Attaching with the third argument true makes the inflated views children of this layout,
        // so the lookups below search this view's own tree.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        progressSpinner = findViewById(R.id.progressSpinner);
        logoView = findViewById(R.id.product_logo);

        // Built after the lookups, with this view as its argument.
        animationHelper = new SplashLogoAnimator(this);
    }

    private int getLayout() {
        // Read once per construction, so a later change to the flag does not swap the layout of a
        // view that already exists.
        return AppConfig.getInstance().isMarketingCampaignActive()
                ? R.layout.splash_screen_marketing_campaign
                : R.layout.splash_screen_goldengate;
    }

    public void animateLogo(final Animator.AnimatorListener doAfter)
    {
        animationHelper.animate(logoView, doAfter, yearClass);
    }

    /**
     * Does nothing when the inflated layout has no view with the spinner id.
     */
    public void hideProgressSpinner()
    {
        if (progressSpinner != null)
        {
            // An exact alpha of 1 means the spinner is fully shown, so it fades out before
            // becoming GONE. Any other alpha, such as 0 after showProgressSpinner sets it or a
            // value mid-fade, hides it at once with no animation.
            if (progressSpinner.getAlpha() == 1f)
            {
                progressSpinner.animate().alpha(0f).setDuration(200).setInterpolator(AnimationUtils.standardInterpolator).setListener(new AnimationUtils.EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        progressSpinner.setVisibility(GONE);
                    }
                }).start();
            }
            else
            {
                progressSpinner.setVisibility(GONE);
            }
        }
    }

    public void showProgressSpinner()
    {
        if (progressSpinner != null)
        {
            // Starts from fully transparent so the fade-in always runs the whole 0 to 1 range.
            progressSpinner.setAlpha(0);
            progressSpinner.setVisibility(VISIBLE);
            // The animator keeps its listener between runs, so clearing it stops an earlier hide
            // listener from setting the spinner GONE when this fade-in ends.
            progressSpinner.animate().alpha(1f).setDuration(200).setInterpolator(AnimationUtils.standardInterpolator).setListener(null).start();
        }
    }
    /**
     * The logo's layout params must be MarginLayoutParams or the cast throws. The field is changed
     * in place with no layout request here, so the new margin shows on the next layout pass.
     */
    public void setLogoBottomMargin(int marginBottom)
    {
        ((MarginLayoutParams) (logoView.getLayoutParams())).bottomMargin = marginBottom;
    }

    public void setYearClass(int yearClass)
    {
        this.yearClass = yearClass;
    }

}
