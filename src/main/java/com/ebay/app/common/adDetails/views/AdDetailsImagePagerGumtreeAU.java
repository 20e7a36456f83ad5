/*
 * Variant of AdDetailsImagePager that changes only the presenter: getPresenter lazily builds an
 * InactiveAdImagePagerPresenter. Because the base constructor calls getPresenter, this presenter
 * is the one wired to the pager and used by every inherited method.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import app.addetails.AdImagePagerPresenter;
import app.addetails.InactiveAdImagePagerPresenter;

public class AdDetailsImagePagerGumtreeAU extends AdDetailsImagePager {

    public AdDetailsImagePagerGumtreeAU(Context context) {
        this(context, null);
    }

    public AdDetailsImagePagerGumtreeAU(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsImagePagerGumtreeAU(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public AdImagePagerPresenter getPresenter() {
        if (presenter == null) {
            presenter = new InactiveAdImagePagerPresenter(this);
        }
        return presenter;
    }
}
