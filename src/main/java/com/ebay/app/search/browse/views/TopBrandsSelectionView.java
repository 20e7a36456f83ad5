/*
 * Shows a horizontally scrolling strip of brand buttons and acts as the View for
 * TopBrandsPresenter. setBrands stores the search parameter name and category id and asks the
 * presenter to load brands. The presenter fills the strip through clearBrands and addBrandButton.
 * Each button carries its BrandItem as a tag, so a click hands that item to the presenter. When
 * the presenter calls showSearchResults, the view posts a SearchParametersEvent on the default
 * EventBus.
 */
package com.ebay.app.search.browse.views;

import browseevents.SearchParametersEvent;

import brands.BrandItem;

import presenters.TopBrandsPresenter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R$dimen;
import com.ebay.app.R$id;
import com.ebay.app.R$layout;
import com.ebay.app.search.models.SearchParameters;

import java.util.List;

/**
 * A TopBrandsSelectionView is a view for selecting a brand - with the top brands shown as separate buttons
 */
public class TopBrandsSelectionView extends HorizontalScrollView implements TopBrandsPresenter.View, View.OnClickListener {

    private LinearLayout buttonContainer;
    private TopBrandsPresenter presenter;
    private String searchParameterName;
    private String categoryId;

    public TopBrandsSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TopBrandsSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopBrandsSelectionView(Context context) {
        super(context);
        initView(context);
    }

    private TextView createBrandButton(@NonNull BrandItem brand) {
        // Inflating with the container as parent but not attaching gives the button LinearLayout
        // params from its XML, which addBrandButton casts and edits.
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R$layout.top_brand_button, buttonContainer, false);
        // The brand is kept on the button so onClick can get it back without a separate lookup.
        button.setTag(brand);
        button.setOnClickListener(this);

        return button;
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true so the button container becomes a child of this scroll view and can
        // be found by id.
        inflater.inflate(R$layout.top_brands_selection_view, this, true);

        setHorizontalScrollBarEnabled(false);

        buttonContainer = (LinearLayout) findViewById(R$id.button_container);
        presenter = new TopBrandsPresenter(this);
    }

    @Override
    public void showSearchResults(SearchParameters params) {
        EventBus.getDefault().post(new SearchParametersEvent(params));
    }

    @Override
    public void addBrandButton(@NonNull final BrandItem brand) {
        final TextView button = createBrandButton(brand);
        button.setText(brand.getName());

        // Only buttons after the first get a left margin, so there is a gap between buttons but
        // none before the first; the third button, for example, gets top_brand_button_margin on
        // its left.
        if (buttonContainer.getChildCount() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.setMargins(
                getResources().getDimensionPixelSize(R$dimen.top_brand_button_margin),
                0,
                0,
                0
            );
            button.setLayoutParams(layoutParams);
        }

        // Added without an index, so buttons appear in the order the presenter adds them.
        buttonContainer.addView(button);

        // animate the button into view after it has been rendered
        button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the slide runs once per button rather than
                // on every later layout pass.
                button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // move button to start animation from outside visible region
                button.setTranslationX(buttonContainer.getWidth());
                // Moves the button from one container width to the right back to 0 over 1000 ms,
                // slowing down sharply near the end with a deceleration factor of 3.
                button.animate()
                    .translationX(0)
                    .setInterpolator(new DecelerateInterpolator(3.0F))
                    .setDuration(1000)
                    .start();
            }
        });
    }

    @Override
    public void clearBrands() {
        // After this getBrandViewCount returns 0.
        buttonContainer.removeAllViews();
    }

    public void setBrands(String categoryId, String searchParameterName, List<String> filterBrands) {
        this.searchParameterName = searchParameterName;
        this.presenter.loadBrands(categoryId, searchParameterName, filterBrands);
        this.categoryId = categoryId;
    }

    @Override
    public int getBrandViewCount() {
        // Counts the child views of the container, which are the buttons added since the last
        // clearBrands.
        return buttonContainer.getChildCount();
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public String getSearchParameterName() {
        return searchParameterName;
    }

    @Override
    public void onClick(View v) {
        BrandItem item = (BrandItem) v.getTag();
        // A child without a BrandItem tag is ignored.
        if (item != null) {
            presenter.onBrandSelected(item);
        }
    }
}
