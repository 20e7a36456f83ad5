/*
 * Inflates the report option layout and answers BaseView's validation hooks with fixed values:
 * always valid, -1 for the invalid position, and nothing to reset.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import databinding.PostAdCarBackgroundReportOptionBinding

class PostAdZentaLiaReportOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseView(context, attrs, defStyle) {
    val binding = PostAdCarBackgroundReportOptionBinding.inflate(LayoutInflater.from(context), this, true)
    override fun resetErrors() {
    }

    override fun isPhoneValid(): Boolean {
        return true
    }

    override fun getFirstInvalidViewPosition(): Int {
        return -1
    }
}
