/*
 * This bottom sheet shows the location rationale. Its cancel click, done click and dismissal are
 * all forwarded to a LocationRationalPresenter. When the presenter reports acceptance, the dialog
 * runs the callback that was stored by showWithCallback. Calling hide resets that callback to a
 * no-op, so a stale callback cannot fire after the sheet has been hidden.
 */
package com.ebay.app.homefeed.dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.ebay.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import presenters.LocationRationalPresenter

class HomeFeedLocationBottomSheetDialog(context: Context) : BottomSheetDialog(context), LocationRationalPresenter.View {

    private lateinit var presenter: LocationRationalPresenter
    private var acceptLocationRationalCallback: () -> Unit = {}

    init {
        initViews()
    }

    private fun initViews() {
        // The presenter must be assigned before the click handlers can fire, because they read
        // this lateinit field.
        presenter = LocationRationalPresenter(this)
        setContentView(R.layout.home_location_cta_bottom_sheet_inner)
        findViewById<View>(R.id.cancel)?.setOnClickListener(::onCancelClicked)
        findViewById<View>(R.id.done)?.setOnClickListener(::onDoneClicked)
        setOnDismissListener(::onDismissed)
    }

    private fun onDoneClicked(view: View) = presenter.onDone()

    private fun onCancelClicked(view: View) = presenter.onCancel()

    private fun onDismissed(di: DialogInterface) = presenter.onDismiss()

    override fun onLocationRationalAccepted() {
        acceptLocationRationalCallback()
    }

    override fun hide() {
        super.hide()
        // The callback is dropped here, so a later plain show() will no longer run the previous
        // caller's callback.
        acceptLocationRationalCallback = {}
    }

    fun showWithCallback(callback: () -> Unit) {
        // The callback is stored before show(), so an acceptance that happens while the sheet is
        // visible finds it already in place.
        acceptLocationRationalCallback = callback
        show()
    }
}
