/*
 * Builds a framed price editor from one OptionListViewData: a text field, a divider and an amount
 * field stacked vertically, with the data object holding the entered value and the selected
 * option. Child events arrive through the lifecycle owner taken from eventFlow. They update the
 * data, validation and divider colour here and are then passed on to eventFlow, some carrying the
 * text field's max length. Validation messages are not drawn here; they go upward as
 * HardValidationEvent, where a null message clears them.
 */
package com.ebay.app.syi.remote.viewprovider.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ebay.app.syi.R
import com.ebay.app.syi.remote.viewprovider.events.EventFlow
import com.ebay.app.syi.remote.viewprovider.events.FocusChangedEvent
import com.ebay.app.syi.remote.viewprovider.events.HardValidationEvent
import com.ebay.app.syi.remote.viewprovider.events.LengthRequestEvent
import com.ebay.app.syi.remote.viewprovider.events.PriceChangedEvent
import com.ebay.app.syi.remote.viewprovider.events.ValueChangedEvent
import com.ebay.app.syi.remote.viewprovider.events.getViewLifecycleOwner
import rg.OptionListViewData
import rg.ViewDataFactory
import tg.PriceError

class PriceField(context: Context, val priceViewData: OptionListViewData, val eventFlow: EventFlow) : LinearLayout(context, null, 0), ValidatableView {

    private val textField: View
    private val divider: View

    /**
     * Set from FocusChangedEvent and read by validate, so the focus colour outranks the error
     * colour on the divider.
     */
    private var anyChildFocused = false

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.framed_group_bg)
        setAddStatesFromChildren(true)

        val inflater = LayoutInflater.from(context)
        val viewLifecycle = eventFlow.getViewLifecycleOwner()

        textField = TextField(context, ViewDataFactory.textViewData(priceViewData.viewData), viewLifecycle)
        addView(textField)
        divider = inflater.inflate(R.layout.item_divider, this, false)
        addView(divider)
        addView(AmountField(context, ViewDataFactory.amountViewData(
                priceViewData.title,
                priceViewData.limit,
                priceViewData.options.map { it.name }
        ), viewLifecycle))

        // Runs once the children exist. The locked flag decides whether an enabled selection is
        // validated straight away.
        updateVisibility(priceViewData.textViewData.isLocked)

        viewLifecycle.registerObserver { event ->
            when (event) {
                is FocusChangedEvent -> {
                    setAnyChildFocused(event.isFocused)
                    // Focus changes only switch between the focus and default colours; the error
                    // colour comes back only on the next validate call.
                    divider.setBackgroundResource(if (event.isFocused) R.color.textview_focus_color else R.color.textview_default_color)
                }

                is PriceChangedEvent -> {
                    // The data is updated before updateVisibility runs and before maxLength is
                    // read, so the forwarded event carries the max length as it stands after the
                    // change.
                    priceViewData.updateValue(event.value)
                    updateVisibility(true)
                    eventFlow.fireEvent(event.copy(maxLength = priceViewData.textViewData.maxLength))
                }

                is ValueChangedEvent -> {
                    priceViewData.setValue(event.value)
                    // Silent changes store the value without validating, so no HardValidationEvent
                    // is fired for them.
                    if (!event.isSilent) {
                        validate()
                    }
                    eventFlow.fireEvent(event)
                }

                is LengthRequestEvent -> eventFlow.fireEvent(event.withMaxLength(priceViewData.textViewData.maxLength))

                else -> eventFlow.fireEvent(event)
            }
        }
    }

    fun setAnyChildFocused(anyFocused: Boolean) {
        this.anyChildFocused = anyFocused
    }

    private fun updateVisibility(disableValidation: Boolean) {
        val selectedOption = priceViewData.selectedOption
        // The text field and its divider show when no option is selected or the selected one is
        // enabled. A disabled selection hides both.
        val error = if (selectedOption == null || selectedOption.isEnabled) View.VISIBLE else View.GONE
        divider.visibility = error
        textField.visibility = error

        if (priceViewData.selectedOption == null) {
            // With no selection, the first PriceError in the validation data is reported; if there
            // is none, nothing is fired.
            val message = priceViewData.validationData?.errors?.mapNotNull { it as? PriceError }?.firstOrNull() ?: return
            val hardValidationData = HardValidationEvent(message.message)
            eventFlow.fireEvent(hardValidationData)
        } else {
            // A visible field is validated only when disableValidation is true. Otherwise a null
            // message clears any error shown above.
            if (error == View.VISIBLE && disableValidation) {
                validate()
            } else {
                val errorMessage = HardValidationEvent(null)
                eventFlow.fireEvent(errorMessage)
            }
        }
    }

    override fun matchesId(id: String): Boolean {
        return id == priceViewData.id
    }

    override fun showError(errorMessage: String) {
        // Marks the text field data as in error and sends the message upward without running
        // validate.
        priceViewData.textViewData.setError(true)
        val errorEvent = HardValidationEvent(errorMessage)
        eventFlow.fireEvent(errorEvent)
    }

    override fun validate(): String? {
        val message = priceViewData.validate()
        val errorEvent = HardValidationEvent(message)
        eventFlow.fireEvent(errorEvent)
        // isActivated holds the error state so the colour choice below can read it. Focus still
        // outranks it, so a focused invalid field keeps a focus-coloured divider.
        textField.isActivated = message != null
        val color = when {
            anyChildFocused -> R.color.textview_focus_color
            textField.isActivated -> R.color.textview_error_color
            else -> R.color.textview_default_color
        }
        divider.setBackgroundResource(color)
        // A null return means the value passed validation.
        return message
    }
}
