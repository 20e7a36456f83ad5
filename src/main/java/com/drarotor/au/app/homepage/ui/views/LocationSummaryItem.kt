/*
 * Renders the search location summary. It starts with a lead-in line whose wording depends on
 * whether the view model says to greet the user. Below that is a row node holding the formatted
 * current search location and an Edit link. The row node is created or reused directly through the
 * composer, and its measure policy, composition locals, key hash and modifier are set before its
 * two children are emitted. The Edit handler is cached in a replace group and only invokes the
 * callback passed in at construction.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.G0_2
import androidx.compose.foundation.layout.y_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.L0_2
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import theme.AppColors
import theme.LinkStyles
import theme.TextStyles
import units.Dimensions

internal class LocationSummaryItem(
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
        traceEventStart(776105123, changed, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:182)")
      }
      // Each branch opens its own replace group with a distinct key, so flipping
      // showUserGreeting() swaps one lead-in for the other rather than updating it in place.
      if (model.showUserGreeting().value) {
        composer.startReplaceGroup(1138845961)
        // The greeting places userName() between fixed text, while the fallback branch below uses
        // only the fixed phrase.
        val welcomeText = "Hey ${model.userName()}, your search location is set to"

        TextKt.b(
          welcomeText,
          L0_2.a(G0_2.r(Modifier, 0.0f, Dimensions.dp(16), 0.0f, 0.0f, 13, null), "username"),
          AppColors.neutral().secondary(), 0L, null,
          null, null, 0L, null, null, 0L, 0, true, 2, 0, null, TextStyles.secondary(), composer, 48, 3456, 53240
        )
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(1139471324)
        TextKt.b(
          "Search location is set to",
          L0_2.a(G0_2.r(Modifier, 0.0f, Dimensions.dp(16), 0.0f, 0.0f, 13, null), "searchLocationText"),
          AppColors.neutral().secondary(), 0L,
          null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyles.secondary(), composer, 54, 0, 65528
        )
        composer.endReplaceGroup()
      }

      // Location text and Edit link, laid out as an inlined row node
      val baseModifier = Modifier
      val rowModifier = L0_2.a(G0_2.r(baseModifier, 0.0f, Dimensions.dp(6), 0.0f, 0.0f, 13, null), "currentLocationId")
      val measurePolicy: MeasurePolicy = y_2.a(androidx.compose.foundation.layout.h_2.a.k(), e_2.a.k(), composer, 0)
      val compositeKeyHash = androidx.compose.runtime.h_2.b(composer, 0).hashCode()
      val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
      val materializedModifier = ComposedModifierKt.e(composer, rowModifier)
      val factory = ComposeUiNode.Constructor
      // This applier check comes before any node is started, because the node calls below depend
      // on it.
      if (composer.applier == null) {
        androidx.compose.runtime.h_2.d()
      }
      composer.startReusableNode()
      // On the first composition (inserting), a new node is built from ComposeUiNode.Constructor.
      // On later passes, the existing node at this position is reused, so the setters below must
      // run on both paths.
      if (composer.inserting) {
        composer.createNode(factory)
      } else {
        composer.useNode()
      }
      val updater = androidx.compose.runtime.c2_2.a(composer)
      androidx.compose.runtime.c2_2.b(updater, measurePolicy, ComposeUiNode.SetMeasurePolicy)
      androidx.compose.runtime.c2_2.b(updater, localMap, ComposeUiNode.SetResolvedCompositionLocals)
      val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
      // The key hash is pushed to the node only when the node is new or the stored hash differs,
      // so an unchanged hash costs no node update on recomposition.
      if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
        updater.updateRememberedValue(compositeKeyHash)
        updater.apply(compositeKeyHash, setCompositeKeyHash)
      }
      androidx.compose.runtime.c2_2.b(updater, materializedModifier, ComposeUiNode.SetModifier)
      val rowScope = androidx.compose.foundation.layout.C_2.a
      // The two text calls between startReusableNode and endNode are emitted as children of that
      // row node. Moving either call outside this span would take it out of the row.
      TextKt.b(
        model.formatLocation(model.searchLocation().value), null, AppColors.neutral().primary(), 0L, null, null, null, 0L, null, null, 0L,
        0, true, 2, 0, null, TextStyles.primary(), composer, 0, 3456, 53242
      )
      // The edit handler is cached and only rebuilt when the callback changes
      composer.startReplaceGroup(5004770)
      // Only the callback is captured, so the cached Edit handler is keyed on
      // composer.changed(callback) alone.
      val callbackChanged = composer.changed(callback)
      var remembered = composer.rememberedValue()
      if (callbackChanged || remembered === Composer.Empty) {
        remembered = { onChangeClick(callback) }
        composer.updateRememberedValue(remembered)
      }
      val onEditClick = remembered as () -> Unit
      composer.endReplaceGroup()
      TextKt.b(
        "Edit", ClickableKt.j(baseModifier, false, null, null, null, onEditClick, 15, null), AppColors.brand().primary(), 0L, null, null,
        null, 0L, null, null, 0L, 0, false, 0, 0, null, LinkStyles.regular(), composer, 6, 0, 65528
      )
      // This endNode must pair with the startReusableNode above, and the trace end comes after it
      // so the traced span covers the whole item.
      composer.endNode()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  private companion object {
    /**
     * Edit does nothing beyond invoking the callback given at construction.
     */
    fun onChangeClick(callback: () -> Unit) {
      callback()
    }
  }
}
