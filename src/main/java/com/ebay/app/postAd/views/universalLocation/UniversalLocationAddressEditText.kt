/*
 * Wraps an address text field and a clear button in one view and routes clicks, editor actions and
 * focus changes to an AddressEntryPresenter. The public setters go through that presenter, while
 * the internal setters write straight to the field, so the presenter decides what is shown. Text
 * changes come out as two streams: a mapped one fed to the presenter and a separate one returned
 * to callers.
 */
package com.ebay.app.postAd.views.universalLocation

import addressentry.AddressEntryPresenter
import Wg.e_2
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.R
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.postAd.utils.LocationViewState
import io.reactivex.Observable

class UniversalLocationAddressEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var addressEditText: MaterialEditText
        private set
    private val mappedAddressChanges: Observable<CharSequence>
    private val addressChanges: Observable<CharSequence>
    private val addressPresenter: AddressEntryPresenter
    private var clearButton: ImageView

    init {
        // Inflating with this as the root attaches the layout, so both children are found through
        // the returned view.
        val view = View.inflate(context, R.layout.universal_location_address_view, this)
        addressEditText = view.findViewById(R.id.universal_address_entry)
        mappedAddressChanges = e_2.a(addressEditText)
            .map { it.c().text }

        // Text changes without the value emitted on subscription
        addressChanges = e_2.d(addressEditText)
            .d()

        // Built only after mappedAddressChanges is assigned, since the presenter takes that
        // stream. The listeners below are attached afterwards, so they never run against an unset
        // presenter.
        addressPresenter = AddressEntryPresenter(this, mappedAddressChanges)
        clearButton = view.findViewById(R.id.universal_address_clear)

        clearButton.setOnClickListener { addressPresenter.onClearClicked() }
        addressEditText.setOnEditorActionListener { _, actionId, _ -> addressPresenter.onEditorAction(actionId) }
        addressEditText.setOnFocusChangeListener { _, hasFocus -> addressPresenter.onFocusChanged(hasFocus) }
    }

    fun hideKeyboard() {
        ToastUtils.hideKeyboard(context, addressEditText)
    }

    /**
     * Reads the field directly, without going through the presenter.
     */
    fun getAddressString() = addressEditText.text.toString()

    fun getAddressTextChanges() = addressChanges

    fun setAddress(addressString: String) {
        addressPresenter.setAddress(addressString)
    }

    internal fun setAddressString(addressString: String) {
        addressEditText.setText(addressString)
    }

    fun setError(errorString: String?) {
        addressPresenter.setError(errorString)
    }

    internal fun setErrorText(text: String?) {
        addressEditText.error = text
    }

    internal fun setHelperText(helperText: String) {
        addressEditText.setHelperText(helperText)
    }

    internal fun setHelperTextAlwaysShown(alwaysShown: Boolean) {
        addressEditText.setHelperTextAlwaysShown(alwaysShown)
    }

    fun setLocationViewState(locationViewState: LocationViewState) {
        addressPresenter.setLocationViewState(locationViewState)
    }
}
