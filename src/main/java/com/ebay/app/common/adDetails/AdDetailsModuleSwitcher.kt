/*
 * Launches the ad-detail screen from a repository list, search arguments, a list of summaries or a
 * single ad. It builds intents that carry the ad id, an array of ad summaries and other details.
 * Most paths start from createBaseIntent, which targets this app's package with a configured
 * action. openAdDetails registers a CachedAdsSource in the shared LoaderStore under a random UUID.
 * Similar-ad lists in VIP categories go to NewVipActivity with the id in a bundle instead. One
 * lazily created instance is exposed for Java callers.
 */
package com.ebay.app.common.adDetails

import navigation.VipSearchViewModel
import adloaders.AdLoader
import adloaders.LoaderStore
import vipcategories.VipCategoryChecker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.adDetails.activities.AdSummaryConverter
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdRepository
import categoryproviders.CategoryRepositoryProvider
import com.ebay.app.domain.vip.ui.views.NewVipActivity
import com.ebay.app.domain.vip.ui.views.VipActivity
import com.ebay.app.recommendations.repositories.SimilarAdRepository
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory
import com.ebay.app.search.models.SearchParameters
import com.velderex.ads.AdSummary
import appconfig.AppConfigs
import location.LocationHolder
import emptyads.EmptyAdRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import searchrepository.SearchAdRepository
import searchrepository.SearchRepositoryFactory
import java.util.UUID

class AdDetailsModuleSwitcher : KoinComponent {

    /**
     * Resolved through Koin when it is first used.
     */
    private val loaderStore : LoaderStore by inject()


    companion object {
        @JvmStatic
        val instance by lazy { AdDetailsModuleSwitcher() }
    }

    private fun createBaseIntent(context: Context): Intent {
        // The same resource id is turned into the action string and also sent as an extra.
        val navigationActionResource = VipSearchViewModel.Navigation.ACTION.resourceId()
        val navigationAction =
            context.getString(navigationActionResource)
        return Intent().apply {
            `package` = context.packageName
            // A blank action string leaves the action unset, so the intent is addressed by package
            // alone.
            navigationAction.takeIf { it.isNotBlank() }?.let {
                action = it
            }
            putExtra(
                "navigationActionResource",
                navigationActionResource
            )
        }
    }

    private fun startAdDetails(
        context: Context,
        ad: Ad,
        isSeller: Boolean = false,
        userId: String? = null,
        isFromMessage: Boolean = false
    ) {
        val intent = createBaseIntent(context).apply {
            putExtra("adId", ad.id)
            putExtra("locationId", LocationHolder.instance().locationId)
            // Only this one ad is sent, as a single-element summary array.
            putExtra("simpleAds", arrayOf(AdSummaryConverter.toAdSummary(ad)))
            putExtra("isSeller", isSeller)
            putExtra("isFromMessage", isFromMessage)
            putExtra("userId", userId)
        }
        context.startActivity(intent)
    }

    fun getVipActivityName(): String = VipActivity::class.java.name

    fun isVipCategory(context: Context, categoryId: String) : Boolean {
        val categoryRepository = CategoryRepositoryProvider.get()
        val config = AppConfigs.get().config
        // A missing category or parent gives "0" at that level. The category is looked up once for
        // each level.
        val parentId = categoryRepository.getCategory(categoryId)?.parent?.id ?: "0"
        val grandParentId = categoryRepository.getCategory(categoryId)?.parent?.parent?.id ?: "0"
        return VipCategoryChecker.isVipCategory(
            config,
            context,
            categoryId,
            parentId,
            grandParentId
        )
    }

    fun openAdDetails(context: Context, repository: AdRepository, itemIndex: Int) {
        // Only organic ads with numeric ids are kept, so simpleAds can be shorter than cachedAds.
        // itemIndex still indexes cachedAds, not this list.
        val eligibleAds = repository.cachedAds.filter { it.isOrganicAd && it.id.toLongOrNull() != null }
        val simpleAds = eligibleAds
            .map { AdSummaryConverter.toAdSummary(it) }
            .toTypedArray()

        // itemIndex must be within cachedAds, or this throws.
        val adId = repository.cachedAds[itemIndex].id
        val loaderId = UUID.randomUUID().toString()

        // Add the loader reference accessed in adID Details
        loaderStore.loaders [ loaderId ] =  CachedAdsSource( repository )

        // The VIP route needs all three: a similar-ad repository, a non-null category and a
        // positive category check. getAd is called up to twice.
        if (repository is SimilarAdRepository && repository.getAd(adId).categoryId != null && isVipCategory(context=context,categoryId = "${repository.getAd(adId).categoryId}")) {
            val vipIntent = Intent(context, NewVipActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putString("adId", adId)
                }
                putExtra("args", bundle)
                putExtra("simpleAds", simpleAds)
            }

            context.startActivity(vipIntent)
        } else {

            val intent = createBaseIntent(context).apply {
                putExtra("adId", adId)
                putExtra("simpleAds", simpleAds)
                putExtra("loaderId", loaderId)
                putExtra(
                    "locationId",
                    LocationHolder.instance().locationId
                )
                // Search repositories also pass their query context along with the ad.
                if (repository is SearchAdRepository) {
                    putExtra("categoryId", repository.categoryId)
                    putExtra("keyword", repository.keyword)
                    putExtra("correlationId", repository.correlationId)
                }
            }
            context.startActivity(intent)
        }
    }

    fun openAdForUser(context: Context, ad: Ad, userId: String) {
        // Opens the ad with isSeller set to true. isFromMessage keeps its default of false.
        startAdDetails(context, ad, true, userId)
    }

    fun openFromSearchArgs(context: Context, itemIndex:Int, args: Bundle, repo: Class<*>?) {
        val searchParameters = args.getParcelable<SearchParameters?>("search-parameters")
        // Only simple class names are compared, so any class named SimilarAdRepository takes this
        // branch.
        val repository = if (repo?.simpleName == SimilarAdRepository::class.java.simpleName) {
            SimilarAdRepositoryFactory().getRepository(args.getString("ID"))
        } else if(searchParameters == null) {
            EmptyAdRepository()
        } else {
            SearchRepositoryFactory().create(searchParameters)
        }
        openAdDetails(context, repository, itemIndex)
    }

    fun openAdSummaries(context: Context, itemIndex: Int, ads: List<AdSummary>) {
        val intent = createBaseIntent(context).apply {
            putExtra("simpleAds", ads.toTypedArray())
            // Here itemIndex indexes the given summaries directly, so it must be within ads.
            putExtra("adId", ads[itemIndex].id)
        }
        context.startActivity(intent)
    }

    class CachedAdsSource(private val repository: AdRepository) : AdLoader {
        override fun hasMoreAds(currentPage: Int): Boolean {
            // Treats currentPage plus five as the reach. With 20 organic ads, currentPage 15 gives
            // 20 >= 20, which returns true if the repository can load more. currentPage 10 gives
            // 15, which returns false.
            val currentItemCount = currentPage + 5
            val totalItemCount = repository.cachedAds
                .filter { it.isOrganicAd }
                .count()
            return currentItemCount >= totalItemCount && repository.canLoadMore()
        }

        override fun loadMoreAds() {
            repository.getAds(false, true)
        }

        /**
         * Uses the same filter as the summaries built in openAdDetails, so the ids follow the same
         * order as that array.
         */
        override fun getAdIds(): List<String> {
            return repository.cachedAds
                .filter { it.isOrganicAd && it.id.toLongOrNull() != null }
                .map { it.id }
        }
    }
}
