/*
 * Base for refine options bound to one attribute: the title, source id and current value are all
 * read from the attribute, with empty strings when the display string or parameter value is null.
 */
package app.search.refine

import com.ebay.app.common.models.AttributeData
import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchParameters

abstract class AttributeRefineOption(protected val attributeData: AttributeData) : ValueRefineOption() {

    override fun getTitle(): String = attributeData.displayString ?: ""

    override fun getSourceId(): RefineSourceId = RefineSourceId(RefineSourceId.Type.ATTRIBUTE, attributeData.name)

    override fun computeValue(searchParameters: SearchParameters): String {
        return searchParameters.attributes[attributeData.name] ?: ""
    }
}
