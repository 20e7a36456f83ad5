/*
 * A vertical bar holding post and preview buttons, which starts shifted down by a configured bar
 * height and slides in or out by animating its translationY. show and hide change visibility at
 * once, and they animate only when the bar is not already at the target offset or a slide is
 * running. The animating flag is set and cleared by the animator listener. Callers pick which
 * buttons appear and attach the click listeners.
 */
package com.ebay.app.postAd.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ebay.app.R;

/**
 * Layout which displays post and preview buttons for posting an ad.
 */
public class PostAdBottomButtonBar extends LinearLayout {

    private Button previewButton;
    private Button postButton;
    private int bottomBarHeight;
    /**
     * True from the start of a slide until it ends, so a show or hide issued mid-slide starts a
     * new animation.
     */
    private boolean animating = false;

    public PostAdBottomButtonBar(Context context) {
        super(context);
        init();
    }

    public PostAdBottomButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostAdBottomButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.post_ad_bottom_bar, this, true);

        previewButton = ((Button) findViewById(R.id.preview_ad_button));
        postButton = ((Button) findViewById(R.id.post_ad_button));

        //initial translation outside view
        bottomBarHeight = getResources().getDimensionPixelSize(com.ebay.app.domain.vip.R.dimen.promote_bottom_bar_height);
        // Offsetting by the full bar height places the bar below its resting position until show()
        // moves it to 0.
        setTranslationY(bottomBarHeight);
    }

    private void animateTranslation(int source, int destination) {

        // The int offsets are passed as floats to animate the TRANSLATION_Y property from source
        // to destination.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, source, destination);
        translateAnim.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        translateAnim.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translateAnim.start();
    }

    public void hide() {
        setVisibility(View.GONE);
        // Slides out only from the fully shown position (translation 0) or during a slide; at the
        // initial offset equal to the bar height, nothing animates.
        if (getTranslationY() == 0 || animating) {
            animateTranslation(0, bottomBarHeight);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Any nonzero offset triggers a slide from the bar height to 0; for example, the first
        // show() after init animates from bottomBarHeight to 0.
        if (getTranslationY() != 0 || animating) {
            animateTranslation(bottomBarHeight, 0);
        }
    }

    public void showPostButtonOnly() {
        // The preview button is removed from the layout with GONE, so it takes no space.
        previewButton.setVisibility(View.GONE);
        postButton.setVisibility(View.VISIBLE);
    }

    public void setPostAdButtonClickListener(View.OnClickListener listener) {
        postButton.setOnClickListener(listener);
    }

    public void setPreviewAdButtonClickListener(View.OnClickListener listener) {
        previewButton.setOnClickListener(listener);
    }
}
