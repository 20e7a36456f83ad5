/*
 * Shows a dialog that offers three ways to start posting: create a new ad, continue a saved draft,
 * or use a category shortcut. onCreateDialog builds the presenter with the listener found from the
 * fragment arguments, then inflates the layout, binds the views and click handlers, and finally
 * calls presenter.onViewCreated. The view interface methods let the presenter control visibility,
 * titles and icons. Clicks and back presses are forwarded to the presenter. The views, the
 * listener tag and the presenter are all set in onCreateDialog.
 */
package com.ebay.app.postAd.fragments.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModelHelper
import presenters.PostAdDraftSelectionPresenter

/**
 * Custom dialog to allow user to continue with previous Ad postings or create a new one.
 */
class PostAdDraftSelectionDialog : BaseDialogFragment(), PostAdDraftSelectionPresenter.PostAdDraftSelectionView {

    private lateinit var createNewAdView: View
    private lateinit var createNewAdTitle: TextView
    private lateinit var createNewAdLabel: View
    private lateinit var savedDraftView: View
    private lateinit var savedDraftTitle: TextView
    private lateinit var shortcutCategoryView: View
    private lateinit var shortcutCategoryIcon: ImageView
    private lateinit var shortcutCategoryTitle: TextView
    /**
     * Holds the listener class name read from the arguments. It stays null when no arguments were
     * set.
     */
    private var listenerTag: String? = null

    /**
     * Assigned in onCreateDialog, so the click and key handlers rely on that method having run
     * first.
     */
    private lateinit var presenter: PostAdDraftSelectionPresenter

    /**
     * Resolves the listener through the base class with the stored tag and the expected type. A
     * null result is passed to the presenter unchanged.
     */
    private fun findSelectionListener(listenerTag: String?): DraftSelectionListener? {
        return findListener(listenerTag, DraftSelectionListener::class.java)
    }

    /**
     * The choice reported to DraftSelectionListener.onOptionSelected, one value per clickable row.
     */
    enum class Selection {
        CREATE_NEW_AD,
        SAVED_DRAFT,
        CATEGORY_SHORTCUT
    }

    companion object {

        fun newInstance(draftSelectionListener: DraftSelectionListener):
                PostAdDraftSelectionDialog {

            val dialog = PostAdDraftSelectionDialog()
            val args = Bundle()
            // Only the listener's class name goes into the bundle, not the instance. The listener
            // is resolved again from this name each time onCreateDialog runs.
            args.putString("draftSelectionListener", draftSelectionListener::class.java.name)
            dialog.arguments = args

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        arguments?.let {
            listenerTag = it.getString("draftSelectionListener")
        }
        presenter = PostAdDraftSelectionPresenter(this, findSelectionListener(listenerTag))

        // Setup the dialog
        val dialog = Dialog(requireContext(), R.style.ClassifiedsDialogStyle)
        // A title-less window must be requested before setContentView adds content. If the dialog
        // has no window, the step is skipped.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Override the back button
        dialog.setOnKeyListener { dialog, keyCode, event -> handleKeyEvent(dialog, keyCode, event) }

        // Add the view to the dialog
        activity?.layoutInflater?.let { inflater ->
            val inflatedView: View? = inflater.inflate(R.layout.post_ad_draft_selection_dialog, null)
            // All lateinit views are assigned before presenter.onViewCreated runs, because the
            // view methods that set visibility and text read them. Reading any of them earlier
            // would throw UninitializedPropertyAccessException.
            inflatedView?.let {
                createNewAdView = it.findViewById(R.id.create_new_ad)
                createNewAdView.setOnClickListener { view -> onCreateNewAdClicked(view) }
                createNewAdTitle = it.findViewById(R.id.create_new_ad_text)
                createNewAdLabel = it.findViewById(R.id.create_new_ad_label)

                savedDraftView = it.findViewById(R.id.saved_draft)
                savedDraftView.setOnClickListener { view -> onSavedDraftClicked(view) }
                savedDraftTitle = it.findViewById(R.id.saved_draft_title)

                shortcutCategoryView = it.findViewById(R.id.shortcut_category)
                shortcutCategoryView.setOnClickListener { view -> onShortcutCategoryClicked(view) }
                shortcutCategoryIcon = it.findViewById(R.id.icon_shortcut_category)
                shortcutCategoryTitle = it.findViewById(R.id.shortcut_category_text)

                // Notify presenter view was created
                presenter.onViewCreated()

                dialog.setContentView(it)
                dialog.setCancelable(true)
            }

        }

        return dialog
    }

    /**
     * Override back button press
     */
    private fun handleKeyEvent(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {

        // The back key is consumed on both its down and up events, but the presenter is told only
        // on ACTION_UP, so one press gives one onBackPressed call. Any other key returns false and
        // keeps the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.action == KeyEvent.ACTION_UP) presenter.onBackPressed()
                    return true
                }
            }
        }

        return false
    }

    private fun onCreateNewAdClicked(view: View): Unit =
        presenter.onCreateNewAdSelected()

    private fun onSavedDraftClicked(view: View) {
        // The saved-draft row is hidden before the presenter is told of the choice.
        PostAdViewModelHelper.hideView(savedDraftView)
        presenter.onSavedDraftSelected()
    }

    private fun onShortcutCategoryClicked(view: View): Unit =
        presenter.onCategoryShortcutSelected()

    override fun showCreateNewAdView() {
        createNewAdView.visibility = View.VISIBLE
    }

    override fun hideCreateNewAdLabel() {
        createNewAdLabel.visibility = View.GONE
    }

    override fun setCreateNewAdTitle(title: String) {
        createNewAdTitle.text = title
    }

    override fun hideSavedDraft() {
        savedDraftView.visibility = View.GONE
    }

    override fun setSavedDraftTitle(title: String) {
        savedDraftTitle.text = title
    }

    override fun showSavedDraft() {
        savedDraftView.visibility = View.VISIBLE
    }

    override fun hideShortcutCategory() {
        shortcutCategoryView.visibility = View.GONE
    }

    override fun showShortcutCategory() {
        shortcutCategoryView.visibility = View.VISIBLE
    }

    override fun setShortcutCategoryIcon(drawableRes: Int) {
        shortcutCategoryIcon.setImageResource(drawableRes)
    }

    override fun setShortcutCategoryTitle(titleRes: Int) {
        shortcutCategoryTitle.setText(titleRes)
    }

    /**
     * Requires the host activity to be a PostActivity. With any other host, or with no host, the
     * cast throws.
     */
    override fun dismissPostActivity() {
        (activity as PostActivity).closePostAd()
    }

    /**
     * Implemented by the host that opens this dialog. newInstance stores its class name so the
     * listener can be found again.
     */
    interface DraftSelectionListener {

        /**
         * A selection from the list has been made
         *
         * @param option The option selected
         */
        fun onOptionSelected(option: Selection)
    }
}
