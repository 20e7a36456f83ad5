/*
 * Holds the selected nvic for a car-series field and the list of candidate vehicles, both in
 * Compose state so the field recomposes when either changes. Reads and writes of value and
 * displayValue go through selectedNvic. selectedSeries finds the vehicle with that nvic and
 * returns its "Series" attribute. renderView hands this object to CarSeriesField. validate checks
 * the nvic against the first format rule and sets the invalid flag on commonViewData to match.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata.motors

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.motors.carseries.CarSeriesField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.GlobalVisibleUpdater
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo2
import e8.CommonViewData
import e8.ValueViewData
import f8.FieldValidator
import f8.FormatRule

data class CarSeriesViewData(
    private val vehicleInfoListState: MutableState<List<VehicleInfo2>>,
    private val selectedNvicInit: String?,
    override val commonViewData: CommonViewData,
    override val validator: FieldValidator?,
    private val globalVisibleUpdater: GlobalVisibleUpdater?,
) : ValueViewData {
    private val selectedNvicState: MutableState<String?> = mutableStateOf(selectedNvicInit)
    override var value: Any?
        get() = selectedNvic
        set(value) {
            // Input that is not a String, null included, leaves the current nvic unchanged instead
            // of clearing it.
            selectedNvic = value as? String ?: selectedNvic
        }

    /**
     * Null when no vehicle has the selected nvic or the match has no "Series" attribute; if nvics
     * repeat, the first vehicle in the list wins.
     */
    override val selectedSeries: String?
        get() = vehicleInfoList.firstOrNull { it.nvic == selectedNvic }?.attributes?.firstOrNull { it.name == "Series" }?.value

    override val displayValue: Any?
        get() = selectedNvic

    var selectedNvic: String?
        get() = selectedNvicState.value
        set(value) {
            selectedNvicState.value = value
        }

    var vehicleInfoList: List<VehicleInfo2>
        get() = vehicleInfoListState.value
        set(value) {
            vehicleInfoListState.value = value
        }

    val isNvicEmpty: Boolean
        get() = selectedNvic.isNullOrBlank()

    @Composable
    override fun renderView(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        CarSeriesField(this, eventFlow)
    }

    override fun validate(): String? {
        // With no validator or no FormatRule, validation passes and the invalid flag is left as it
        // was.
        val formatRule = validator?.rules?.filterIsInstance<FormatRule>()?.firstOrNull() ?: return null
        // A null nvic is checked as an empty string, so a required-format rule can still report
        // it.
        val error = formatRule.format(selectedNvic ?: "")
        commonViewData.setInvalid(error != null)
        return error
    }
}
