/*
 * Provides an abstract FrameLayout base for profile header views, which show their data through a
 * ProfileHeaderPresenter. Each subclass creates that presenter in initPresenter, which the
 * constructor calls, and the base class forwards window visibility changes to it. loadProfileImage
 * shows a placeholder at once and then, if the presenter supplies a URL, loads the image over it.
 */
package com.ebay.app.userAccount.views;

import imagetarget.ImageTarget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ebay.app.R;
import com.ebay.app.common.utils.AppFormatUtils;

import imaging.ActivityTracker;

import androidx.core.content.ContextCompat;

import userprofile2.ProfileHeaderPresenter;

public abstract class BaseProfileHeaderView extends FrameLayout {

    /**
     * Set only by initPresenter; the other methods here dereference it without a null check.
     */
    protected ProfileHeaderPresenter presenter;

    public BaseProfileHeaderView(Context context) {
        this(context, null);
    }

    public BaseProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs inside the superclass constructor chain, before a subclass's field
        // initializers and constructor body, so an initPresenter override must not use the
        // subclass's own views.
        initPresenter();
    }

    protected abstract void initPresenter();

    public int getEmailVerifiedDrawableResId() {
        return R.drawable.ic_email_verified;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Passes true only for VISIBLE; both INVISIBLE and GONE count as not visible.
        presenter.onVisibilityChanged(visibility == View.VISIBLE);
    }

    /**
     * hide this view
     */
    public void hideView() {
        this.setVisibility(View.GONE);
    }

    protected void loadProfileImage(final ImageView imageView, int placeHolderResId) {
        Drawable placeholderImage = ContextCompat.getDrawable(getContext(), placeHolderResId);
        String imageUrl = presenter.getProfileImageUrl();
        // The placeholder goes in first, so it stays when the URL is null, when the activity is
        // gone, or when the load fails.
        imageView.setImageDrawable(placeholderImage);
        // No load is started without a URL or when isActivityGone reports the hosting activity as
        // gone.
        if (imageUrl != null && !AppFormatUtils.isActivityGone(getContext())) {
            ActivityTracker.with(AppFormatUtils.getActivity(getContext()))
                    .load(imageUrl).c()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to the loader's default handling,
                            // and any existing tint on the view remains.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.clearColorFilter(); // remove stale tint, if any, if all good
                            // Returning false lets the loader put the drawable into the view
                            // itself.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

}
