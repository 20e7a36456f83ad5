/*
 * Models the maximum-distance refine chip: a string chip whose source id is one shared
 * MAX_DISTANCE id, and whose title and unit text come from app resources.
 */
package com.ebay.app.search.chips.models

import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchMetaData
import app.config4.AppConfig
import search.chips.StringChip

open class DistanceRefineChip @JvmOverloads constructor(
    item: String?,
    private val searchMetaData: SearchMetaData?,
    private val appConfig: AppConfig = AppConfig.getInstance()) :
    StringChip(item) {

    override fun getSourceId(): RefineSourceId {
        return MAX_DISTANCE_SOURCE_ID
    }

    override fun getTitle(): String {
        return AppInstance.getInstance().getString(R.string.maximumDistance)
    }

    /**
     * Adds the distance unit after the base label, so a base label of 10 becomes 10, a space, then
     * the unit string; a null or empty base label yields null, not a bare unit.
     */
    override fun getValueLabel(): String? {
        val valueLabel = super.getValueLabel()
        return if (valueLabel.isNullOrEmpty()) {
            null
        } else {
            "$valueLabel ${AppInstance.getInstance().getString(R.string.distanceUnit)}"
        }
    }

    /**
     * Two chips are equal only when the base chip comparison holds and both carry equal
     * searchMetaData.
     */
    override fun equals(other: Any?): Boolean {
        return (other is DistanceRefineChip && super.equals(other) && searchMetaData == other.searchMetaData)
    }

    companion object {
        private val MAX_DISTANCE_SOURCE_ID = RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null)
    }
}
