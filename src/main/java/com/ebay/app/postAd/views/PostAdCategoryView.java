/*
 * A post-ad form row for the category. It counts as complete only when the posting ad's category
 * is not empty, not the string "null" and not the repository default. A tap is accepted only while
 * the ad has no active features, or a single listing-fee feature. The tap logs a post or edit
 * event, updates the view model and opens a selectable category dialog seeded with the current
 * category and, when short enough, the ad title. The summary shows the chosen category's hierarchy
 * string. The dialog reference is dropped when the window stops being visible.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModelHelper;
import com.ebay.app.postAd.transmission.PostAdTracker;

import java.util.Set;

import util.StringUtils;

import categories.CategoryRepository;

import config.AppConfig;

public class PostAdCategoryView extends PostAdSpokeView {

    private CategoryFilterDialog categoryDialog;

    public PostAdCategoryView(Context context) {
        this(context, null);
    }

    public PostAdCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAdCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // Always reports position 0, regardless of what is invalid.
        return 0;
    }

    @Override
    public boolean isComplete() {
        return hasNonDefaultCategory();
    }

    /**
     * For example, an id of "null" or the default category id both give false.
     */
    private boolean hasNonDefaultCategory() {
        String categoryId = getPostingAd().getCategoryId();

        if (isEmptyCategory(categoryId)) {
            return false;
        }

        return !categoryId.equals(CategoryRepository.getDefaultCategoryId());
    }

    private boolean hasOnlyListingFee() {
        Set<String> features = getPostingAd().getActiveFeatures();
        // && binds tighter than ||, so this is true for an empty set, or for exactly one feature
        // that is either fee; {"AD_LISTING_FEE"} gives true, while that fee plus any other feature
        // gives false.
        return features.size() == 0 || features.size() == 1 && (features.contains("AD_LISTING_FEE") || features.contains("AD_LIST_FEE_REPOST"));
    }

    private boolean isEmptyCategory(String categoryId) {
        // The literal string "null" is treated the same as a missing id.
        return StringUtils.isEmpty(categoryId) || "null".equals(categoryId);
    }

    private void onCategoryClicked(View view) {
        showCategoryDialog(getPostingAd().getCategoryId());
    }

    private void showCategoryDialog(String categoryId) {
        // Prevents opening a second dialog while the previous one is still attached.
        if (categoryDialog == null || !categoryDialog.isAdded()) {
            if (isEditingAd()) {
                new PostAdTracker().track(getPostingAd(), "EditAdCategory");
            } else {
                new PostAdTracker().track(getPostingAd(), "PostAdCategory");
            }
            // The view model is refreshed before the dialog opens.
            PostAdViewModelHelper.updateViewModel(this);
            CategoryFilterDialog.Builder builder = CategoryFilterDialog.newInstance()
                    .categoryId(categoryId)
                    .requestKey(this.getClass().getName())
                    .setSelectable(true)
                    .setDefaultSelection(null);

            String title = getPostingAd().getTitle();
            // The title is passed to the dialog only when it is set and no longer than the configured
            // maximum length.
            if (!StringUtils.isEmpty(title) && title.length() <= AppConfig.get().getMaxTitleLength()) {
                builder.setTitle(title);
            }

            categoryDialog = builder.build();
            categoryDialog.show(getActivity(), getActivity().getSupportFragmentManager(),
                    CategoryFilterDialog.class.getName());
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            // Clearing the reference means the next tap builds a new dialog instead of checking a
            // stale one.
            categoryDialog = null;
        }
    }

    @Override
    protected int getHint() {
        return R.string.Category;
    }

    @Override
    protected String getSpokeSummaryText() {
        String categoryId = getPostingAd().getCategoryId();
        // Only a null or empty id yields no summary.
        if (!StringUtils.isEmpty(categoryId)) {
            return CategoryRepository.getTree().findCategory(categoryId).getHierarchyString();
        }
        return null;
    }

    @Override
    protected OnClickListener getOnClickListener() {
        // Once the ad carries features beyond the listing fee, no listener is supplied, so
        // category changes are not offered.
        if (!hasOnlyListingFee()) return null;
        return this::onCategoryClicked;
    }

}
