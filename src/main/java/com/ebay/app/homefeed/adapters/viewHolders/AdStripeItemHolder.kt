/*
 * A single-ad feed holder that passes ad-detail opening to the settable clickHandler, with the
 * view's context; it does nothing until one is assigned.
 */
package com.ebay.app.homefeed.adapters.viewHolders

import android.content.Context
import android.view.View
import db.AdPresenter

class AdStripeItemHolder(private val view: View) :
    HomeFeedSingleAdItemHolder(view) {

    public var clickHandler: (Context) -> Unit = { }

    override fun openAdDetails() {
        clickHandler(view.context)
    }

    override fun createPresenter(): AdPresenter {
        return AdPresenter(this)
    }
}
