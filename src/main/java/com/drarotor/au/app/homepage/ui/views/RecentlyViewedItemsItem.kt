/*
 * Renders the recently viewed ads as a carousel item. It passes AdCarousel.Content the view
 * model's recentlyViewedAds() list and a cached click handler tagged "RecentlyViewed". A click
 * opens the VIP activity for the tapped ad, together with ids built from the whole recently viewed
 * list. It then reports the click to the view model under the same tag.
 */
package com.drarotor.au.app.homepage.ui.views

import ads.AdSummary
import navigation.SearchNavigator
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class RecentlyViewedItemsItem(
  private val model: HomePageViewModel,
  private val context: Context
) : (LazyItemScope, Composer, Int) -> Unit {
  override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
    renderItem(scope, composer, changed)
  }

  fun renderItem(item: LazyItemScope, composer: Composer, changed: Int) {
    if ((changed and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1556132363, changed, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:245)")
      }
      val list: SnapshotStateList<AdSummary> = model.recentlyViewedAds()
      // The click handler is cached and only rebuilt when its captured inputs change
      composer.startReplaceGroup(-1633490746)
      // The handler captures context and model but not the list, so it is rebuilt only when one of
      // those two instances changes.
      val inputsChanged = composer.changedInstance(context) or composer.changedInstance(model)
      var remembered = composer.rememberedValue()
      if (inputsChanged || remembered === Composer.Empty) {
        remembered = { adId: String, categoryId: String, isTopAd: Boolean ->
          onAction(context, model, adId, categoryId, isTopAd)
        }
        composer.updateRememberedValue(remembered)
      }
      val onAdClick = remembered as (String, String, Boolean) -> Unit
      composer.endReplaceGroup()
      AdCarousel.Content(list, "RecentlyViewed", model, onAdClick, composer, 48)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private companion object {
    fun onAction(context: Context, model: HomePageViewModel, adId: String, categoryId: String, isTopAd: Boolean) {
      // The list is read again at click time rather than taken from composition, so the ids passed
      // along match the list as it is when the ad is tapped. onAdClicked runs only after
      // openVipActivity returns.
      openVipActivity(context, model, adId, categoryId, isTopAd, SearchNavigator.adIds(model.recentlyViewedAds()))
      model.onAdClicked("RecentlyViewed")
    }
  }
}
