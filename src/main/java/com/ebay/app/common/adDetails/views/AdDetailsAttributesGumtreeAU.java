/*
 * Ad-details attributes view that differs from its parent only in the presenter it creates,
 * AdDetailsAttributesGumtreeAUPresenter; its constructors pass straight through.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.views.presenters.AdDetailsAttributesGumtreeAUPresenter;

public class AdDetailsAttributesGumtreeAU extends AdDetailsAttributes {
    public AdDetailsAttributesGumtreeAU(Context context) {
        super(context);
    }

    public AdDetailsAttributesGumtreeAU(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDetailsAttributesGumtreeAU(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hook that the parent uses to get its presenter.
     */
    @Override
    protected void createPresenter() {
        presenter = new AdDetailsAttributesGumtreeAUPresenter(this);
    }
}
