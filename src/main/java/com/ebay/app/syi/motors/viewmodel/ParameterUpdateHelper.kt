/*
 * Refreshes the dependent fields of a vehicle form from remote lookups.
 * getUpdatingCarParameterFlows chooses the selection, series and price fields whose dependencies
 * are met, that carry URL parameter info and that still lack data. For each one it builds a
 * request from the form's dependency values. Each response is parsed and written back into its
 * field by applyResponse. updateCarParameters is the entry point: it refreshes dependents and
 * merges the other page's values, then collects every request flow in the given scope.
 */
package com.ebay.app.syi.motors.viewmodel

import com.ebay.app.syi.adform.viewmodel.collectDependencyValues
import com.ebay.app.syi.adform.viewmodel.filterSatisfiedDependents
import com.ebay.app.syi.adform.viewmodel.mergeFromOtherPage
import com.ebay.app.syi.adform.viewmodel.updateDependents
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.motors.regolookupresult.toGeoPoint
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper
import app.vehicle.params.VehicleParameterResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ml.LocationInfo
import adform.viewdata.GroupViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.toOptionViewData
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import app.motors.vehicleinfo.CarSeriesViewData
import app.motors.vehicleinfo.VehiclePriceViewData
import app.motors.vehicleinfo.toCarSeriesOptionFromRequest

/**
 * The callback receives each field whose request flow fails.
 */
class ParameterUpdateHelper(private val falconPapiRepository: FalconPapiRepository, private val notifyingWhenOneFlowFail: (FormField)-> Unit) {

    private fun isIncomplete(viewData: FormField): Boolean {
        // Any other field type counts as complete, and fields that already hold data are not
        // fetched again.
        return viewData is SingleSelectionViewData && viewData.options.isEmpty() ||
                viewData is CarSeriesViewData && viewData.vehicleInfoList.isEmpty() ||
                viewData is VehiclePriceViewData && viewData.priceRange == null
    }

    private fun applyResponse(viewData: FormField, response: JsonElement?) {
        // An array response feeds option or series lists. Anything else is read as a location for
        // the price field.
        val responseList = response as? JsonArray
        if (responseList != null) {
            //filter out invalid response
            val providers = responseList.mapNotNull { element ->
                val jsonHelper = JsonHelper.mapper
                // Entries that are null or fail to parse are skipped, so one bad entry does not
                // discard the others.
                if (element != null) {
                    try {
                        jsonHelper.gson.fromJson(element, VehicleParameterResponse::class.java)
                    } catch (ex: JsonSyntaxException) {
                        null
                    }
                } else {
                    null
                }
            }
            if (viewData is SingleSelectionViewData) {
                // When keys repeat, only the first option with that key is kept.
                viewData.optionsState.value = providers.mapNotNull {
                    it.toOptionViewData()
                }.distinctBy { it.key }
            } else if (viewData is CarSeriesViewData) {
                // The whole series list is replaced. An array response for a price field changes
                // nothing.
                viewData.vehicleInfoList = providers.mapNotNull {
                    it.toCarSeriesOptionFromRequest()
                }
            }
        } else {
            val jsonHelper = JsonHelper.mapper
            val locationInfo: LocationInfo? = if (response != null) {
                try {
                    jsonHelper.gson.fromJson(response, LocationInfo::class.java)
                } catch (ex: JsonSyntaxException) {
                    null
                }
            } else {
                null
            }
            // The price range is set only when the location has both coordinates, and only on a
            // price field.
            locationInfo?.toGeoPoint()?.let {
                if (viewData is VehiclePriceViewData) {
                    viewData.priceRange = it
                }
            }
        }
    }

    /**
     * The returned flows are cold, so no request starts until something collects them.
     */
    fun getUpdatingCarParameterFlows(root: FormField):List<Flow<JsonElement?>> {
        return root
            //Every parameterViewData can only be updated when all dependent field are satisfied.
            .filterSatisfiedDependents()
            .mapNotNull {
                when(it) {
                    is SingleSelectionViewData, is CarSeriesViewData, is VehiclePriceViewData -> it
                    else -> null
                }
            }//only these three types have updating dependents
            .filter { it.viewData.urlParameterInfo != null }
            .filter { isIncomplete(it) }
            .let { currentViewData->
                val parameterMap = root.collectDependencyValues()
                 currentViewData.map { formItemData ->
                     val urlParameterInfo = formItemData.viewData.urlParameterInfo!!
                     // Each entry maps a request key to a dependency name. A dependency with no
                     // collected value is sent as an empty string.
                     val requestParameters = urlParameterInfo.parameterMap.mapValues { (_, value) ->
                         parameterMap[value] ?: ""
                     }
                     falconPapiRepository.getCarParameters(
                         urlParameterInfo.url,
                         requestParameters).onEach {
                         // The field is updated as a side effect of each emission.
                         applyResponse(formItemData, it)
                     }.catch {
                         // Report the failure and emit a placeholder so the combined flow still completes
                         notifyingWhenOneFlowFail(formItemData)
                         // The placeholder is emitted downstream of onEach, so it never reaches
                         // applyResponse and leaves the field as it was.
                         emit(JsonPrimitive(""))
                     }
                 }}
    }

    fun updateCarParameters(root: FormField, theOtherRoot: GroupViewData?, trigger: CommonViewData, scope: CoroutineScope) {
        // Dependents are updated and the other page is merged first, so the field selection and
        // parameter values reflect the trigger.
        root.updateDependents(trigger)
        root.mergeFromOtherPage(theOtherRoot)
        // combine collects all flows together and throws its values away. The useful work happens
        // in each flow's onEach.
        getUpdatingCarParameterFlows(root).let { flows->
            combine(flows) {}.launchIn(scope)
        }
    }

}
