/*
 * Price view for home-screen ads that stacks its parts vertically and uses a SmallAdPriceView,
 * built around this view, as the AdPricePresenter its parent class asks for.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;

import ad.price.SmallAdPriceView;

public class HomeAdPriceView extends AdPriceView2 {

    public HomeAdPriceView(Context context) {
        this(context, null);
    }

    public HomeAdPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
    }

    @Override
    public AdPricePresenter getBasePresenter() {
        // A new presenter is created on every call, each bound to this view.
        return new SmallAdPriceView(this);
    }
}
