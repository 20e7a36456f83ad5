/*
 * Drives the ad description view. A DescriptionValidator, reconfigured from category metadata,
 * sets the helper text and character limit and decides validity. Priority-1 EventBus handlers
 * refresh the text and re-validate when a category result arrives. Rx subscriptions on the view's
 * focus and text streams open the helper dialog, toggle visibility and store edits. onStart
 * registers on the bus and adds subscriptions, and onStop unregisters and clears them, so the two
 * must be called as a pair.
 */
package com.ebay.app.postAd.views.presenters

import android.content.res.Resources
import android.text.SpannableString
import android.view.View
import com.ebay.app.R
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.postAd.fragments.DescriptionHelperDialog
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModelHelper
import com.ebay.app.postAd.views.PostAdDescriptionView
import events.PostAdCategoryRequest
import events.PostAdCategoryResult
import events.PostAdEvent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import validation.DescriptionValidator

open class PostAdDescriptionViewPresenter(private val descriptionView: PostAdDescriptionView,
    private val resources: Resources = descriptionView.resources,
    private val eventBus: EventBus = EventBus.getDefault(),
    private val descriptionValidator: DescriptionValidator = DescriptionValidator()) {
    /**
     * When true, the next text refresh puts the cursor at the end and focuses the field, then
     * resets this flag.
     */
    private var selectionPending = false
    private var eventReceived = false
    /**
     * Holds the subscriptions made in onStart; onStop clears it, which leaves it reusable for the
     * next onStart.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null metadata keeps the validator's current settings, but the helper text, limit and hint
     * are still re-applied from it.
     */
    private fun applyCategoryMetadata(categoryPostMetadata: CategoryPostMetadata?) {
        categoryPostMetadata?.let { metadata ->
            descriptionValidator.updateMetadata(metadata)
        }

        val maxCharacters = descriptionValidator.getMaxCharacters()
        descriptionView.setHelperText(getHelperText())

        // A limit of zero or less is not pushed to the view, which keeps whatever maximum it
        // already had.
        if (maxCharacters > 0) {
            descriptionView.setDescriptionMaxCharacters(maxCharacters)
        }

        descriptionView.setDescriptionHint(R.string.Description)
    }

    /**
     * Stores the current text in two forms, as an unstyled SpannableString and as a plain string
     * (empty if the text is null), then tells the view it changed.
     */
    private fun applyFormattedDescription() {
        descriptionView.setFormattedDescription(SpannableString(descriptionView.descriptionText))
        descriptionView.setDescription(descriptionView.descriptionText?.toString() ?: "")
        descriptionView.onDescriptionChanged()
    }

    /**
     * Null text is validated as an empty string.
     */
    private fun hasValidDescription() = descriptionValidator.isValid(descriptionView.descriptionText?.toString() ?: "")

    private fun hideDescriptionIssue() { PostAdViewModelHelper.hideDescriptionIssue(descriptionView) }

    private fun onDescriptionEntered() {
        applyFormattedDescription()
        descriptionView.validate(true)
    }

    private fun openDescriptionHelperDialog() {
        DescriptionHelperDialog.show(descriptionView)
    }

    private fun refreshDescriptionText() {
        // The formatted description is only used when a plain description exists; otherwise the
        // view is given null.
        val description = if (descriptionView.postingAd.getDescription() != null) descriptionView.postingAd.formattedDescription else null

        descriptionView.setDescriptionText(description)

        if (selectionPending) {
            // For example, with the text "Hello" the cursor is placed at index 5, after the last
            // character.
            descriptionView.setSelection(descriptionView.descriptionText?.length ?: 0)
            descriptionView.focusDescription()
            selectionPending = false
        }
    }

    private fun resetDescriptionIssue() { PostAdViewModelHelper.resetDescriptionIssue(descriptionView) }

    /**
     * Validates with false, so this counts as a system-driven check rather than user entry.
     */
    protected fun updateTitleDescriptionLengths(categoryPostMetadata: CategoryPostMetadata? = null) {
        applyCategoryMetadata(categoryPostMetadata)
        descriptionView.validate(false)
    }

    fun getHelperText(): String = descriptionValidator.getHelperText(resources)

    // -1 when the description is valid, 0 otherwise
    fun getValidationResult(): Int = if (hasValidDescription()) -1 else 0

    fun isDescriptionValid() = hasValidDescription()

    /**
     * In greenrobot EventBus, priority 1 puts this handler ahead of default-priority subscribers
     * that receive events in the same thread.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PostAdCategoryResult) {
        // Refreshes the text for the new category first, then requests metadata for the ad's
        // current category ID.
        refreshDescriptionText()
        PostAdViewModelHelper.requestCategoryMetadata(descriptionView, PostAdCategoryRequest(descriptionView.postingAd.categoryId, false, true))
        descriptionView.validate(false)
    }

    open fun onStart() {
        // Checking isRegistered lets onStart be called again without registering twice, which
        // EventBus rejects.
        if (!eventBus.isRegistered(this)) eventBus.register(this)
        descriptionView.onPresenterStart()
        // Only false values pass the filter, so this handler reacts only when the field is not
        // focused.
        disposables.add(descriptionView.descriptionFocusChangeObservable.filter { !it }.subscribe {
            // Open the description helper dialog once the description loses focus
            openDescriptionHelperDialog()
            descriptionView.setSelection(0)
        })
        // textChanges also emits the current text on subscribe, so visibility is set at once. An
        // empty text makes the field INVISIBLE.
        disposables.add(descriptionView.descriptionTextChangeObservable.subscribe { text ->
            // Reset and hide the description issue when the text has a single character
            if (text.length == 1) {
                resetDescriptionIssue()
                hideDescriptionIssue()
            }
            descriptionView.setDescriptionVisibility(if (text.isEmpty()) View.INVISIBLE else View.VISIBLE)
        })
        // Skipping the initial value means the description is stored and validated only after real
        // edits, not when the subscription is made.
        disposables.add(descriptionView.descriptionAfterTextChangeObservable.skipInitialValue().subscribe { _ -> onDescriptionEntered() })
    }

    fun onStop() {
        if (eventBus.isRegistered(this)) eventBus.unregister(this)
        descriptionView.onPresenterStop()
        // clear disposes every subscription in the container, so the view's streams stop driving
        // this presenter.
        disposables.clear()
    }

    @Subscribe(priority = 1)
    fun onEvent(event: PostAdEvent) {
        eventReceived = true
    }
}
