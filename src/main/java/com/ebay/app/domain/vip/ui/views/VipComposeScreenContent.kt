/*
 * Supplies the Compose content that renders VipComposeScreen with the fragment's vip, similar-ads
 * and user-profile view models. invoke forwards to renderScreen, which reads all three view models
 * from the fragment each time its body runs.
 */
package com.ebay.app.domain.vip.ui.views

import androidx.compose.runtime.Composer
import androidx.compose.runtime.P
import androidx.compose.runtime.X
import androidx.compose.runtime.Y
import com.ebay.app.domain.vip.ui.views.compose.VipComposeScreen

class VipComposeScreenContent(
    private val fragment: VipAdFragment,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        renderScreen(p1, p2)
    }

    fun renderScreen(
        composer: Composer,
        i: Int,
    ) {
        // Skip the group when nothing changed and the composer allows skipping.
        if ((i and 3) != 2 || !composer.l()) {
            if (P()) {
                Y(
                    76934957,
                    i,
                    -1,
                    "com.ebay.app.domain.vip.ui.views.VipAdFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (VipAdFragment.kt:163)",
                )
            }
            // The three view models are read at this point, so a recomposition picks up whatever
            // instances the fragment exposes then.
            VipComposeScreen(
                fragment.vipViewModel,
                fragment.similarAdsViewModel,
                fragment.userProfileViewModel,
                null,
                null,
                null,
                composer,
                0,
                56,
            )
            if (P()) {
                X()
            }
        } else {
            // This branch is taken only when i and 3 equals 2 and composer.l() is true. For
            // example, i = 2 or i = 10.
            composer.Q()
        }
    }
}
