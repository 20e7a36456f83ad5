/*
 * Base for rows that contain an EditText, which the subclass supplies through getInputView. bind
 * and onViewAttached set a focus listener and replace the debounced text subscription.
 * onViewDetached removes the listener, hides the keyboard if the field has focus, and disposes the
 * subscription. Gaining focus posts a FocusChangeEvent. Settled text that passes isValid posts a
 * RalvoLiaRowTextChangedEvent with the adapter position.
 */
package app.refine.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import landavex.FocusChangeEvent
import landavex.RalvoLiaRowTextChangedEvent
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import logging.Logger
import refine2.DrawerRow
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class TextInputViewHolder(view: View) : BaseRefineViewHolder(view) {

    companion object {
        private val TAG2 = Logger.tagFor(TextInputViewHolder::class.java)
    }

    /**
     * Holds at most one live text subscription; each new subscription disposes the previous one.
     */
    private var subscription: Disposable? = null

    private val focusListener = View.OnFocusChangeListener { _, focused ->
        if (focused) {
            EventBus.getDefault().post(FocusChangeEvent(adapterPosition))
        }
    }

    private fun subscribeTextChanges() {
        // With the default null input view nothing is subscribed.
        val view = getInputView() ?: return
        moveCursorToEnd(view)
        // bind and onViewAttached can both run for the same view. Without this, each text change
        // would be reported once per subscription.
        subscription?.dispose()
        // Text changes are debounced before they are reported
        subscription = RxTextView.afterTextChangeEvents(view)
            .debounce(
                200L,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()
            )
            .map { it.view().text }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { handleTextChanged(it?.toString().orEmpty()) }
    }

    private fun moveCursorToEnd(textView: EditText) {
        // Places the cursor after the last character of the current text.
        textView.setSelection(textView.text.length)
    }

    private fun handleTextChanged(newText: String) {
        Logger.d(TAG2, "TextChanged")
        if (isValid(newText)) {
            EventBus.getDefault().post(
                RalvoLiaRowTextChangedEvent(adapterPosition, newText)
            )
        }
    }

    override fun bind(data: DrawerRow) {
        super.bind(data)
        getInputView()?.setOnFocusChangeListener(focusListener)
        subscribeTextChanges()
    }

    /**
     * Re-subscribes on attach because onViewDetached disposed the previous subscription.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        getInputView()?.setOnFocusChangeListener(focusListener)
        subscribeTextChanges()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        getInputView()?.setOnFocusChangeListener(null)
        getInputView()?.let { editText ->
            if (editText.hasFocus()) {
                val imm =
                    editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }
        subscription?.dispose()
    }

    /**
     * The default accepts every text; SearchViewHolder overrides this to filter through its
     * binder.
     */
    protected open fun isValid(text: String): Boolean = true

    protected open fun getInputView(): EditText? = null
}
