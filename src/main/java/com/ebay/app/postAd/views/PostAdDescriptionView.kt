/*
 * Builds the ad-posting form's description input: a small label above a PostEditText, which sits
 * inside a fixed-height NestedScrollView and is laid out with a ConstraintLayout set. Validation
 * state comes from the presenter, which is built with this view. The view turns the presenter's
 * answers into an error on the edit text. Focus and text changes leave as RxBinding observables
 * for outside subscribers. Window visibility changes go on to the presenter as onVisible or
 * onHidden calls, and the setters write description values into postingAd.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat

import com.ebay.app.postAd.views.presenters.PostAdDescriptionViewPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.ebay.gumtree.au.R

import com.jakewharton.rxbinding2.view.focusChanges
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.jakewharton.rxbinding2.widget.textChanges

import io.reactivex.Observable

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.*
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

open class PostAdDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : PostViewHelper(context, attrs, style) {

    /**
     * Created with this view so the presenter can call back into it; showError, hasError and
     * getFirstInvalidViewPosition all read their answers from it.
     */
    protected var presenter: PostAdDescriptionViewPresenter = PostAdDescriptionViewPresenter(this)

    /**
     * Assigned inside the layout DSL in init, so any use before init finishes would throw an
     * uninitialized-property error.
     */
    protected lateinit var descriptionText: PostEditText
    private lateinit var descriptionLabel: TextView

    val descriptionFocusChangeObservable: Observable<Boolean>
    val descriptionTextChangeObservable: Observable<CharSequence>
    val descriptionAfterTextChangeObservable: Observable<TextViewAfterTextChangeEvent>

    init {
        constraintLayout {
            setPadding(
                dimen(R.dimen.postad_spoke_left_padding),
                dimen(R.dimen.postad_basic_info_description_extra_top_padding),
                dimen(R.dimen.postad_spoke_right_padding),
                0
            )
            // The params start as wrap/wrap, and width is then widened to match parent; validate()
            // makes ConstraintLayout resolve the changed values.
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = matchParent
                height = wrapContent
                validate()
            }
            backgroundResource = com.raltetia.roktsdk.R.color.white

            descriptionLabel = textView {
                id = R.id.descriptionLabel
                setPadding(0, 0, 0, dip(2))
                textResource = R.string.Description
                textColorResource = R.color.post_label_views_hint_color
                textSize = 14f
                // INVISIBLE, not GONE, keeps the label's space in the layout, so showing it
                // through setDescriptionVisibility does not shift the edit text down.
                visibility = View.INVISIBLE
            }.lparams(width = matchParent, height = wrapContent)

            val nestedScroll = nestedScrollView {
                id = R.id.descriptionNestedScroll

                descriptionText = ankoView({ PostEditText(it) }, theme = 0) {
                    id = R.id.descriptionEditText
                    isFocusableInTouchMode = true
                    hintResource = R.string.Description
                    // Input longer than 100,000 characters is cut at that length, including pasted
                    // text.
                    filters = arrayOf(InputFilter.LengthFilter(100_000))
                    minHeight = dimen(R.dimen.postad_basic_info_description_min_height)
                    minLines = 1
                    gravity = Gravity.TOP
                    setPaddings(0, 0, 0, dip(8))
                    textSize = 16f
                    setFloatingLabel(0)
                    updateStyle()
                    // ORs the flag onto the existing input type so earlier flags are kept and only
                    // sentence capitalisation is added.
                    setInputType(getInputType() or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    setHideErrorText(false)
                }.lparams(width = matchParent, height = wrapContent)

            }.lparams(width = matchParent, height = dimen(R.dimen.postad_basic_info_description_min_height))

            applyConstraintSet {
                descriptionLabel {
                    connect(
                        TOP to TOP of PARENT_ID,
                        START to START of PARENT_ID,
                        END to END of PARENT_ID
                    )
                }

                nestedScroll {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        TOP to BOTTOM of descriptionLabel,
                        BOTTOM to BOTTOM of PARENT_ID
                    )
                }
            }
        }

        // These must come after the layout block because descriptionText is only assigned there;
        // RxBinding's focus and text streams emit the current value when subscribed.
        descriptionFocusChangeObservable = descriptionText.focusChanges()
        descriptionTextChangeObservable = descriptionText.textChanges()
        descriptionAfterTextChangeObservable = descriptionText.afterTextChangeEvents()
    }

    override fun validate(showWarnings: Boolean): Boolean {
        return super.validate(showWarnings)
    }

    /**
     * Puts the presenter's message on the edit text as its error; a null message clears it, the
     * same as clearErrorMessage.
     */
    override fun showError() {
        showErrorMessage(presenter.errorMessage())
    }

    override fun hasError(): Boolean {
        return presenter.hasError()
    }

    override fun clearError() {
        clearErrorMessage()
    }

    fun showErrorMessage(message: String?) {
        descriptionText.error = message
    }

    fun clearErrorMessage() {
        descriptionText.error = null
    }

    override fun getFirstInvalidViewPosition(): Int = presenter.firstInvalidViewPosition()

    fun requestDescriptionFocus() {
        descriptionText.requestFocus()
    }

    fun bindErrorListener() {
        // Tint the label with the error color while the field shows an error
        descriptionText.setOnErrorListener { errorText ->
            val labelTextColor = if (descriptionText.isErrorShown()) {
                // Runs on every error change and reads isErrorShown rather than errorText, so
                // clearing the error sets the label colour back as well.
                descriptionText.errorColor
            } else {
                // Same colour the label is given in init, so the label returns to its starting
                // look.
                ContextCompat.getColor(context, R.color.post_label_views_hint_color)
            }
            descriptionLabel.setTextColor(labelTextColor)
        }
    }

    /**
     * Any value other than VISIBLE, so INVISIBLE or GONE, counts as hidden for the presenter.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            presenter.onVisible()
        } else {
            presenter.onHidden()
        }
    }

    /**
     * Writes only to the postingAd model; the text shown on screen changes through
     * setDescriptionText.
     */
    fun setDescription(description: String) {
        postingAd.description = description
    }

    fun setDescriptionHint(hintRes: Int) {
        descriptionText.setHint(hintRes)
    }

    fun setDescriptionMaxCharacters(maxDescriptionLength: Int) {
        descriptionText.setMaxCharacters(maxDescriptionLength)
    }

    /**
     * Affects the label only; the edit text stays visible whatever value is passed.
     */
    fun setDescriptionVisibility(visibility: Int) {
        descriptionLabel.visibility = visibility
    }

    /**
     * The parameter type admits only null, so this always passes null as the edit text's error
     * listener.
     */
    fun setErrorListener(listener: Nothing? = null) {
        descriptionText.setOnErrorListener(listener)
    }

    fun setFormattedDescription(description: SpannableString) {
        postingAd.formattedDescription = description
    }

    fun setHelperText(text: String?) {
        descriptionText.setHelperText(text)
    }

    /**
     * The index must lie within the current text length, or Android's EditText throws
     * IndexOutOfBoundsException.
     */
    fun setSelection(index: Int) {
        descriptionText.setSelection(index)
    }

    fun getDescriptionEditable(): Editable? = descriptionText.text

    fun setDescriptionText(text: Spanned?) {
        // SPANNABLE buffer type keeps the spans of the passed Spanned, so formatting survives into
        // the editable text.
        descriptionText.setText(text, TextView.BufferType.SPANNABLE)
    }
}
