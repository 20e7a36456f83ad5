/*
 * A Material text input that keeps a TextViewData in step with what the user types and reports
 * each change, focus shift, validation result and icon or field tap as events on an EventFlow. The
 * init block inflates the layout and applies the starting value, validation, input mode and icons
 * before it attaches listeners. From then on every edit goes through onTextChanged: optional price
 * formatting, storing the value, a ValueChanged event, validate(), and a StateChanged event on the
 * first edit after focus is gained. validate() picks between ErrorChanged and ProgressChanged
 * events from the data's own check and its length rule.
 */
package com.ebay.app.syi.remote.viewprovider.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.ebay.app.syi.R
import com.ebay.app.syi.remote.viewdataprovider.findFirstMatch
import com.ebay.app.syi.remote.viewprovider.events.EndIconClicked
import com.ebay.app.syi.remote.viewprovider.events.ErrorChanged
import com.ebay.app.syi.remote.viewprovider.events.EventFlow
import com.ebay.app.syi.remote.viewprovider.events.FieldClicked
import com.ebay.app.syi.remote.viewprovider.events.FocusChanged
import com.ebay.app.syi.remote.viewprovider.events.ProgressChanged
import com.ebay.app.syi.remote.viewprovider.events.StateChanged
import com.ebay.app.syi.remote.viewprovider.events.ValueChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import details.SyiDetailsModel
import kotlin.math.min
import viewdata.LengthRule
import viewdata.RuleUtils
import viewdata.TextViewData

class TextField(
    context: Context,
    val textViewData: TextViewData,
    private val eventFlow: EventFlow,
) : FrameLayout(context, null, 0), ValidatableView {

    val layout: TextInputLayout
    val editText: TextInputEditText
    private var isFocused = false

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.textfield, this, true)

        layout = findViewById(R.id.text_field_layout)
        setLabel(textViewData.field().label())
        layout.setBackgroundResource(R.drawable.textfield_white_bg)
        // Lets this frame's drawable state follow its children, such as the edit text's focus.
        isAddStatesFromChildren = true

        textViewData.prefix()?.let { prefix ->
            layout.setPrefixText("$prefix ")
            layout.setPrefixTextColor(
                context.resources.getColorStateList(R.color.global_type_base, null)
            )
        }
        editText = findViewById(R.id.text_field_edit_text)
        // The text is set before the TextWatcher is attached, so this initial value does not run
        // onTextChanged.
        editText.setText(textViewData.value())
        // Fires ValueChanged for the initial value with the focused flag set to true.
        notifyValueChanged(true)

        if (textViewData.field().validateOnStart()) {
            validate()
        }

        if (textViewData.isNumeric()) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
        }

        if (textViewData.isMultiline()) {
            // ORs with any type already set, so a numeric field that is also multiline keeps its
            // number class bits too.
            editText.inputType = editText.inputType or
                    InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
            editText.setLines(6)
            TextFieldUtils.setMultiline(editText)
        }

        textViewData.endIconRes()?.let { iconRes ->
            layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
            layout.setEndIconDrawable(ResourcesCompat.getDrawable(context.resources, iconRes, null))
        }

        textViewData.endIconTint()?.let { colorRes ->
            layout.setEndIconTintList(ColorStateList.valueOf(context.getColor(colorRes)))
        }

        // The listener's parameter hides the field, so the qualified name is needed to update the
        // class's flag.
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
            eventFlow.fireEvent(FocusChanged(isFocused))
            this@TextField.isFocused = isFocused
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var sanitisedInput = s.toString()

                if (textViewData.isPriceFormat()) {
                    val formatted = formatPrice(sanitisedInput)
                    if (formatted != sanitisedInput) {
                        // setText re-enters onTextChanged. The nested call sees text that is
                        // already formatted and stops reformatting, so it goes only one level
                        // deep. It stores and validates the value, and this outer call then
                        // repeats those steps with the same value.
                        editText.setText(formatted)
                        sanitisedInput = formatted
                        // Puts the cursor at the end, so the next digit is added on the right.
                        editText.setSelection(formatted.length)
                    }
                }
                textViewData.setValue(sanitisedInput)
                notifyValueChanged(false)

                validate()

                // Set when focus is gained, so StateChanged fires once on the first edit after
                // focusing and not again until focus returns.
                if (isFocused) {
                    notifyState()
                    isFocused = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }
        })

        setEditable(textViewData.isEditable())

        layout.setEndIconOnClickListener {
            eventFlow.fireEvent(EndIconClicked())
        }

        setOnClickListener {
            eventFlow.fireEvent(FieldClicked(textViewData, this))
        }
    }

    /**
     * Also matches when any SyiDetailsModel under this field's details model has a field with the
     * given id.
     */
    override fun matchesId(id: String) = id == textViewData.id() || isUiInDetailPage(id)

    private fun isUiInDetailPage(fieldId: String): Boolean {
        return textViewData.detailsModel()?.findFirstMatch<SyiDetailsModel> {
            it.field().id() == fieldId
        } != null
    }


    /**
     * Strips the dots and one leading zero, then puts the last two digits after a new dot. Typing
     * 1 after "0.05" gives "0.051", then "0051", then "051", then "0.51". "12.345" gives "123.45".
     * Deleting down to "0.0" gives "0.00".
     */
    private fun formatPrice(unformattedAmount: String): String {
        val unformattedIntAmount =
            unformattedAmount
                .replace(".", "")
                .removePrefix("0")
        val sanitisedAmount =
            when (unformattedIntAmount.length) {
                0 -> {
                    "0.00"
                }

                1 -> {
                    "0.0$unformattedIntAmount"
                }

                2 -> {
                    "0.$unformattedIntAmount"
                }

                else -> {
                    unformattedIntAmount.substring(
                        0,
                        unformattedIntAmount.length - 2,
                    ) + "." +
                        unformattedIntAmount.substring(unformattedIntAmount.length - 2)
                }
            }

        return sanitisedAmount
    }

    fun getComponentType(): String = textViewData.field().componentType()

    /**
     * Marks the field invalid and shows the message. The data's own error value is left as it is.
     */
    override fun showError(errorMessage: String) {
        textViewData.field().setInvalid(true)
        eventFlow.fireEvent(ErrorChanged(errorMessage))
    }

    override fun validate(): String? {
        // Clears a shown error, if there is one
        fun clearError(): String? {
            if (textViewData.error() != null) {
                eventFlow.fireEvent(ErrorChanged(null))
            }
            return null
        }

        var error = textViewData.validate()
        val lengthRule = textViewData.rule()
        if (error == null && lengthRule == null) {
            return clearError()
        }
        if (error != null && RuleUtils.isMissing(lengthRule)) {
            eventFlow.fireEvent(ErrorChanged(error))
            return error
        }
        // No error and a usable length rule: progress is always sent, and the field's invalid flag
        // follows the over-limit result.
        if (error == null && !RuleUtils.isMissing(lengthRule)) {
            val progress = createProgress(lengthRule!!)
            eventFlow.fireEvent(progress)
            textViewData.field().setInvalid(progress.text.overLimit)
            return if (progress.text.overLimit) progress.text.message else null
        }
        // Reached when an error comes with a length rule that is not missing, or when there is no
        // error and the rule is non-null but counts as missing. Going over the limit wins over the
        // validation error unless a remote error exists. In that case the limit message is
        // returned.
        val progress = createProgress(lengthRule!!)
        if (progress.overLimit && textViewData.remoteError() == null) {
            textViewData.field().setInvalid(true)
            eventFlow.fireEvent(progress)
            error = progress.text.message
        } else {
            eventFlow.fireEvent(ErrorChanged(error))
        }
        return error
    }

    /**
     * Stores the value first, then setText runs the TextWatcher, which may reformat the price,
     * stores the value again and validates.
     */
    fun setEditText(content: String) {
        textViewData.setValue(content)
        editText.setText(content)
    }

    private fun notifyValueChanged(isInputFocused: Boolean) {
        eventFlow.fireEvent(ValueChanged(textViewData.value(), isInputFocused))
    }

    private fun notifyState() {
        eventFlow.fireEvent(StateChanged(textViewData.field().state()))
    }

    private fun createProgress(lengthRule: LengthRule): ProgressChanged {
        val length = textViewData.value().length
        // Capped at 100. For example, 50 characters with a max length of 200 gives 25.
        val percentage = min(100, (100 * length) / lengthRule.maxLength())
        val text = lengthRule.textFor(length)

        return ProgressChanged(text, percentage, text.overLimit)
    }

    fun setEditable(isEditable: Boolean) {
        editText.isEnabled = isEditable
    }

    fun setLabel(label: String?) {
        layout.hint = label
    }

    /**
     * When editing is disabled, touches are kept from the child and go to this frame, so its click
     * listener fires FieldClicked.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (editText.isEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            true
        }
    }
}
