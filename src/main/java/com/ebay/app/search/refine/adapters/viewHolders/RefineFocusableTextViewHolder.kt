/*
 * Shared base for refine rows that hold an editable text field. A focus listener posts a focus
 * event with the row's adapter position. A debounced text stream posts a text-changed event
 * whenever the subclass accepts the new text. Subclasses supply the field through getEditText and
 * the filter through acceptsText. bind and onAttach install the listener and restart the stream,
 * while onDetach removes the listener, hides the keyboard if the field is focused and disposes the
 * stream.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import ae.RxTextView
import io.reactivex.schedulers.Schedulers
import S8.Logger2
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import t7.RefineFocusEvent
import t7.RefineTextChangedEvent
import v7.ItemData
import java.util.concurrent.TimeUnit

abstract class RefineFocusableTextViewHolder(itemView: View): RefineBaseViewHolder(itemView) {
    companion object {
        private val logTag = Logger2.tagFor(RefineFocusableTextViewHolder::class.java)
    }

    /**
     * Holds the live text stream; it is disposed before each resubscribe and in onDetach.
     */
    private var textSubscription: Disposable? = null

    /**
     * Only gaining focus posts an event; losing focus is ignored, and adapterPosition is read at
     * that moment.
     */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) EventBus.getDefault().post(RefineFocusEvent(adapterPosition))
    }

    /**
     * With the default null, every text step is skipped: no listener, no stream, no keyboard
     * hiding.
     */
    protected open fun getEditText(): EditText? = null

    protected open fun acceptsText(text: String): Boolean {
        return true
    }

    private fun listenToTextUpdates() {
        getEditText()?.let { textView ->
            textView.moveCursorToEnd()
            // bind and onAttach both reach this method, so disposing first keeps one row from
            // running two streams that post duplicate events.
            textSubscription?.dispose()
            // Edits arriving 50 ms apart produce a single event 200 ms after the last one.
            textSubscription = RxTextView.afterTextChangeEvents(textView)
                .debounce(200, TimeUnit.MILLISECONDS, Schedulers.io())
                .map {
                    it.view().text
                }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // A null text is sent on as an empty string.
                    notifyTextChanged(it?.toString().orEmpty())
                }
        }
    }

    private fun EditText.moveCursorToEnd() {
        setSelection(text.length)
    }

    @Suppress("ImplicitNullableNothingType")
    private fun notifyTextChanged(newText: String) {
        Logger2.log(logTag, "TextChanged")
        // Rejected text is logged but never posted.
        if(acceptsText(newText)) EventBus.getDefault().post(RefineTextChangedEvent(adapterPosition, newText))
    }

    override fun bind(data: ItemData<*>) {
        super.bind(data)

        getEditText()?.onFocusChangeListener = focusListener
        listenToTextUpdates()
    }

    override fun onAttach() {
        super.onAttach()
        getEditText()?.onFocusChangeListener = focusListener
        listenToTextUpdates()
    }

    override fun onDetach() {
        super.onDetach()
        getEditText()?.onFocusChangeListener = null

        // The keyboard is hidden only when this field holds focus, so detaching an unfocused row
        // leaves another field's keyboard alone.
        if(getEditText()?.hasFocus() == true) {
            (getEditText()?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(getEditText()?.windowToken, 0)
        }
        textSubscription?.dispose()
    }
}
