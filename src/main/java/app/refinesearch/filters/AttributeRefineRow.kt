/*
 * Base for rows backed by one AttributeData. The attribute's name serves as the key and the
 * source-id detail, its display string as the label, and the value comes from the search
 * parameters' attributes map under that name.
 */
package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchParameters

internal abstract class AttributeRefineRow(
    context: Context,
    protected val attribute: AttributeData
) : StringRefineSource(context) {
    override val key2: String
        get() = attribute.name

    override fun getUnit(): String = ""

    override fun getSubtitle(): String = ""

    override fun getSourceId(): RefineSourceId = RefineSourceId(
        RefineSourceId.Type.ATTRIBUTE, attribute.name
    )

    override fun getLabel(): String = attribute.displayString ?: ""

    override fun parseValue(searchParameters: SearchParameters): String {
        // A missing or non-string entry gives an empty string.
        return searchParameters.attributes.get(attribute.name) as? String ?: ""
    }
}
