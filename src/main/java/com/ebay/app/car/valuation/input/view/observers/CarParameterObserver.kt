/*
 * Reacts to each new CarParameterGroup by updating the fragment's car parameter section. The
 * section is shown only when the group has items, the fragment's adapter is refreshed, and the
 * section button is enabled from isSelectable. When the group reports a failed item, a dialog
 * opens whose Retry and Cancel buttons call back into the same CarValuationInputViewModel the
 * fragment gets through viewModels.
 */
package com.ebay.app.car.valuation.input.view.observers

import viewutils.ButtonUtils
import android.app.Dialog
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ebay.app.car.valuation.input.view.CarValuationInputFragment
import com.ebay.app.car.valuation.input.viewmodel.CarParameterGroup
import com.ebay.app.car.valuation.input.viewmodel.CarValuationInputViewModel
import com.ebay.app.car.valuation.input.viewmodel.ServiceErrorType
import com.ebay.app.common.utils.AppDialogBuilder

class CarParameterObserver(private val fragment: CarValuationInputFragment) : Observer<CarParameterGroup> {

    /**
     * Resolved lazily from the fragment's own ViewModelStore, so it is the fragment's instance,
     * provided first use happens while the fragment is attached.
     */
    private val viewModel by fragment.viewModels<CarValuationInputViewModel>()
    private val adapter = fragment.carParameterAdapter

    override fun onChanged(carParameterGroup: CarParameterGroup) {
        // A detached fragment has no context, so the update is dropped before any view or dialog
        // is touched.
        val context = fragment.context ?: return
        val binding = fragment.binding?.carValuationParameterSection

        binding?.root?.visibility = if (carParameterGroup.itemCount > 0) View.VISIBLE else View.GONE

        // Reads back the visibility just set, so the adapter is notified only while the section is
        // shown.
        if (binding?.root?.visibility == View.VISIBLE) {
            adapter.notifyDataSetChanged()
        }

        binding?.button?.let { ButtonUtils.setEnabled(it, carParameterGroup.isSelectable) }
        // error found, need to show dialog and give user options to retry or cancel.
        val errorIndex = carParameterGroup.getErrorItemIndex()
        // Only an index above zero opens the dialog, which keeps errorIndex - 1 below at 0 or
        // more.
        if (errorIndex > 0) {
            val item = carParameterGroup.item(errorIndex)
            // lateinit lets the button lambdas refer to the dialog before it is assigned; they
            // only run after show.
            lateinit var dialog: Dialog
            // The !! throws if the item at the error index has no errorInfo, and the when must
            // cover every ServiceErrorType.
            val message = when (item.errorInfo!!.errorType) {
                ServiceErrorType.NetworkError -> ERROR_MESSAGE_NETWORK
                ServiceErrorType.ServerReturnError -> ERROR_MESSAGE_GENERIC
            }
            dialog = AppDialogBuilder(context)
                .message(message)
                .positiveButton("Retry") {
                    viewModel.retryToLoadCarParameters()
                    dialog.cancel()
                }
                .negativeButton("Cancel") {
                    // An error at index 3 passes 2, the index just before the failed item.
                    viewModel.resetSelectionIndex(errorIndex - 1, 0)
                    dialog.cancel()
                }
                .create()
            dialog.show()
        }
    }

    companion object {
        private const val ERROR_MESSAGE_NETWORK = "Network is not available, please retry or cancel"
        private const val ERROR_MESSAGE_GENERIC = "Service Error, please retry or cancel."
    }
}
