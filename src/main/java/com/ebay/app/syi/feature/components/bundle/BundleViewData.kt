package com.ebay.app.syi.feature.components.bundle

import android.annotation.SuppressLint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData

import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField

import validation.CompositeValidator

import app.viewdata.addon.AddOnViewData

import logging.Logger

/**
 * Form field model for choosing one bundle from a fixed list of options. Selection is kept only as
 * an id in Compose state, and the chosen option is resolved from that id on every read. Rendering
 * picks a carousel or a vertical list, and both write selectedId on tap. Validation is a no-op,
 * and setValue2 ignores its input.
 */
data class BundleViewData(
    private val commonViewData: CommonViewData,
    private val bundleOptionList: List<BundleOptionViewData>,
    private val selectedIdInit: String?,
    private val isCarousel: Boolean
) : ValidatableFormField {

    override val viewData: CommonViewData get() = commonViewData

    /**
     * With no rules and a validate that always returns null, this field never blocks form
     * submission.
     */
    override val validationRules: CompositeValidator? get() = null

    override fun validate(): String? {
        return null
    }

    /**
     * Unlike availableSelectedOption, value and currentValue still return the selected option when
     * it is purchased.
     */
    override val value: Any? get() = selectedOption

    override val currentValue: Any? get() = selectedOption

    /**
     * Values pushed by the form are ignored; the selection changes only through selectedId.
     */
    override fun setValue2(value: Any?) {
        // Do nothing
    }

    val bundleOptions: List<BundleOptionViewData>
        get() = bundleOptionList

    /**
     * Resolved by id on each read; an id that matches no option gives null.
     */
    val selectedOption: BundleOptionViewData?
        get() = bundleOptionList.firstOrNull {
            it.id == selectedId
        }

    /**
     * Declared in the class body, this state is not part of the data class's equals or copy, so a
     * copy starts again from selectedIdInit.
     */
    private val selectedIdState = mutableStateOf(selectedIdInit)

    var selectedId: String?
        get() = selectedIdState.value
        set(value) {
            selectedIdState.value = value
        }


    @Composable
    override fun renderEvent(eventFlow: EventFlow) = render(eventFlow)

    /**
     * The form's raw value is the option name, not its id or title.
     */
    override val rawValue: String? get() = selectedOption?.name

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        if (isCarousel) {
            BundleHorizontalField(
                viewData = this@BundleViewData,
                eventFlow = eventFlow
            )
        } else {
            BundleField(
                viewData = this@BundleViewData,
                eventFlow = eventFlow
            )
        }
    }

    /**
     * Only add-ons marked include-in-bundle-only are labelled; with option titles "Gold" and
     * "Silver" containing the add-on, the text becomes "INCLUDED WITH GOLD & SILVER BUNDLE", and
     * with no matching option the add-on is left unchanged.
     */
    fun addIncludedLabel(addOnViewData: AddOnViewData) {
        Logger.instance.log("Update exclude string")
        if (addOnViewData.isIncludeInBundleOnly) {
            val included = bundleOptionList.filter {
                it.includedAddOns.contains(addOnViewData.viewData.id)
            }.map {
                it.title.uppercase()
            }
            if (included.isNotEmpty()) {
                addOnViewData.setDisableStr("INCLUDED WITH ${included.joinToString(" & ")} BUNDLE")
            }

        }
    }
}
