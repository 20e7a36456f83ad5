/*
 * Turns a CAPI dependent attribute into DependentAttributeData, keyed by each parent option's text
 * and holding the values allowed under that parent.
 */
package app.refinesearch.models

import com.drarotor.au.app.refinesearches.models.DependentAttributeData
import com.velderex.network.api.capi.model.DependentAttribute

/**
 * Mapper for making [DependentAttributeData] from a [DependentAttribute] from CAPI.
 */
class DependentAttributeMapper{

    /**
     * A null attribute or null value list yields empty data, entries whose parent has no text are
     * skipped, and a null child list is stored as empty.
     */
    fun map(dependentAttribute: DependentAttribute?): DependentAttributeData {

        val data = DependentAttributeData()

        dependentAttribute?.dependentSupportedValues?.forEach {
            it.supportedValue?.textValue?.let { parentText->
                data.putOptions(parentText, it.getSupportedValues().orEmpty())
            }
        }

        return data
    }

}
