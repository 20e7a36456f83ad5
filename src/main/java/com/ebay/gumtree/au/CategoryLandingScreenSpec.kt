/*
 * Builds the category landing screen config. It sets two filter attribute names and the values
 * allowed for them, and for the key "18320" it gives the ordered list of items the screen
 * receives.
 */
package com.ebay.gumtree.au

import categorylanding.AfsNativeDependency
import categorylanding.BannerItem
import categorylanding.CategoryNode
import categorylanding.FooterItem
import categorylanding.HeaderItem
import categorylanding.MyAdsRepository
import categorylanding.SearchBarItem
import com.ebay.app.R
import com.ebay.app.common.config.CategoryLandingScreenConfig

class CategoryLandingScreenSpec {
    companion object {
        @JvmStatic
        fun make(): CategoryLandingScreenConfig {
            return CategoryLandingScreenConfig.create {
                firstFilter = "cars.carbodytype"
                secondFilter = "cars.carmake"
                // The eight body type values and seven make values are passed as plain strings,
                // exactly as given.
                bodyTypes(
                        "coup", "sedan", "htchbck", "conv", "suv", "ute", "wagon", "vanmini"
                )
                makes(
                        "toyota", "holden", "ford", "nissan", "mitsubishi", "mazda", "honda"
                )

                // Items are passed in list order, and the two AfsNativeDependency entries differ
                // only in their first argument. Most items repeat the "18320" map key, so changing
                // the key means changing each of them too.
                nodes(
                    "18320" to listOf(
                            HeaderItem(0, "18320"),
                            MyAdsRepository(primaryRepository, secondaryRepository, "18320"),
                            SearchBarItem(),
                            BannerItem("18320"),
                            AfsNativeDependency(1, "18320"),
                            AfsNativeDependency(2, "18320"),
                            CategoryNode(R.string.AvailableCarsByType, carsRepository, carsCount, "18320"),
                            FooterItem.create()
                    )
                )
            }
        }
    }
}
