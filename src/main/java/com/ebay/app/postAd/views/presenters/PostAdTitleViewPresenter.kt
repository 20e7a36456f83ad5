package com.ebay.app.postAd.views.presenters

import android.content.res.Resources
import android.widget.TextView
import categorysuggestions.CategorySuggestionsRepository
import com.ebay.app.R
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.postAd.config.CategorySelection
import com.ebay.app.postAd.fragments.HomeFeedAdListItem
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModelHelper
import com.ebay.app.postAd.views.PostAdTitleView
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import postadevents.PostAdEvent
import postadevents.PostAdStateEvent

/**
 * Presenter that contains the logic for handling the Post Ad title field.
 */
open class PostAdTitleViewPresenter @JvmOverloads constructor(
    /**
     * The PostAdTitleView that the presenter is interacting with.
     */
    private val view: PostAdTitleView,

    /**
     * Android Resources helper.
     */
    private val resources: Resources = view.resources,

    /**
     * App Configuration
     */
    private val postConfig: CategorySelection = CategorySelection.get(),

    /**
     * The application event bus.
     */
    private val eventBus: EventBus = EventBus.getDefault(),

    /**
     * Category Suggestions Repository
     */
    private val categorySuggestionsRepository: CategorySuggestionsRepository = CategorySuggestionsRepository.instance,

    /**
     * TitleView text change Observable
     */
    private val titleTextChangeObservable: InitialValueObservable<CharSequence> = view.titleTextChangeObservable,

    /**
     * Title View text focus change observable
     */
    private val titleFocusChangeObservable: InitialValueObservable<Boolean> = view.titleFocusChangeObservable,

    private val titleAfterTextChangeObservable: InitialValueObservable<TextViewAfterTextChangeEvent> = view.titleAfterTextChangeObservable

){

    /**
     * Set once a [PostAdEvent] has been received.
     */
    private var titleHandled = false

    /**
     * CompositeDisposable to use for our RxJava subscriptions.
     */
    protected val disposables = CompositeDisposable()

    // Title Field Configuration settings
    private var minTitleLength = -1
    /**
     * -1 means "no limit". checkTitleLength accepts any title when both are -1, and drops the
     * upper bound when only the max is -1.
     */
    private var maxTitleLength = -1


    /**
     * Updates the view model to reflect the values from the view.
     */
    private fun refreshTitleViewModel() {
        PostAdViewModelHelper.updateTitle(view)
    }

    /**
     * Updates the view model to reflect the focus values from the view.
     */
    private fun refreshTitleViewModelFocus() {
        PostAdViewModelHelper.updateTitleFocus(view)
    }

    /**
     * Metadata limits take priority over config. Each bound that is still negative falls back to
     * config on its own. For example, metadata min 5 and max -1 gives min 5 with the config's max.
     */
    private fun applyTitleLimits(metadata: CategoryPostMetadata?) {
        if (metadata != null) {
            minTitleLength = metadata.minTitleLength
            maxTitleLength = metadata.maxTitleLength
        } else {
            minTitleLength = postConfig.minimumTitleLength()
            maxTitleLength = postConfig.maximumTitleLength()
        }

        // make sure we always have a min/max value
        if (minTitleLength < 0) {
            minTitleLength = postConfig.minimumTitleLength()
        }

        if (maxTitleLength < 0) {
            maxTitleLength = postConfig.maximumTitleLength()
        }

        //Set default hint
        view.setTitleHint(resources.getString(R.string.Title))
    }

    protected fun updateTitleLimit(metadata: CategoryPostMetadata? = null) {
        applyTitleLimits(metadata)
        view.refreshTitleState(false)
    }

    private fun buildTitleError(currentTitle: String): String {
        return if (minTitleLength == -1 && maxTitleLength == -1 && view.title.isEmpty()) {
            resources.getString(R.string.DraftNoTitle)
        } else {
            // An over-long title reports the max error first. Otherwise the min error is shown,
            // and minTitleLength both picks the plural form and fills in the count.
            if (maxTitleLength != -1 && currentTitle.length > maxTitleLength) {
                resources.getString(R.string.Registration_max_chars, maxTitleLength.toString())
            } else {
                resources.getQuantityString(
                    R.plurals.MinimumCharacterCount,
                    minTitleLength,
                    minTitleLength
                )
            }
        }
    }

    private fun hasTitleText(): Boolean {
        return view.title.isNotEmpty()
    }

    private fun isTitleValid(): Boolean {
        return checkTitleLength()
    }

    private fun checkTitleLength(): Boolean {
        return if (minTitleLength == -1 && maxTitleLength == -1) {
            true
        } else {
            // Length is counted after trimming, so "  ab " counts as 2. Both bounds are inclusive:
            // with min 3 and max 10, lengths 3 through 10 pass.
            val titleLength = view.title.trim().length
            if (maxTitleLength == -1) {
                titleLength >= minTitleLength
            } else {
                maxTitleLength >= titleLength && minTitleLength <= titleLength

            }
        }
    }

    private fun loadPostingTitle() {
        view.setTitleText(view.postingAd.title, TextView.BufferType.SPANNABLE)
    }

    private fun dismissSuggestionsView() {
        HomeFeedAdListItem.dismissSuggestions(view)
    }


    /**
     * -1 when the title is within the configured limits, 0 otherwise.
     */
    val titleStatus: Int
        get() = if (isTitleWithinLimits()) {
            -1
        } else {
            0
        }


    /**
     * The view text is copied into the posting ad before listeners are notified, so they read the
     * new title.
     */
    private fun commitTitle() {
        val title = view.title
        view.setPostingAdTitle(title)
        view.notifyTitleChanged()
    }

    /**
     * Will update the title error message based on the status of the title field and view.
     */
    fun updateTitleError() {
        view.setTitleError(if (isTitleValid()) null else buildTitleError(view.title))
    }


    /**
     * Check if the Post Ad title is within the configured limits.
     *
     * @return true if the title is within the configured limits
     */
    fun isTitleWithinLimits(): Boolean {
        return isTitleValid()
    }

    /**
     * Responds to [PostAdEvent] by marking the title as handled.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PostAdEvent) {
        titleHandled = true
    }

    open fun subscribeToObservables()
    {

        // EventBus throws if the same subscriber registers twice, so repeated subscribe calls must
        // check first.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }

        // This only fires when the text is exactly one character long. Because
        // InitialValueObservable emits the current text on subscribe, an existing one-character
        // title also triggers it.
        disposables.add(
            titleTextChangeObservable.subscribe { if (it.length == 1) {refreshTitleViewModelFocus(); refreshTitleViewModel()} }
        )
        // The initial value is skipped so subscribing does not commit the title or refresh the
        // state with true before any edit.
        disposables.add(titleAfterTextChangeObservable
                .skipInitialValue()
                .subscribe {
                    commitTitle()
                    view.refreshTitleState(true)
                }
        )

        // On focus loss with a title present, suggestions are fetched. The fetch is added to
        // disposables so unbind also disposes it.
        disposables.add(titleFocusChangeObservable.subscribe {

            if (!it && hasTitleText() && view.title.isNotEmpty()) {
                dismissSuggestionsView()
                disposables.add(categorySuggestionsRepository.fetchCategorySuggestions(view.title).subscribe())
            }

        })
    }

    fun unbind(){
        disposables.clear()
        eventBus.unregister(this)
    }


    /*=============================================================
     * Event handlers
     *=============================================================*/
    /**
     * Responds to the [PostAdStateEvent] by loading the posting ad's title.
     *
     * @param event Incoming event.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PostAdStateEvent) {
        // The posting ad's title is loaded into the view first, then the state is refreshed with
        // false.
        loadPostingTitle()
        view.refreshTitleState(false)
    }
}
