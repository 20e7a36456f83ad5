/*
 * Hosts the ad title input. It inflates its binding layout into itself and answers the base view's
 * validation calls through a lazily built PostAdTitleViewPresenter. It exposes the title field's
 * text, focus and after-change events as RxBinding observables, and its setters pass straight to
 * the PostEditText. When window visibility changes, it re-applies label and error settings to the
 * field. It then calls the presenter's subscribeToObservables when the view is visible and unbind
 * otherwise.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.ebay.app.postAd.views.presenters.PostAdTitleViewPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import databinding.PostAdTitleViewBinding

open class PostAdTitleView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        style: Int = 0,
    ) : PostAdBaseView(
            context,
            attrs,
            style,
        ) {
        // Lazy, so the presenter is built on first access rather than while the view is being
        // constructed; subclasses may override it to supply another presenter.
        protected open val presenter: PostAdTitleViewPresenter by lazy { PostAdTitleViewPresenter(this) }
        // Inflating with attachToParent true adds the layout's views as children of this view, so
        // no separate addView call is needed.
        protected val binding: PostAdTitleViewBinding = PostAdTitleViewBinding.inflate(LayoutInflater.from(context), this, true)

        private val titleText: PostEditText
            get() = binding.titleEditText

        override fun getFirstInvalidViewPosition(): Int    = presenter.getTitleStatus()

        override fun validate(userEntered: Boolean)    = super<PostAdBaseView>.validate(userEntered)

        override fun updateError() = presenter.updateTitleError()

        override fun isValid(): Boolean = presenter.isTitleWithinLimits()

        // A null editable yields an empty string, so callers never get null.
        val title: String get() = binding.titleEditText.editableText?.toString() ?: ""
        // Each read creates a new RxBinding observable; as an InitialValueObservable it emits the
        // field's current state as soon as it is subscribed.
        val titleAfterTextChangeObservable: InitialValueObservable<TextViewAfterTextChangeEvent>
            get() = RxTextView.afterTextChangeEvents(titleText)
        val titleFocusChangeObservable: InitialValueObservable<Boolean>
            get() = RxView.focusChanges(titleText)
        val titleTextChangeObservable: InitialValueObservable<CharSequence>
            get() = RxTextView.textChanges(titleText)

        fun setPostingAdTitle(title: String) = postingAd.setTitle(title)
        fun setTitleError(error: String?) = titleText.setError(error)
        fun setTitleFilters(inputFilters: Array<InputFilter?>) = titleText.setFilters(inputFilters)
        fun setTitleHelperText(helperText: String?) = titleText.setHelperText(helperText)
        fun setTitleHint(hint: String) = titleText.setHint(hint)
        fun setTitleMaxCharacters(length: Int) = titleText.setMaxCharacters(length)
        fun setTitleText(text: CharSequence, type: TextView.BufferType) = titleText.setText(text, type)

        override fun onWindowVisibilityChanged(visibility: Int) {
            super.onWindowVisibilityChanged(visibility)
            // Runs on every visibility change, so these field settings are re-applied each time
            // rather than once at creation.
            binding.titleEditText.setFloatingLabel(1)
            binding.titleEditText.setHideErrorText(false)
            // Any state other than VISIBLE, meaning INVISIBLE or GONE, unbinds the presenter; the
            // next VISIBLE subscribes again.
            if (visibility == VISIBLE) presenter.subscribeToObservables() else presenter.unbind()
        }
    }
