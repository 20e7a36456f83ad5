/*
 * Holds one refine-search field: its label, current and dependent values, bounds, keyboard type
 * and suffix, plus an attribute type and supported values set through RefineSource after
 * construction. Because those two live in the class body, the data-class equals, hashCode, copy
 * and toString ignore them, so a copy starts as DROP_DOWN with no supported values.
 */
package app.refinesearch.models

import androidx.compose.ui.text.input.KeyboardType
import com.drarotor.au.app.refinesearches.models.AttributeType
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.velderex.network.api.capi.model.SupportedValue

/**
 * This model is used to persist information about a refineField
 */
data class RefineRowData(
    override val sourceId: RefineSourceId,
    val label: String,
    var value: String,
    var dependentValue: String,
    val attributeName: String,
    val dependentAttributeName: String,
    var max: String = "",
    var min: String = "",
    var inputType: KeyboardType = KeyboardType.Text,
    val valueSuffix: String = ""
) : RefineSource {

    private var attributeType: AttributeType = AttributeType.DROP_DOWN
    private var supportedValues: List<SupportedValue> = mutableListOf()
    /**
     * Empty multiLevelItems list; row data has no multi-level items
     */
    private var multiLevelItems: MutableList<MultiLevelItem> = mutableListOf()

    /**
     * Returns the live list itself, so items a caller adds stay on this row.
     */
    override fun getMultiLevelItems(): MutableList<MultiLevelItem> {
        return multiLevelItems
    }

    override fun setAttributeType(attributeType: AttributeType) {
        this.attributeType = attributeType
    }

    fun getAttributeType(): AttributeType {
        return this.attributeType
    }

    override fun setSupportedValues(options: List<SupportedValue>) {
        this.supportedValues = options
    }

    fun getSupportedValues(): List<SupportedValue> {
        return supportedValues
    }
}
