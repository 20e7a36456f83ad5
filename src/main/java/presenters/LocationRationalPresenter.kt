package presenters

/**
 * Presenter of the location rationale sheet (written from its one caller,
 * com.ebay.app.homefeed.dialogs.HomeFeedLocationBottomSheetDialog): "done" accepts the rationale
 * and closes the sheet, "cancel" only closes it; a dismiss needs nothing more, the sheet is already
 * gone.
 */
class LocationRationalPresenter(private val view: View) {

    interface View {
        fun onLocationRationalAccepted()
        fun hide()
    }

    fun onDone() {
        view.onLocationRationalAccepted()
        view.hide()
    }

    fun onCancel() {
        view.hide()
    }

    fun onDismiss() {
    }
}
