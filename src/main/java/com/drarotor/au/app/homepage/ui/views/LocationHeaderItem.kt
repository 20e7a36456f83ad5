/*
 * Renders the location header row of a lazy list by handing the view model to
 * LocationHeader.Content. The class is itself the item lambda, so any place expecting a
 * (LazyItemScope, Composer, Int) item can take it.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class LocationHeaderItem(
  private val model: HomePageViewModel
) : (LazyItemScope, Composer, Int) -> Unit {
  override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
    renderItem(scope, composer, changed)
  }

  fun renderItem(item: LazyItemScope, composer: Composer, changed: Int) {
    // The item is skipped only when the two tested bits of changed equal 16 and the composer
    // allows skipping. For example, changed = 16 gives 16 and 0x11 = 16, so it skips, while 17 or
    // 0 gives 17 or 0, so it renders.
    if ((changed and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1616694716, changed, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:493)")
      }
      LocationHeader.Content(model, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
