/*
 * Supplies the Compose content for the ad's action area. invoke only forwards to renderContent,
 * which builds two navigation callbacks bound to the fragment and the ComposeView and then renders
 * VipActions with the fragment's vipViewModel. Each callback is cached in the composer and rebuilt
 * only when the fragment or the view changes, so later runs reuse the same lambda instances.
 */
package com.ebay.app.domain.vip.ui.views

import androidx.compose.runtime.Composer
import androidx.compose.runtime.P
import androidx.compose.runtime.X
import androidx.compose.runtime.Y
import androidx.compose.ui.platform.ComposeView
import com.ebay.app.domain.vip.ui.views.compose.VipActions

class VipComposeActionsContent(
    private val fragment: VipAdFragment,
    private val view: ComposeView,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        renderContent(p1, p2)
    }

    fun renderContent(
        composer: Composer,
        i: Int,
    ) {
        // Skip the group when nothing changed and the composer allows skipping.
        if ((i and 3) != 2 || !composer.l()) {
            if (P()) {
                Y(
                    -729729962,
                    i,
                    -1,
                    "com.ebay.app.domain.vip.ui.views.VipAdFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (VipAdFragment.kt:170)",
                )
            }
            // vipViewModel sits outside the cached blocks, so it is read from the fragment on
            // every run of this body.
            val vipViewModel = fragment.vipViewModel
            composer.a0(-1633490746)
            // The Boolean `or` does not short-circuit, so both composer.I calls run on every pass
            // and fragment and view are both checked each time.
            val changed =
                composer.I(
                    fragment,
                ) or composer.I(view)
            var remembered = composer.G()
            // When either input changed, or the cached value equals Composer.Companion.a(), a
            // fresh lambda replaces it and is handed to composer.x.
            if (changed ||
                remembered ==
                androidx.compose.runtime.Composer.Companion.a()
            ) {
                // The lambda reads featureNavigator and view.context when it is called, not when
                // it is built, so it uses the fragment's navigator at click time.
                remembered =
                    {
                        fragment.featureNavigator.navigate(view.context)
                    }
                composer.x(
                    remembered,
                )
            }
            @Suppress("UNCHECKED_CAST")
            val onNavigate = remembered as () -> Unit
            composer.U()
            // Repeats the same caching pattern, with the same key and the same two inputs, for the
            // ad-specific navigation callback.
            composer.a0(-1633490746)
            val changed2 =
                composer.I(
                    fragment,
                ) or composer.I(view)
            var remembered2 = composer.G()
            if (changed2 ||
                remembered2 ==
                androidx.compose.runtime.Composer.Companion.a()
            ) {
                // vipData and its adId() are read at call time, so navigation uses the ad the
                // fragment holds at that moment.
                remembered2 =
                    {
                        val adNavigator = fragment.featureNavigator
                        val context = view.context

                        val vipData = fragment.vipData

                        adNavigator.navigateWithAd(context, vipData.adId())
                    }
                composer.x(
                    remembered2,
                )
            }
            @Suppress("UNCHECKED_CAST")
            val onNavigateWithAd = remembered2 as () -> Unit
            composer.U()
            // Both callbacks go to VipActions with 0 as the final argument, not the incoming i.
            VipActions(vipViewModel, onNavigate, onNavigateWithAd, composer, 0)
            if (P()) {
                X()
            }
        } else {
            // This branch is taken only when the low two bits of i equal 2 and composer.l() is
            // true. For example, i = 6 gives 6 and 3 = 2.
            composer.Q()
        }
    }
}
