/*
 * Supplies the spoke row for the ad details step: a hint label, a summary built by
 * LocationLabelFormatter from the posting ad and category metadata, and a click that pushes the
 * details screen onto the activity's stack.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c7.PostAdViewModel;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;

import i7.PostEvent;

import r7.PostAdValidator;
import r7.LocationLabelFormatter;

public class DetailsSpokeLabelView extends SpokeLabelView {
    public DetailsSpokeLabelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void openDetailsScreen(View v) {
        getActivity().pushToStack(PostEvent.Companion.newInstance(getScreenArguments()));
    }

    @Override
    protected int getHint() {
        return R.string.PostDetails;
    }

    @Override
    protected View.OnClickListener getOnClickListener() {
        return (v -> openDetailsScreen(v));
    }

    @Override
    protected String getSpokeSummaryText() {
        Ad ad = getPostingAd();
        CategoryPostMetadata postMetaData = getMetadata();
        LocationLabelFormatter formatter = new LocationLabelFormatter();
        return formatter.format(ad, postMetaData);
    }

    @Override
    public boolean isComplete() {
        PostAdValidator validator = new PostAdValidator();
        Ad ad = getPostingAd();
        // All three checks must pass, and because && short-circuits, the view model built from the
        // ad type and metadata is created and checked only when both validator checks succeed.
        return validator.isValid(ad) && validator.isComplete(ad) &&
                new PostAdViewModel(getPostingAd().getAdType(), getMetadata()).isValid();
    }
}
