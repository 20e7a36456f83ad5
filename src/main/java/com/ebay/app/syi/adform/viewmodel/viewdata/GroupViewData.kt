/*
 * Groups child field data under one common descriptor and renders them together through
 * GroupField, passing the event flow down. The group holds no value of its own, and setValue
 * ignores its input. Only a group whose fieldType is "PRICE_FIELD" produces posting data, which
 * createPricePostingData builds from this group.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.group.GroupField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import formdata.ViewData

class GroupViewData(
    private val children: List<ViewData>,
    private val commonViewData: CommonViewData
) : ViewData {
    /**
     * Free text kept in Compose state through getText and setText. It is separate from the posting
     * value and is left out of equality and the hash.
     */
    private val text = mutableStateOf<String?>(null)
    override fun setValue(value: Any?) {}
    override fun getPostingValue(): Any? {
        return if (getCommonViewData().fieldType == "PRICE_FIELD") {
            createPricePostingData(this)
        } else null
    }
    override fun getCommonViewData(): CommonViewData = commonViewData

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        GroupField(this, eventFlow)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupViewData) return false

        return children == other.children &&
                commonViewData == other.commonViewData
    }

    override fun hashCode(): Int {
        var result = children.hashCode()
        result = 31 * result + commonViewData.hashCode()
        return result
    }

    override fun toString(): String {
        return "GroupViewData(children=$children, commonViewData=$commonViewData)"
    }

    fun getChildren(): List<ViewData> = children

    fun getText(): String? = text.value

    fun setText(s: String?) {
        text.value = s
    }


}
