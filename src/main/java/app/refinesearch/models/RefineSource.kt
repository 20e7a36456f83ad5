package app.refinesearch.models

import com.drarotor.au.app.refinesearches.models.AttributeType
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.velderex.network.api.capi.model.SupportedValue

/**
 * A source of refine options: its id, attribute type,
 * supported values and multi-level items.
 */
interface RefineSource {
    val sourceId: RefineSourceId
    fun setAttributeType(attributeType: AttributeType)
    fun setSupportedValues(options: List<SupportedValue>)
    /**
     * Returns a mutable list, so callers may change the source's items in place.
     */
    fun getMultiLevelItems(): MutableList<MultiLevelItem>
}
