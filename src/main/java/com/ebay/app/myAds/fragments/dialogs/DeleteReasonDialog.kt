/*
 * Shows a dialog asking why an ad is being deleted. When the dialog resumes, it loads reasons from
 * DeleteReasonRepository on an IO thread and shows each one as a radio button. Delete starts
 * disabled. Choosing the reason whose id matches the configured comment reason shows a comment
 * box, and Delete then needs a non-blank comment; any other reason enables Delete at once. Both
 * buttons write the choice into the callback Bundle from newInstance, pass it to the listener
 * named in that Bundle, and dismiss the dialog. If loading fails, the dialog becomes a plain
 * confirmation with Delete enabled.
 */
package com.ebay.app.myAds.fragments.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup

import com.ebay.app.R
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.fragments.dialogs.DialogListeners
import com.ebay.app.myAds.repositories.DeleteReasonRepository
import com.ebay.core.networking.rx.ApiResponseObserverBuilder

import io.reactivex.disposables.CompositeDisposable

import model.DeleteAdListener
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.JvmStatic

class DeleteReasonDialog : BaseDialogFragment(), View.OnClickListener {
    private lateinit var reasonsRadio: RadioGroup
    private lateinit var commentInput: EditText
    private lateinit var progressBar: ProgressBar
    private lateinit var notifyOnDeleteCheck: CheckBox
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Shared Bundle that onClick fills and returns to the listener; onClick force-unwraps it, so
     * the dialog must be built through newInstance.
     */
    private var callbackObject: Bundle? = null
    /**
     * Stays null until a reason is checked, and after a failed load, so onClick then sends no
     * reason id.
     */
    private var selectedReason: DeleteAdListener? = null
    /**
     * Holds the reason-loading subscription; it is cleared in onPause so a late response cannot
     * touch views while paused.
     */
    private val disposables = CompositeDisposable()

    /**
     * Forwards only the final text to onCommentChanged; the other two callbacks are required by
     * TextWatcher and do nothing.
     */
    private inner class CommentTextWatcher : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {}

        override fun afterTextChanged(editable: Editable) {
            onCommentChanged(this@DeleteReasonDialog, editable.toString())
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {}
    }

    private val commentWatcher = CommentTextWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        layoutInflater = inflater
        // Reads the Bundle that newInstance stored under the same key.
        callbackObject = arguments?.getBundle("mCallbackObject")
        val dialogLayout: View =
            inflater.inflate(com.ebay.app.R.layout.delete_survey_dialog, contentFrame)
        contentFrame.visibility = View.VISIBLE
        progressBar = dialogLayout.findViewById(com.ebay.app.R.id.progressBarGetReasons)
        reasonsRadio = dialogLayout.findViewById(com.ebay.app.R.id.list_reasons)
        notifyOnDeleteCheck =
            dialogLayout.findViewById(com.ebay.app.R.id.notify_on_delete_checkbox)
        progressBar.visibility = View.VISIBLE
        notifyOnDeleteCheck.visibility = View.VISIBLE
        commentInput = dialogLayout.findViewById(com.ebay.app.R.id.input_comment)
        // Caps the comment at a length taken from resources, so typing past the limit is dropped,
        // not rejected later.
        val filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                resources.getInteger(
                    com.ebay.app.R.integer.max_length_comment_delete
                )
            )
        )
        commentInput.filters = filters
        titleView.setText(com.ebay.app.domain.vip.R.string.delete_ad_reason_title)
        titleView.setTextSize(17f)
        positiveButton.visibility = View.VISIBLE
        // Disabled until a reason is checked or loading fails.
        positiveButton.isEnabled = false
        positiveButton.setText(com.ebay.app.R.string.Delete)
        positiveButton.setOnClickListener(this)
        negativeButton.visibility = View.VISIBLE
        negativeButton.isEnabled = true
        negativeButton.setText(com.ebay.app.R.string.Cancel)
        negativeButton.setOnClickListener(this)
        neutralButton.visibility = View.GONE
        neutralButton.isEnabled = false
        return view
    }

    override fun onPause() {
        super.onPause()
        // Drops any load still in flight; onResume starts a fresh one, so reasons reload on every
        // resume.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        disposables.add(
            DeleteReasonRepository.getInstance()
                .deleteReasons
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ApiResponseObserverBuilder.singleObserver<List<DeleteAdListener>> {
                    onSuccess = {
                        progressBar.visibility = View.GONE
                        populateReasons(it!!)
                    }
                    // Falls back to a plain confirmation: the radio list is hidden and Delete is
                    // enabled with no reason selected.
                    onError = {
                        progressBar.visibility = View.GONE
                        titleView.setText(R.string.deleteAdTitle)
                        reasonsRadio.visibility = View.GONE
                        messageView.setText(R.string.deleteAdMessage)
                        messageView.visibility = View.VISIBLE
                        positiveButton.isEnabled = true
                    }
                })
        )
    }

    private fun populateReasons(deleteReasons: List<DeleteAdListener>) {
        var buttonId = 1337 //Some arbitrary integer...not 0 or -1

        // Clears earlier buttons so a reload on resume does not show duplicates.
        reasonsRadio.removeAllViews()
        // Detaches the listener while buttons are rebuilt, so setting isChecked below does not run
        // onReasonChecked.
        reasonsRadio.setOnCheckedChangeListener(null)
        for (deleteReason in deleteReasons) {
            var radio = layoutInflater.inflate(
                com.ebay.app.R.layout.delete_item_reasons,
                contentFrame,
                false
            ) as RadioButton
            radio.text = deleteReason.getLabel()
            // The tag holds the reason so onReasonChecked can recover it from the checked button.
            radio.tag = deleteReason
            // Ids count up from the start value, so each button in the group gets a distinct id
            // that onReasonChecked can look up.
            radio.id = buttonId
            reasonsRadio.addView(radio)
            // Restores a previous choice only when the loaded object is the same instance, since
            // === compares identity.
            radio.isChecked = deleteReason === selectedReason
            if (selectedReason == null && !TextUtils.isEmpty("")) {
                if ("" == deleteReason.getId()) {
                    radio.isChecked = true
                    selectedReason = deleteReason
                    positiveButton.isEnabled = true
                }
            }
            buttonId++
        }
        // Attached only after every button exists, so later taps by the user reach
        // onReasonChecked.
        reasonsRadio.setOnCheckedChangeListener { group, checkedId ->
            onReasonChecked(this, group, checkedId)
        }
    }

    private fun updateSubmitButton(comment: String) {
        // Whitespace-only input counts as empty; for example, "  " disables Delete and " ok "
        // enables it.
        positiveButton.isEnabled = comment.trim().isNotEmpty()
    }

    override fun onClick(view: View) {
        // Stays BUTTON_POSITIVE for any view id that is neither dialog button.
        var whichButton: Int = DialogInterface.BUTTON_POSITIVE
        when (view.id) {
            com.ebay.app.R.id.dialog_button_positive -> whichButton =
                DialogInterface.BUTTON_POSITIVE
            com.ebay.app.R.id.dialog_button_negative -> whichButton =
                DialogInterface.BUTTON_NEGATIVE
        }
        // Both Delete and Cancel record the reason, so the listener must check whichButton to tell
        // them apart.
        if (selectedReason != null) {
            callbackObject!!.putString("deleteIdReason", selectedReason!!.getId())
            // The comment is sent only for the comment reason, even if the hidden box still holds
            // text.
            if (selectedReason!!.getId() ==
                DefaultAppConfig.getInstance().getCommentDeleteReasonId()
            ) {
                callbackObject!!.putString("deleteReasonComment", commentInput.text.toString())
            }
        }
        // Always written, even when no reason was chosen.
        callbackObject!!.putBoolean("notifyOnDelete", notifyOnDeleteCheck.isChecked)
        val listener = findListener(
            callbackObject!!.getString("listener"),
            DialogListeners.OnButtonClickListener::class.java
        )
        // The listener is looked up by the name stored in the Bundle; if none is found, the dialog
        // still dismisses without a callback.
        listener?.onClick("deleteReasonDialog", whichButton, callbackObject)
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(callbackObject: Bundle): DeleteReasonDialog {
            val dialog = DeleteReasonDialog()
            val bundle = Bundle()
            bundle.putBundle("mCallbackObject", callbackObject)
            dialog.arguments = bundle
            return dialog
        }

        private fun onReasonChecked(dialog: DeleteReasonDialog, group: RadioGroup, checkedId: Int) {
            // Marks the button checked and reads its reason from the tag set in populateReasons.
            val radio = group.findViewById<RadioButton>(checkedId)
            radio.isChecked = true
            dialog.selectedReason = radio.tag as DeleteAdListener
            val needToShowComment =
                dialog.selectedReason!!.getId() ==
                        DefaultAppConfig.getInstance().getCommentDeleteReasonId()
            // For the comment reason, Delete depends on the text already typed, which may be
            // non-empty if the user switches back to this reason.
            if (needToShowComment) {
                dialog.commentInput.visibility = View.VISIBLE
                dialog.commentInput.addTextChangedListener(dialog.commentWatcher)
                dialog.commentInput.requestFocus()
                dialog.updateSubmitButton(dialog.commentInput.text.toString())
            } else {
                // Removing the watcher stops edits to the hidden box from changing the button
                // state; the other reason enables Delete at once.
                dialog.commentInput.removeTextChangedListener(dialog.commentWatcher)
                dialog.commentInput.visibility = View.GONE
                dialog.positiveButton.isEnabled = true
            }
        }

        private fun onCommentChanged(dialog: DeleteReasonDialog, comment: String) =
            dialog.updateSubmitButton(comment)
    }
}
