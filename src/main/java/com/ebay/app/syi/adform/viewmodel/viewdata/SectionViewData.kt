/*
 * Describes a form section header that is drawn by passing this object to sectionField, with a
 * title and an optional description. It holds no form value.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.dynamicviews.sectionField
import com.ebay.app.syi.adform.ui.events.EventFlow
import formdata.CommonViewData
import formdata.ViewData

class SectionViewData(override val commonViewData: CommonViewData,
                           val title: String,
                           val description: String?
) : ViewData{
    @Composable
    override fun render2(eventFlow: EventFlow) {
        renderContent(eventFlow = eventFlow)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun renderContent(eventFlow: EventFlow){
        sectionField(viewData = this)
    }

    /**
     * Sections hold no input, so reads always give null and assignments are ignored.
     */
    override var value: Any?
        get() = null
        set(value) {}

}
