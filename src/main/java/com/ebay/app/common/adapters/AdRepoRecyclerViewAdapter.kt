/*
 * Shows ads from a repository in a RecyclerView by filling the inherited mAdList, either in bulk
 * through setData or one at a time through add, and sends the matching change notification after
 * each. setData clears the list and the per-position map before refilling, then refreshes the
 * whole view. When StateUtils reports the search-results debug flag, each inserted index is logged
 * with a running organic-ad count and the ad's provider, and clearAdList resets that count.
 */
package com.ebay.app.common.adapters

import android.util.SparseArray
import android.view.ViewGroup
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter.DisplayType
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter.PageType
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter.ActivationMode
import com.ebay.app.common.fragments.AbstractAdListFragment
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdRepository2
import com.ebay.app.common.utils.SponsoredAdPositioner
import com.ebay.app.common.utils.StateUtils
import app.config4.AppConfig
import logging.Logger
import app.adcard.AdViewHolder

/**
 * Extends [RepositoryAdListAdapter].
 *
 */

open class AdRepoRecyclerViewAdapter(
    fragment: AbstractAdListFragment<*>,
    repository: AdRepository2,
    pageType: PageType,
    requestedViewType: DisplayType,
    mode: ActivationMode
) : RepositoryAdListAdapter(fragment, repository, pageType, requestedViewType, mode) {

    companion object {
        private val TAG = Logger.tagOf(AdRepoRecyclerViewAdapter::class.java)
    }

    private val appConfig: AppConfig
    /**
     * Running total of organic ads seen by logOrganicAdIndexes. It grows only while debug logging
     * runs and goes back to zero in clearAdList, so after setData the count restarts from the
     * first index.
     */
    private var organicAdCount = 0

    private var adContainer: ViewGroup? = null

    private var viewOffset = 0

    private val adsByPosition: SparseArray<AdInterface> = SparseArray()

    init {
        appConfig = AppConfig.getInstance()
    }

    /**
     * Walks adCount entries of mAdList from startPosition, counting Ad instances flagged organic.
     * For example, add on a list of 4 ads logs only index 4, with the total carried over from
     * earlier calls.
     */
    private fun logOrganicAdIndexes(startPosition: Int, adCount: Int) {
        for (i in startPosition until startPosition + adCount) {
            val ad = mAdList[i]
            if (ad is Ad && ad.isOrganicAd) {
                organicAdCount++
            }
            Logger.log(
                TAG,
                "Srp index: " + i + ", Organic ad count: " + organicAdCount + " - " + describeAd(ad!!)
            )
        }

    }

    private fun getAd2(ad: AdInterface?, adIndexBase0: Int, isContextList: Boolean, firstAllowedSponsoredAdPosition: Int = 0): AdInterface? {
       return ad
    }


    private fun describeAd(ad: AdInterface): String {
        return ad.getAdProvider().toString()
    }

    override fun add(newAd: AdInterface) {
        // The index is taken before the insert, so notifyItemRangeInserted reports the new ad's
        // slot, one past the old last item.
        val adIndex = mAdList.size
        mAdList.add(getAd2(newAd, mAdList.size, false))

        notifyItemRangeInserted(adIndex, 1)
        if (StateUtils().isSrpAdListDebug) {
            logOrganicAdIndexes(adIndex, 1)
        }
    }

    override fun clearAdList() {
        adsByPosition?.clear()
        organicAdCount = 0
        super.clearAdList()
    }

    fun setAdContainer(adContainer: ViewGroup?) {
        this.adContainer = adContainer
    }

    fun setViewOffset(value: Int) {
        viewOffset = value
    }

    override fun removeAllAds() {
        adsByPosition?.clear()
        super.removeAllAds()
    }

    override fun setData(adList: List<AdInterface>) {
        val firstAllowedSponsoredAdPosition = SponsoredAdPositioner()
            .latestSponsoredIndex(AppConfig.getInstance().maxSrpAdsInMemory, adList)

        // Clearing first also resets organicAdCount, so the debug log counts from zero for the new
        // list.
        clearAdList()

        val count = adList.size
        for (i in 0 until count) {
            val ad = getAd2(adList[i], i, false, firstAllowedSponsoredAdPosition)

            mAdList.add(ad)
        }
        // A single full refresh covers both the removed and the new items, because the loop sends
        // no range notifications.
        notifyDataSetChanged()

        if (StateUtils().isSrpAdListDebug) {
            logOrganicAdIndexes(0, mAdList.size)
        }
    }

    override fun onBindViewHolder(adViewHolder: AdViewHolder<*>, position: Int) {
        super.onBindViewHolder(adViewHolder, position)

    }
}
