/*
 * Holds four composable lambdas, each built once by ComposableLambdaKt.c with its own fixed
 * integer key. pagerItemContent renders one pager page as a surface whose content is
 * adImageContent, so every page shows the same drawable. Its graphics-layer lambda derives values
 * from Pager.e for that page. backArrowIcon supplies the back-arrow drawable, and sectionContent
 * wraps the INSTANCE of its own class. Each inline body first tests its flag argument and
 * composer.l(), then runs either its content or only composer.O().
 */
package com.ebay.app.domain.homepagefeed.ui.views

import J.e_2
import J.i_2
import Q.h_2
import S.b_2

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerModifierKt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import com.ebay.app.domain.homepagefeed.R
import com.google.accompanist.pager.Pager
import com.google.accompanist.pager.PagerScope
import com.velderex.uicomponents.R as UiR

import kotlin.math.abs

object `ComposableSingletons$CuratedScreenKt` {
    /**
     * Reads the ad drawable through e_2.d and hands the painter, with ContentScale.a.d(), to
     * ImageKt.a. pagerItemContent passes this value as its surface content.
     */
    val adImageContent: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(
        -1756162788,
        false,
        { composer: Composer, i: Int ->
            if (!((i and 0x0000000b) == 0x00000002 && composer.l())) {
                // ComposerKt.U and ComposerKt.T bracket the body, and both are called only when
                // ComposerKt.I() returns true.
                if (ComposerKt.I()) {
                    ComposerKt.U(
                        -1756162788, i, -1,
                        "com.ebay.app.domain.homepagefeed.ui.views.ComposableSingletons\$CuratedScreenKt.lambda-1.<anonymous> (CuratedScreen.kt:184)"
                    )
                }
                val painter = e_2.d(R.drawable.ad_1658541162031, composer, 0)
                val contentScale = ContentScale.a.d()
                ImageKt.a(
                    painter, null, SizeKt.h(Modifier.a, 0.0f, 1, null), null, contentScale, 0.0f, null,
                    composer, 25016, 104
                )
                if (ComposerKt.I()) {
                    ComposerKt.T()
                }
            } else {
                composer.O()
            }
        }
    ) as Function2<Composer, Int, Unit>
    val pagerItemContent: Function4<PagerScope, Int, Composer, Int, Unit> = ComposableLambdaKt.c(
        333682297,
        false,
        { pagerScope: PagerScope, page: Int, composer: Composer, i: Int ->
            val i2 = if ((i and 0x0000000e) == 0) {
                i or (if (composer.W(pagerScope)) 4 else 2)
            } else {
                i
            }
            // The same is done for page in bits 0x70, using 32 or 16 from composer.e(page).
            // Continuing the example with e returning false gives i3 = 4 or 16 = 20.
            val i3 = if ((i and 0x00000070) == 0) {
                i2 or (if (composer.e(page)) 32 else 16)
            } else {
                i2
            }
            // With i3 = 20 the masked value is 16, not 0x92, so the body runs whatever
            // composer.l() returns.
            if (!((i3 and 0x000002db) == 0x00000092 && composer.l())) {
                if (ComposerKt.I()) {
                    ComposerKt.U(
                        333682297, i3, -1,
                        "com.ebay.app.domain.homepagefeed.ui.views.ComposableSingletons\$CuratedScreenKt.lambda-2.<anonymous> (CuratedScreen.kt:156)"
                    )
                }
                val modifier = Modifier.a
                composer.D(1267038478)
                // i4 is true when the bits hold 4 or 32, the values set when composer.W or
                // composer.e returned true. In the example i4 is true.
                val i4 = ((i3 and 0x0000000e) == 4) or ((i3 and 0x00000070) == 32)
                var nextValue: Any? = composer.E()
                // The lambda is rebuilt and handed to composer.v when i4 is true or composer.E()
                // returned Composer.a.a(). Otherwise the object from composer.E() is reused as it
                // is.
                if (i4 || nextValue == Composer.a.a()) {
                    // Scales and fades each page by its distance from the current page
                    nextValue = { graphicsLayer: GraphicsLayerScope ->
                        val d = abs(Pager.e(pagerScope, page))
                        val f = 1.0f - d.coerceIn(0.0f, 1.0f)

                        val a = b_2.a(0.3f, 1.0f, f)

                        graphicsLayer.n(a)
                        graphicsLayer.w(a)
                        val f2 = 1.0f - d.coerceIn(0.0f, 1.0f)
                        graphicsLayer.e(b_2.a(0.5f, 1.0f, f2))
                    }

                    composer.v(nextValue)
                }

                val function1 = nextValue as Function1<GraphicsLayerScope, Unit>
                composer.V()

                // The size given to SizeKt.r comes from screenWidthDp times 0.96, so a 400 dp wide
                // screen gives 384. The background color is Color.b.b().
                SurfaceKt.a(
                    BackgroundKt.d(
                        SizeKt.r(
                            GraphicsLayerModifierKt.a(modifier, function1),
                            h_2.p(h_2.p(composer.q(AndroidCompositionLocals_androidKt.f()).screenWidthDp.toFloat()) * 0.96f)
                        ),
                        Color.b.b(), null, 2, null
                    ),
                    null, 0L, 0L, null, 0.0f, adImageContent,
                    composer, 1572864, 62
                )
                if (ComposerKt.I()) {
                    ComposerKt.T()
                }
            } else {
                composer.O()
            }
        }
    ) as Function4<PagerScope, Int, Composer, Int, Unit>
    /**
     * Built from the INSTANCE of the class named after this object with the suffix $3, not from an
     * inline lambda.
     */
    val sectionContent: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(
        -2128127518,
        false,
        `ComposableSingletons$CuratedScreenKt$3`.INSTANCE
    ) as Function2<Composer, Int, Unit>
    val backArrowIcon: Function2<Composer, Int, Unit> = ComposableLambdaKt.c(
        -620687362,
        false,
        { composer: Composer, i: Int ->
            if (!((i and 0x0000000b) == 0x00000002 && composer.l())) {
                if (ComposerKt.I()) {
                    ComposerKt.U(
                        -620687362, i, -1,
                        "com.ebay.app.domain.homepagefeed.ui.views.ComposableSingletons\$CuratedScreenKt.lambda-4.<anonymous> (CuratedScreen.kt:223)"
                    )
                }
                // Passes the drawable ic_back_arrow_black, through i_2.b, and the text "back
                // arrow" to IconKt.b.
                IconKt.b(
                    i_2.b(ImageVector.k, UiR.drawable.ic_back_arrow_black, composer, 8),
                    "back arrow", null, 0L, composer, 48, 12
                )
                if (ComposerKt.I()) {
                    ComposerKt.T()
                }
            } else {
                composer.O()
            }
        }
    ) as Function2<Composer, Int, Unit>
}
