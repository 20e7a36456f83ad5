/*
 * Base for profile header views that can be filled either from a whole Ad or from just a user id.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.util.AttributeSet
import com.ebay.app.common.models.ad.Ad

abstract class AdProfileBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseProfileHeaderView(context, attrs, defStyleAttr) {

    abstract fun setAd(ad: Ad)

    abstract fun setUserId(userId: String)
}
