/*
 * Renders the watchlist ads as a carousel item. It passes AdCarousel.Content the view model's
 * watchlistAds() list and a cached click handler. The same "Watchlist" tag names both the carousel
 * and the click report. A click opens the VIP activity for the tapped ad with ids built from the
 * whole watchlist, and only then calls onAdClicked.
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

internal class WatchlistItemsItem(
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
        traceEventStart(204309054, changed, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:231)")
      }
      val list: SnapshotStateList<AdSummary> = model.watchlistAds()
      // The click handler is cached and only rebuilt when its captured inputs change
      composer.startReplaceGroup(-1633490746)
      // Because of `or`, both checks always run, and the handler is rebuilt if either the context
      // or the model instance differs from the last pass.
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
      AdCarousel.Content(list, "Watchlist", model, onAdClick, composer, 48)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private companion object {
    fun onAction(context: Context, model: HomePageViewModel, adId: String, categoryId: String, isTopAd: Boolean) {
      // watchlistAds() is read at click time, so ads added or removed since composition are
      // reflected in the ids. The click is reported only after openVipActivity returns.
      openVipActivity(context, model, adId, categoryId, isTopAd, SearchNavigator.adIds(model.watchlistAds()))
      model.onAdClicked("Watchlist")
    }
  }
}
