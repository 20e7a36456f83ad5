/*
 * Maps one entry of the filter list to the matching input composable. renderItem reads the entry
 * at an index and, for a RefineRowData, chooses by sourceId type and, for attributes, by attribute
 * type. Every widget gets a callback object that forwards edits to RefineViewModel, or to
 * openPicker for category and location rows. Callbacks are wrapped in remember, keyed on the
 * values they capture, so recomposition reuses them until those values change. The shared
 * errorState is written only by the two text entry callbacks, which store the negation of the flag
 * they receive.
 */
package com.drarotor.au.app.refinesearches.ui.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.AttributeType
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.refinesearches.ui.views.items.BodyTypePicker
import com.drarotor.au.app.refinesearches.ui.views.items.DoubleTextEntry
import com.drarotor.au.app.refinesearches.ui.views.items.DropdownItem
import com.drarotor.au.app.refinesearches.ui.views.items.ExternalLinkItem
import com.drarotor.au.app.refinesearches.ui.views.items.MakeModelList
import com.drarotor.au.app.refinesearches.ui.views.items.MultiLevelSearchableList
import com.drarotor.au.app.refinesearches.ui.views.items.PriceItem
import com.drarotor.au.app.refinesearches.ui.views.items.SearchableList
import com.drarotor.au.app.refinesearches.ui.views.items.SingleTextEntry
import com.drarotor.au.app.refinesearches.ui.views.items.SliderItem
import com.drarotor.au.app.refinesearches.ui.views.items.SwitchItem

/**
 * Holds references only. FiltersList builds a new instance for each row, and errorState is the
 * same MutableState that FiltersList reads to show or hide its buttons bar.
 */
class RefineItemRenderer(private val filtersList: List<RefineSource>,
                         private val openPicker: (String) -> Unit,
                         private val viewModel: RefineViewModel,
                         private val errorState: MutableState<Boolean>){

    /**
     * The index must lie within filtersList or the list lookup throws. Entries that are not
     * RefineRowData, and row types without a branch here, render nothing.
     */
    @Composable
    fun renderItem(index: Int) {
        when(val currItem = filtersList[index]) {
            is RefineRowData -> {
                when(currItem.sourceId.type) {
                    RefineSourceId.Type.CATEGORY -> {
                        // Keyed on openPicker and the row, so the click wrapper is rebuilt only
                        // when either changes. A click sends the row label to openPicker.
                        ExternalLinkItem(currItem.label, currItem.value, remember(openPicker, currItem) { RowPickerClick(openPicker, currItem) })
                    }
                    // Location rows behave exactly like category rows: an external link that opens
                    // the picker by the row label.
                    RefineSourceId.Type.LOCATION -> {
                        ExternalLinkItem(currItem.label, currItem.value, remember(openPicker, currItem) { RowPickerClick(openPicker, currItem) })
                    }
                    RefineSourceId.Type.MAX_DISTANCE -> {
                        // Slider steps come from textValue, with null entries dropped. An empty
                        // row value selects "0 KM". A value missing from the list gives index -1:
                        // for example, "7 KM" against ["5 KM", "10 KM"].
                        val supportedValues = currItem.getSupportedValues().mapNotNull { it.textValue }
                        // With no usable values the row is skipped entirely rather than shown
                        // empty.
                        if(supportedValues.isNotEmpty()) {
                            SliderItem(currItem.label,
                                supportedValues,
                                supportedValues.indexOf(getValueOrDefault(currItem, "0 KM")),
                                remember(viewModel) { ModelTextChange(viewModel) })
                        }
                    }
                    RefineSourceId.Type.PRICE -> {
                        val supportedValues = currItem.getSupportedValues().mapNotNull { it.labelText }
                        if(supportedValues.isNotEmpty()) {
                            var negotiablePrice = stringResource(R.string.any)
                            // The negotiable label is the labelText of the first supported value
                            // whose textValue is "true". Without such a value it keeps the
                            // R.string.any text.
                            val negotiableCondition = currItem.getSupportedValues().find { it.textValue == "true" }?.labelText
                            if(negotiableCondition != null) {
                                negotiablePrice = negotiableCondition
                            }
                            // "-1" marks an unset bound and is shown as the empty_string resource.
                            // For example, min "-1" and max "5000" give an empty start and "5000"
                            // as the end.
                            val startValue = if(currItem.min == "-1") {
                                stringResource(R.string.empty_string)
                            } else {
                                currItem.min
                            }
                            val endValue = if(currItem.max == "-1") {
                                stringResource(R.string.empty_string)
                            } else {
                                currItem.max
                            }
                            // The callbacks, in order, update the min price, max price and price
                            // type. The last slot gets NoOpAction, so that event does nothing.
                            PriceItem(currItem.label,
                                supportedValues,
                                negotiablePrice,
                                startValue,
                                endValue,
                                remember(viewModel) { ModelTextChangeAlt(viewModel) },
                                remember(viewModel) { ModelTextChangeAltTwo(viewModel) },
                                remember(viewModel) { ModelTextChangeAltThree(viewModel) },
                                NoOpAction
                            )
                        }
                    }
                    RefineSourceId.Type.AD_TYPE -> {
                        val supportedValues = currItem.getSupportedValues().mapNotNull { it.labelText }
                        if(supportedValues.isNotEmpty()) {
                            // Unlike attribute drop-downs, this lookup is case-sensitive: a stored
                            // "abc" does not match an "Abc" label and gives index -1.
                            DropdownItem(currItem.label,
                                supportedValues,
                                supportedValues.indexOf(getValueOrDefault(currItem, stringResource(R.string.any))),
                                remember(viewModel) { ModelSearchTextChange(viewModel) }
                            )
                        }
                    }
                    RefineSourceId.Type.REQUIRE_IMAGES -> {
                        // The switch gets the raw value string, falling back to the R.string.no
                        // text when it is empty. ModelFlagSetter passes the toggled flag to
                        // setRequireImages.
                        SwitchItem(currItem.label,
                            getValueOrDefault(currItem, stringResource(R.string.no)),
                            remember(viewModel) { ModelFlagSetter(viewModel) }
                        )
                    }
                    RefineSourceId.Type.NATIONWIDE_SHIPPING -> {
                        // The switch appears only when the view model reports nationwide shipping
                        // as available. Otherwise this row renders nothing.
                        if(viewModel.nationwideShippingAvailable) {
                            SwitchItem(currItem.label,
                                getValueOrDefault(currItem, stringResource(R.string.no)),
                                remember(viewModel) { ModelFlagSetterAlt(viewModel) }
                            )
                        }
                    }
                    RefineSourceId.Type.ATTRIBUTE -> {
                        // Attribute rows with no attributeName render nothing.
                        currItem.sourceId.attributeName?.let { attributeName ->
                            val supportedValues = currItem.getSupportedValues().mapNotNull { it.labelText }
                            when(currItem.getAttributeType()) {
                                AttributeType.DROP_DOWN -> {
                                    if(supportedValues.isNotEmpty()) {
                                        // Both sides are lowercased, so a stored "abc" selects the
                                        // "Abc" option, while the widget still shows the original
                                        // labels.
                                        val lowerCaseValues = supportedValues.map { it.lowercase() }
                                        DropdownItem(currItem.label,
                                            supportedValues,
                                            lowerCaseValues.indexOf(getValueOrDefault(currItem, stringResource(R.string.any)).lowercase()),
                                            remember(viewModel, attributeName) { ModelAttributeChange(viewModel, attributeName) }
                                        )
                                    }
                                }
                                AttributeType.SIMPLE_LIST -> {
                                    if(supportedValues.isNotEmpty()) {
                                        val currValue = getValueOrDefault(currItem, stringResource(R.string.any))
                                        // "Body Type" is shown as a plain picker, all other lists as searchable lists
                                        if(currItem.label == "Body Type") {
                                            // The picker gets an exact-match index, whereas
                                            // SearchableList in the other branch gets the value
                                            // string itself.
                                            BodyTypePicker(currItem.label,
                                                supportedValues,
                                                supportedValues.indexOf(currValue),
                                                updateBodyType = remember(viewModel, attributeName) { ModelAttributeChangeAlt(viewModel, attributeName) })
                                        } else {
                                            SearchableList(currItem.label,
                                                supportedValues,
                                                currValue,
                                                remember(viewModel, attributeName) { ModelAttributeChangeAltTwo(viewModel, attributeName) })
                                        }
                                    }
                                }
                                AttributeType.MULTILEVEL_LIST -> {
                                    val supportedValue = currItem.getMultiLevelItems()
                                    val dependentValue = currItem.dependentValue
                                    val dependentAttributeName = currItem.dependentAttributeName
                                    // An empty item list skips the row.
                                    if(supportedValue.isNotEmpty()) {
                                        val currValue = getValueOrDefault(currItem, stringResource(R.string.any))
                                        // With an empty dependentValue, items are matched by label
                                        // against the row value, ignoring case: "abc" selects the
                                        // item labelled "Abc". Otherwise they are matched by a
                                        // name equal to dependentValue. No match leaves
                                        // actualValue null, and indexOf then gives -1.
                                        val actualValue = if(dependentValue.isEmpty()) {
                                            supportedValue.find { it.label.lowercase() == currValue.lowercase() }
                                        } else {
                                            supportedValue.find { it.name == dependentValue }
                                        }
                                        // isMakeAndModel picks the widget. Both callback classes
                                        // forward the same way: their second argument becomes the
                                        // attribute value and their first the dependent value
                                        // passed to setDependentAttribute, together with the row
                                        // label.
                                        if(viewModel.isMakeAndModel(currItem.label, attributeName)) {
                                            MakeModelList(currItem.label,
                                                supportedValue,
                                                supportedValue.indexOf(actualValue),
                                                remember(viewModel, attributeName, dependentAttributeName, currItem) {
                                                    ModelAddressChange(viewModel, attributeName, dependentAttributeName, currItem)
                                                })
                                        } else {
                                            MultiLevelSearchableList(currItem.label,
                                                supportedValue,
                                                supportedValue.indexOf(actualValue),
                                                remember(viewModel, attributeName, dependentAttributeName, currItem) {
                                                    ModelNameParentChange(viewModel, attributeName, dependentAttributeName, currItem)
                                                })
                                        }
                                    }
                                }
                                AttributeType.TEXT_ENTRY -> {
                                    // An empty value falls back to the R.string.any text. The
                                    // unkeyed remember keeps the first ToggleStateSetter at this
                                    // position, tied to whichever errorState was passed at that
                                    // time.
                                    SingleTextEntry(currItem.label,
                                        getValueOrDefault(currItem, stringResource(R.string.any)),
                                        currItem.inputType,
                                        remember(viewModel, attributeName) { ModelUpdateValueChange(viewModel, attributeName) },
                                        remember { ToggleStateSetter(errorState) }
                                    )
                                }
                                AttributeType.DOUBLE_TEXT_ENTRY -> {
                                    // Unlike the other entries, the raw value is passed here, so
                                    // an empty value reaches the widget as empty.
                                    // ModelDoubleValueChange sends each update as both range ends.
                                    DoubleTextEntry(currItem.label,
                                        currItem.value,
                                        currItem.inputType,
                                        remember(viewModel, attributeName) { ModelDoubleValueChange(viewModel, attributeName) },
                                        remember { ErrorFlagSetter(errorState) }
                                    )
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
