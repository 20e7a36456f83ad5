/*
 * Holds one ad's image link, title, category and post date, and draws them through AdField when
 * asked to display.
 */
package com.ebay.app.syi.feature.components.ad

import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.components.ad.view.AdField
import e8.CommonViewData
import e8.ViewData

data class AdViewData(
    override val commonViewData: CommonViewData,
    val imageUrl: String?,
    val title: String,
    val category: String,
    val postDate: String?,
) : ViewData {

    /**
     * Keeps no state: reads always give null and writes are dropped.
     */
    override var savedState: Any?
        get() = null
        set(_) {}

    @Composable
    override fun display(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        AdField(data = this)
    }
}
