/*
 * Optional-details section that stays hidden unless the category has a COVID-19 safety attribute.
 * While expanded, it is valid only when every safety checkbox is checked. The updating flag is
 * true only during refresh and is reported through isUpdating.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R;
import com.ebay.app.common.utils.CheckBoxUtils;

/**
 * View class that facilitates the input of optional ad details
 */
public class PostAdOptionalDetailsView extends PostAdDetailsView {
    private boolean updating;

    public PostAdOptionalDetailsView(Context context) {
        this(context, null);
    }

    public PostAdOptionalDetailsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        isInsideRequiredDetails = false;
        viewClass = PostAdOptionalDetailsView.class;
    }

    protected boolean hasCovid19Attribute() {
        return getMetadata().hasCovid19SafetyAttribute();
    }

    @Override
    protected boolean isHiddenByDefault() {
        return !hasCovid19Attribute();
    }

    @Override
    protected boolean hasAdTypeOptions() {
        return false;
    }

    @Override
    protected boolean isUpdating() {
        return updating;
    }

    @Override
    protected int getHeaderResourceId() {
        return R.string.PostOptionalDetails;
    }

    @Override
    public void refresh() {
        // The flag brackets the rebuild, so isUpdating reads true only while the views are being
        // rebuilt.
        updating = true;
        rebuildViews();
        updating = false;
    }

    @Override
    public boolean isValid() {
        boolean result = true;

        // A collapsed section is always valid. Once expanded, every checkbox in the COVID
        // container must be checked.
        if(isExpanded()) {
            result = isInputChecked();
        }

        return result;
    }

    /***
     * Checks if all the safety COVID-19 attributes are checked.
     */
    private boolean isInputChecked() {
        return CheckBoxUtils.areAllChecked(covidAttributesContainer);
    }

    /**
     * Shows the view only when it has child views
     */
    @Override
    protected void updateVisibility() {
        // Visibility depends only on the two attribute containers: with no children in either, the
        // whole section is hidden.
        if (attributeContainer.getChildCount() > 0 || secondaryAttributeContainer.getChildCount() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
