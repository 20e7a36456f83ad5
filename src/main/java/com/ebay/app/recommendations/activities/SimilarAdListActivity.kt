/*
 * Supplies the recommended-ad list screen with a SimilarAdListFragment and a similar-listings
 * title, while the base activity drives the screen. The companion's startActivity is the way in:
 * it wraps the ad id in a Bundle, names SimilarAdDetailsActivity as the parent, then launches.
 */
package com.ebay.app.recommendations.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.R
import com.ebay.app.recommendations.fragments.BaseRecommendedAdListFragment
import com.ebay.app.recommendations.fragments.SimilarAdListFragment

class SimilarAdListActivity : BaseRecommendedAdListActivity() {

    override fun getRecommendedAdListFragment(): BaseRecommendedAdListFragment<*> {
        return SimilarAdListFragment()
    }

    override fun getActivityTitle(): String {
        return getString(R.string.SimilarListingsTitle)
    }

    companion object {

        /**
         * The id is nested: extra "args" holds a Bundle whose "ID" key carries adId, and
         * "ParentActivity" holds a class name.
         */
        fun startActivity(context: Context, adId: String) {
            val args = Bundle()
            args.putString("ID", adId)

            val intent = Intent(context, SimilarAdListActivity::class.java)
            intent.putExtra("args", args)
            intent.putExtra("ParentActivity", SimilarAdDetailsActivity::class.java.name)
            context.startActivity(intent)
        }
    }
}
