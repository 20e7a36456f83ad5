/*
 * Builds label view data for a choice component from its common framed view data, constraints,
 * component value and location id. It returns null when the common view data or the component type
 * is missing. Only location fields get the chevron end icon and the location start icon.
 */
package adform.viewdata

import app.component.Component
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.velderex.uicomponents.R

internal fun Component.createChoiceViewData(): LabelViewData? {
        val commonViewData = this.toCommonViewData(isFramed = true) ?: return null

        val componentType = this.componentType ?: return null

        val validator = ConstraintMapper.toConstraints(this.constraintList)
        val endIcon = if (componentType == "LOCATION_FIELD") R.drawable.ic_chevron_right else null
        val startIcon = if (componentType == "LOCATION_FIELD") com.ebay.app.syi.R.drawable.ic_location_green else null
        val tag = FalconViewDataProvider.Mapper.getComponentValue(this)
        // The location id becomes the initial value as text; a missing attributes object or id
        // gives an empty string.
        val initValue = this.componentAttributes?.locationId?.toString()
            ?: ""
        return LabelViewData(commonViewData, validator, startIcon, endIcon, tag, initValue)
    }
