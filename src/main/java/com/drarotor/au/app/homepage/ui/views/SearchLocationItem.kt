/*
 * Renders the search location section as a lazy list item with a single handler that opens search
 * for the chosen SearchParameters. Unlike the location picker item, it takes no view model, so no
 * query is reported and the cached handler depends on the context alone.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.refinesearches.models.SearchParameters

internal class SearchLocationItem(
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
        traceEventStart(98903875, changed, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:476)")
      }
      // The click handler is cached and only rebuilt when the captured context changes
      composer.startReplaceGroup(5004770)
      // changedInstance(context) is the only key. A new Context instance rebuilds the handler,
      // while recompositions with the same instance reuse the stored lambda.
      val contextChanged = composer.changedInstance(context)
      var remembered = composer.rememberedValue()
      if (contextChanged || remembered === Composer.Empty) {
        remembered = { parameters: SearchParameters -> onClick(context, parameters) }
        composer.updateRememberedValue(remembered)
      }
      val onSearchClick = remembered as (SearchParameters) -> Unit
      composer.endReplaceGroup()
      SearchLocationSection.Content(onSearchClick, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private companion object {
    fun onClick(context: Context, parameters: SearchParameters) {
      // A click only navigates, with no tracking call afterwards, unlike the picker item's
      // handler.
      navigateToSearch(context, parameters)
    }
  }
}
