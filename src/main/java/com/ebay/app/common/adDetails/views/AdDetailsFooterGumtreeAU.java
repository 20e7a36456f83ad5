/*
 * Ad details footer that swaps in an InactiveAdInfoPresenter for the base view's presenter.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import app.addetails.AdDetailsInfoPresenter;
import app.addetails.InactiveAdInfoPresenter;

public class AdDetailsFooterGumtreeAU extends AdDetailsFooterView {

    public AdDetailsFooterGumtreeAU(Context context) {
        this(context, null);
    }

    public AdDetailsFooterGumtreeAU(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsFooterGumtreeAU(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public AdDetailsInfoPresenter getPresenter() {
        // Created on first call and reused, so every caller of getPresenter gets the same
        // InactiveAdInfoPresenter instance.
        if (presenter == null)
            presenter = new InactiveAdInfoPresenter(this);
        return presenter;
    }
}
