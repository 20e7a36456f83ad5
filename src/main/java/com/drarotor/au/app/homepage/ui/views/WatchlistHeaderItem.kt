package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

/**
 * Header for the watchlist section. Its "See all" action opens the watchlist and then tracks
 * the see-all click under "Watchlist".
 */
internal class WatchlistHeaderItem(
  private val context: Context,
  private val model: HomePageViewModel
) : (LazyItemScope, Composer, Int) -> Unit {
  override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
    renderItem(scope, composer, changed)
  }

  fun renderItem(item: LazyItemScope, composer: Composer, changed: Int) {
    if ((changed and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1292051143, changed, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:225)")
      }
      // The click handler is cached and only rebuilt when its captured inputs change
      composer.startReplaceGroup(-1633490746)
      // A non-short-circuit `or` makes both comparisons run every pass, which keeps one slot per
      // input.
      val inputsChanged = composer.changedInstance(context) or composer.changedInstance(model)
      var remembered = composer.rememberedValue()
      if (inputsChanged || remembered === Composer.Empty) {
        remembered = { onSeeAllClick(context, model) }
        composer.updateRememberedValue(remembered)
      }
      val onSeeAll = remembered as () -> Unit
      composer.endReplaceGroup()
      SectionHeader.Content("Your watchlist", "See all", onSeeAll, composer, 54)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private companion object {
    fun onSeeAllClick(context: Context, model: HomePageViewModel) {
      // The watchlist is opened before the see-all click is tracked.
      openWatchlist(context)
      model.trackSeeAll("Watchlist")
    }
  }
}
