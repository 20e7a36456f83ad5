/*
 * Turns server form responses into a tree of view data for the posting form. Each public getter
 * wraps a repository flow in a small custom Flow. Its collector passes every emitted SyiResponse
 * through the Mapper companion and forwards the result, so mapping happens only when the flow is
 * collected, once per emission. The Mapper builds a root group from the response's components and
 * sends each component to a converter chosen by its type. Unknown types and components without
 * common view data are dropped. It also reads component values and default options, removes
 * duplicate selection options and builds length-based soft validation.
 */
package com.ebay.app.syi.adform.viewmodel

import app.viewdata.addon.addOnViewData
import com.ebay.app.syi.R
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.repository.GetSyiUiDataRequest
import com.ebay.app.syi.feature.components.bundle.createBundleViewData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper
import app.component.Component
import app.component.ComponentAttributes
import app.component.SoftValidation
import app.component.SyiResponse
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import app.fieldrules.BooleanFlagUpdater
import app.fieldrules.FieldRule2
import app.fieldrules.FirstFieldFinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.ad.ui.toAdViewData
import ui.markdown.parseParagraphs
import ui.markdown.toBannerViewData
import ui.components.models.FeatureSelectionOption
import app.adform.landanor.toLandaNorViewData
import app.motors.vehicleinfo.toVehiclePriceViewData
import app.motors.vehicleinfo.toCarSeriesViewData
import app.motors.vehicleinfo.toVehicleInfoViewData
import adform.viewdata.BooleanViewData
import adform.viewdata.CheckboxViewData
import adform.viewdata.toDateRangeViewData
import adform.viewdata.GroupViewData
import adform.viewdata.LengthValidationData
import adform.viewdata.toPriceComponent
import adform.viewdata.SelectionOption
import adform.viewdata.toCategoryViewData
import adform.viewdata.createChoiceViewData
import adform.viewdata.toMultipleSelectionViewData
import adform.viewdata.createMultipleTextInputViewData
import adform.viewdata.createTextViewData
import adform.viewdata.toAddOnViewData
import adform.viewdata.toChoiceViewData
import adform.viewdata.toDateViewData
import adform.viewdata.toDropdownViewData
import adform.viewdata.toGroupViewData
import adform.viewdata.toMarkdownViewData
import adform.viewdata.toSoftValidationRule

/**
 * Maps the [SyiResponse] flows of [FalconPapiRepository] into flows of [GroupViewData].
 */
class FalconViewDataProvider(private val falconPapiRepository: FalconPapiRepository) {

    /**
     * The request and the usingLocal flag go to the repository unchanged. Nothing runs until the
     * returned flow is collected, and each collection starts a new collection of the repository
     * flow.
     */
    fun getViewData(
        getSyiUiDataRequest: GetSyiUiDataRequest,
        usingLocal: Boolean
    ): Flow<GroupViewData> = ViewDataFlow(
        falconPapiRepository.getListingByCategory(
            getSyiUiDataRequest = getSyiUiDataRequest,
            usingLocal = usingLocal
        )
    )

    /**
     * Draft responses go through the same Mapper.toViewData as listing responses, with no
     * draft-specific handling.
     */
    fun getDraftAdViewData(usingLocal: Boolean): Flow<GroupViewData> = DraftAdViewDataFlow(
        falconPapiRepository.getDraftAd(usingLocal = usingLocal)
    )

    /**
     * Collecting this flow collects upstream through a mapping collector. Upstream exceptions and
     * cancellation therefore reach whoever called collect.
     */
    private class ViewDataFlow(private val upstream: Flow<SyiResponse>) : Flow<GroupViewData> {
        override suspend fun collect(collector: FlowCollector<GroupViewData>) {
            upstream.collect(ViewDataCollector(collector))
        }
    }

    private class ViewDataCollector(private val collector: FlowCollector<GroupViewData>) : FlowCollector<SyiResponse> {
        /**
         * Mapping runs in the upstream's emitting coroutine before the downstream emit, so a slow
         * downstream suspends the upstream emission.
         */
        override suspend fun emit(value: SyiResponse) {
            val mapped = Mapper.toViewData(value)
            collector.emit(mapped)
        }
    }

    private class DraftAdViewDataFlow(private val upstream: Flow<SyiResponse>) : Flow<GroupViewData> {
        override suspend fun collect(collector: FlowCollector<GroupViewData>) {
            upstream.collect(DraftAdViewDataCollector(collector))
        }
    }

    /**
     * Behaves exactly like ViewDataCollector.
     */
    private class DraftAdViewDataCollector(private val collector: FlowCollector<GroupViewData>) : FlowCollector<SyiResponse> {
        override suspend fun emit(value: SyiResponse) {
            val mapped = Mapper.toViewData(value)
            collector.emit(mapped)
        }
    }

    /**
     * The companion is named Mapper and holds only stateless functions, so the collectors call it
     * by name without needing a provider instance.
     */
    companion object Mapper {

        /**
         * Null components give an empty root group. Components that createComponent cannot map are
         * skipped, so there may be fewer children than components. The root's common data is
         * fixed, with "root" identifiers and no frame.
         */
        fun toViewData(syiResponse: SyiResponse): GroupViewData = GroupViewData(
            children = syiResponse.components?.mapNotNull { createComponent(it) } ?: emptyList(),
            commonViewData = CommonViewData("root", null, "root", isFramed = false)
        )

        /**
         * Never returns null: a missing localityName or value gives an empty string.
         */
        fun getComponentValue(component: Component): String {
            // Handle location field specifically, which uses localityName instead of value
            if (component.componentType == "LOCATION_FIELD") {
                return component.componentAttributes?.localityName ?: ""
            }

            // A value with no string form also gives an empty string.
            return component.value?.toStringOrNull() ?: ""
        }

        /**
         * Gets the distinct selection options from a list of feature options
         */
        fun List<FeatureSelectionOption?>.distinctOptions(): List<SelectionOption> {
            // Null entries, and options missing an id or description, are removed before
            // duplicates are checked.
            val mappedOptions = mapNotNull { option ->
                option?.toOption()
            }
            val seenKeys = HashSet<String?>()
            // HashSet.add returns false for a key it has already seen, so only the first option
            // for each key is kept and order is preserved. For example, keys a, b, a give a, b.
            return mappedOptions.filter { seenKeys.add(it.key) }
        }

        /**
         * Extracts the value from the JSON value of the component attributes
         */
        fun extractValue(componentAttributes: ComponentAttributes): String? =
            componentAttributes.defaultOption?.toFeatureSelectionOption()?.toOption()?.key
                ?: componentAttributes.defaultOption?.toStringOrNull()

        /**
         * Converts a JSON element to a FeatureSelectionOption if possible
         */
        private fun JsonElement.toFeatureSelectionOption(): FeatureSelectionOption? {
            // Only a JSON object can describe an option. Primitives, arrays and JSON null give
            // null here, and extractValue then falls back to the element's plain string form.
            val jsonObject = when (this) {
                is JsonObject -> this
                else -> return null
            }

            // A JsonSyntaxException during binding gives null instead of propagating.
            return try {
                JsonHelper.mapper.gson.fromJson(
                    jsonObject,
                    FeatureSelectionOption::class.java
                )
            } catch (_: JsonSyntaxException) {
                null
            }
        }

        /**
         * Converts a FeatureSelectionOption to a SelectionOption if both fields are non-null
         */
        private fun FeatureSelectionOption.toOption(): SelectionOption? {
            // An option needs both an id and a description. For example, an option with id "3" and
            // no description maps to null, so distinctOptions drops it and extractValue falls back
            // to the raw string.
            val id = id ?: return null
            val description = description ?: return null
            return SelectionOption(id, description)
        }

        /**
         * Dispatch uses the type taken from the built common view data. If that data cannot be
         * built, or the type is not listed, the result is null and toViewData leaves the component
         * out.
         */
        fun createComponent(component: Component): FormField? {
            val commonViewData = component.toCommonViewData() ?: return null
            return when (commonViewData.componentType) {
                "DATE_FIELD", "DATE_FIELD_V2" -> component.toDateViewData()
                "DATE_RANGE_FIELD" -> component.toDateRangeViewData()
                "SECTION", "GROUP" -> component.toGroupViewData()
                "LOCATION_FIELD" -> component.createChoiceViewData()
                "SINGLE_SELECTION_FIELD" -> when (component.componentAttributes?.componentSubType) {
                    "SERIES_FIELD" -> component.toCarSeriesViewData()
                    else -> component.toDropdownViewData()
                }
                "MULTIPLE_SELECTION_FIELD" -> component.toMultipleSelectionViewData()
                "PRICE_SUGGESTION" -> component.toLandaNorViewData()
                "TEXT_FIELD",
                "ATTRIBUTE_DETAILS",
                "TEXT_AREA" -> component.createTextViewData()
                "VEHICLE_PRICE_INFO",
                "VEHICLE_PRICE_INFO_M" -> component.toVehiclePriceViewData()
                "CHECKBOX_FIELD" -> {
                    // A missing value, or one that gives no boolean, leaves the checkbox
                    // unchecked.
                    val isFree = component.value?.toBooleanOrNull() ?: false
                    // Only the checkbox named freeShippingCheckbox gets a field rule, which pairs
                    // a FirstFieldFinder with a BooleanFlagUpdater. Every other checkbox gets no
                    // dependency list.
                    val dependencies = when (component.name) {
                        "freeShippingCheckbox" -> {
                            val finder = FirstFieldFinder()
                            val updater = BooleanFlagUpdater()
                            listOf(FieldRule2(finder, updater))
                        }

                        else -> null
                    }

                    // Checkboxes are always framed, whatever framing the common view data carried.
                    val checkboxCommonData = commonViewData.copy(
                        isFramed = true,
                        dependencyList = dependencies
                    )
                    CheckboxViewData(
                        commonViewData = checkboxCommonData,
                        currentValueInit = isFree
                    )
                }
                "SPECIAL_INFO_FIELD",
                "TIP",
                "INFO_BOX" -> component.toMarkdownViewData()
                "VEHICLE_INFO" -> component.toVehicleInfoViewData()
                "CATEGORY_FIELD" -> component.toCategoryViewData()
                "PRICE_FIELD" -> createPriceField(component, commonViewData)
                "ADD_ON_MODAL" -> component.toAddOnViewData()
                "MULTIPLE_TEXT_FIELD" -> component.createMultipleTextInputViewData()
                "LISTING_AD" -> component.toAdViewData()
                "LEARN_MORE" -> component.toBannerViewData()
                "UPLOAD_FIELD" -> component.toChoiceViewData()
                "BOOLEAN_FIELD" -> {
                    // The toggle starts from the enabled attribute rather than the component
                    // value, and is off if that is missing. takeIf gives the shipping icon only to
                    // the field named offerShipping and null to all others. richTextInfo is parsed
                    // into paragraphs only when it is present.
                    BooleanViewData(
                        commonViewData = commonViewData.copy(isFramed = true),
                        currentValueInit = component.componentAttributes?.enabled ?: false,
                        leadingIcon = R.drawable.ic_shipping.takeIf { commonViewData.name == "offerShipping" },
                        markdownDocument = component.componentAttributes?.richTextInfo
                            ?.parseParagraphs()
                    )
                }
                "ADD_ON" -> component.addOnViewData()
                "BUNDLE_SELECTION" -> component.createBundleViewData()
                else -> null
            }
        }

        /**
         * Builds three length stages. If the input or any single stage is missing, the whole
         * result is null rather than a partial list.
         */
        fun toSoftValidation(softValidation: SoftValidation?): LengthValidationData? {
            if (softValidation == null) {
                return null
            }

            // Only the min stage is built to report a failure when its rule matches.
            val minRule = softValidation.min.toSoftValidationRule(reportFailureIfRuleMatched = true) ?: return null
            val mediumRule = softValidation.medium.toSoftValidationRule() ?: return null
            // The good stage starts where the medium stage ends
            val goodRule = softValidation.good
                ?.copy(length = mediumRule.length)
                .toSoftValidationRule(usedForMaxLength = true) ?: return null

            // Stages are ordered min, medium, good, and only good is marked for max length. For
            // example, a good rule sent with length 200 and a medium length of 50 ends up with
            // length 50.
            return LengthValidationData(
                lengthValidationItems = listOf(
                    minRule,
                    mediumRule,
                    goodRule,
                )
            )
        }

        /**
         * Passes the common view data that createComponent has already built on to
         * toPriceComponent, along with the component.
         */
        private fun createPriceField(
            component: Component,
            commonViewData: CommonViewData
        ): FormField? {
            return toPriceComponent(component, commonViewData)
        }
    }
}
