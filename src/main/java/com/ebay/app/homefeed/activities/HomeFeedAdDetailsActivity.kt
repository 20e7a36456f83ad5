/*
 * Shows ad details like its parent screen, but supplies a lazily created HomeFeedAdRepository and
 * destroys it after the activity's own teardown.
 */
package com.ebay.app.homefeed.activities

import com.ebay.app.search.activities.SearchAdDetailsActivity
import homefeed.HomeFeedAdRepository
import repository.AdRepository

class HomeFeedAdDetailsActivity : SearchAdDetailsActivity() {

    private val adRepository: AdRepository by lazy { HomeFeedAdRepository() }

    override fun onDestroy() {
        super.onDestroy()
        adRepository.destroy()
    }

    override fun getRepository(): AdRepository = adRepository
}
