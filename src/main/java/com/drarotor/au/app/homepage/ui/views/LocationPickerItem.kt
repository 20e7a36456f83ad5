/*
 * Renders the location picker section as a lazy list item and passes it two cached handlers. One
 * opens search with the chosen SearchParameters and reports the query to the view model. The other
 * runs the close callback given at construction. Each handler lives in its own replace group and
 * is rebuilt only when the values it captures change.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters

internal class LocationPickerItem(
  private val context: Context,
  private val model: HomePageViewModel,
  private val callback: () -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
  override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
    renderItem(scope, composer, changed)
  }

  fun renderItem(item: LazyItemScope, composer: Composer, changed: Int) {
    if ((changed and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1544190726, changed, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:482)")
      }
      // Both handlers are cached and only rebuilt when their captured inputs change
      composer.startReplaceGroup(-1633490746)
      // The code uses `or` instead of `||` so that both changedInstance checks run on every pass.
      // Stopping after the first check would leave the second check's remembered slot unvisited.
      val inputsChanged = composer.changedInstance(context) or composer.changedInstance(model)
      var rememberedClick = composer.rememberedValue()
      // Composer.Empty means nothing has been stored yet, so the first composition always builds
      // the handler.
      if (inputsChanged || rememberedClick === Composer.Empty) {
        rememberedClick = { parameters: SearchParameters -> onClick(context, model, parameters) }
        composer.updateRememberedValue(rememberedClick)
      }
      val onSearchClick = rememberedClick as (SearchParameters) -> Unit
      composer.endReplaceGroup()
      composer.startReplaceGroup(5004770)
      val callbackChanged = composer.changed(callback)
      var rememberedClose = composer.rememberedValue()
      if (callbackChanged || rememberedClose === Composer.Empty) {
        rememberedClose = { onClose(callback) }
        composer.updateRememberedValue(rememberedClose)
      }
      val onCloseClick = rememberedClose as () -> Unit
      composer.endReplaceGroup()
      LocationPickerSection.Content(onSearchClick, onCloseClick, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private companion object {
    fun onClick(context: Context, model: HomePageViewModel, parameters: SearchParameters) {
      // Search is opened first, and only then is parameters.query() passed to onSearchSelected. If
      // navigateToSearch throws, the query is never reported.
      navigateToSearch(context, parameters)
      model.onSearchSelected(parameters.query())
    }

    fun onClose(callback: () -> Unit) {
      callback()
    }
  }
}
