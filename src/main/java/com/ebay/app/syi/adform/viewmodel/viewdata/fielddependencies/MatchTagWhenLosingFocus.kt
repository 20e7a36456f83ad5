package com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies

import com.ebay.app.syi.adform.viewmodel.firstOfType
import com.ebay.app.syi.adform.viewmodel.viewdata.GroupViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.TextViewData
import e8.ValueViewData

class MatchTagWhenLosingFocus(private val tag: String) : FieldDependency {
    /**
     * Starts false, so a field that is already filled on the first call never matches.
     */
    private var wasMatched = false

    override fun match(groupViewData: GroupViewData): ValueViewData? {
        val dependent = firstOfType(TextViewData::class, groupViewData) { it.tag == tag } ?: return null
        // Matches only on the call where isEmpty turns false after being true, while the field is visible
        val isCurrentlyMatched = !dependent.commonViewData.isEmpty && wasMatched && dependent.commonViewData.isVisible
        // Recorded on every call, even while hidden, so a field filled while hidden does not match
        // once shown.
        wasMatched = dependent.commonViewData.isEmpty
        return if (isCurrentlyMatched) {dependent} else null
    }
}
