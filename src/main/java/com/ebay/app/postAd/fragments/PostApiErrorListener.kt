/*
 * View callback that hides the general API error layout and then tells the fragment that the
 * failure was cleared.
 */
package com.ebay.app.postAd.fragments

import android.view.View
import android.widget.LinearLayout

internal class PostApiErrorListener(
    private val postGeneralApiError: LinearLayout,
    private val fragment: PostAdFragment
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        postGeneralApiError.visibility = View.GONE
        fragment.onFailedErrorCleared()
    }
}
