/*
 * Opens the ad detail screen for an ad at a position in a repository's cached list, passing
 * summaries of the list along so the screen can move between ads. launchFromSearch picks the
 * repository from its arguments and calls launchAdDetails. That method stores the repository in
 * the injected holder under a new random key before it starts the activity. One shared instance is
 * created lazily through getInstance.
 */
package ads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ads.loader.NextAdLoaderHolder
import app.homefeed.HomeFeedAdsSource
import app.location3.LocationRepository2
import app.search.repository.SearchAdRepository
import app.search.repository.SearchRepositoryCache
import actions.VipActions
import com.ebay.app.common.adDetails.activities.toAdSummary
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdRepository2
import com.ebay.app.domain.vip.ui.views.NewVipActivity
import com.ebay.app.recommendations.repositories.SimilarAdRepository
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory
import com.ebay.app.search.models.SearchParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID

class VipLauncher : KoinComponent {
    companion object {
        private val sharedInstance = lazy { VipLauncher() }

        @JvmStatic
        fun getInstance() = sharedInstance.value
    }

    val vipActivityName: String
        get() = NewVipActivity::class.java.name

    private fun buildNavigationIntent(context: Context): Intent {
        val actionResource = VipActions.VipOpenAction.actionResource
        val action = context.getString(actionResource)
        return Intent().apply {
            setPackage(context.packageName)
            // The action is set only when the resolved string is not blank; otherwise the intent
            // carries just the package and the resource id.
            action.takeUnless { it.isBlank() }
                ?.let { setAction(it) }
            putExtra("navigationActionResource", actionResource)
        }
    }

    private val cache by inject<NextAdLoaderHolder>()

    class CachedRepository(private val repository: AdRepository2)

    fun launchAdDetails(context: Context, repository: AdRepository2, itemIndex: Int) {
        val vipLauncher = this
        // Only organic ads with a non-empty id are summarized, so this array can be shorter than
        // cachedAds, and its positions need not match itemIndex.
        val simpleAds = repository.cachedAds.asSequence()
            .map { it as Ad }
            .filter { it.isOrganicAd }
            .filter { it.id.firstOrNull() != null }
            .map { it.toAdSummary() }
            .toList()
            .toTypedArray()
        // itemIndex indexes the unfiltered cachedAds list, and an element that is not an Ad throws
        // ClassCastException.
        val id = (repository.cachedAds[itemIndex] as Ad).id
        val key = UUID.randomUUID().toString()
        // The holder keeps the repository under this key, and only the navigation-intent branch
        // passes the key on as loaderId.
        cache.loader[key] = CachedRepository(repository)
        if (repository is SimilarAdRepository && repository.getAd(id).categoryId != null) {
            Intent(context, NewVipActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString("adId", id)
                putExtra("args", bundle)
                putExtra("simpleAds", simpleAds)
                context.startActivity(this)
            }
        } else {
            vipLauncher.buildNavigationIntent(context).apply {
                putExtra("adId", id)
                putExtra("simpleAds", simpleAds)
                putExtra("loaderId", key)
                putExtra("locationId", LocationRepository2.getInstance().firstRecentLocationId)
                // Category, keyword and correlation id extras are added only for search
                // repositories.
                if (repository is SearchAdRepository) {
                    putExtra("categoryId", repository.getCategoryId())
                    putExtra("keyword", repository.getKeyword())
                    putExtra("correlationId", repository.getCorrelationId())
                }
                context.startActivity(this)
            }
        }
    }

    fun launchFromSearch(context: Context, itemIndex: Int, args: Bundle, repo: Class<Any>?) {
        args.getParcelable<SearchParameters>("search-parameters")
            .also { parameters ->
                when {
                    // The match is by simple class name, so a class from another package with the
                    // same simple name also takes this branch. When there are no search
                    // parameters, the home feed source is used.
                    repo?.simpleName == SimilarAdRepository::class.java.simpleName -> {
                        SimilarAdRepositoryFactory().getRepository(args.getString("ID"))
                    }
                    parameters == null -> {
                        HomeFeedAdsSource()
                    }
                    else -> {
                        SearchRepositoryCache().getRepository(parameters)
                    }
                }.run { launchAdDetails(context, this, itemIndex) }
            }
    }
}
