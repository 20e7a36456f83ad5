/*
 * Drives the vehicle registration lookup form shown while posting an ad, and copies the lookup
 * result into the ad's attributes. initialise decides between the lookup form and manual entry.
 * onLookupRequested fetches vehicle info from the repository and handles the result on the main
 * thread. On success, each looked-up attribute's options and selection are overwritten. A retry
 * error schedules the same lookup again after a delay on the view's handler, and dispose must be
 * called to cancel both in-flight lookups and that scheduled retry.
 */
package com.ebay.gumtree.postAd

import android.os.Handler
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.VehicleRegistrationLookupInfo
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.repositories.VehicleInfoRepository
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.config.PostByRegistrationConfig
import com.velderex.analytics.AnalyticsBuilder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers

class PostByRegistrationNumberPlateViewPresenter(
    private val view: PostByRegistrationView,
    private val repository: VehicleInfoRepository = VehicleInfoRepository.getInstance(),
    private val showVehicleValuation: Boolean = DefaultAppConfig.getInstance().isCarsLandingEnabled,
    private val postByRegoConfig: PostByRegistrationConfig = PostAdConfig.getInstance().postByRegistrationConfig,
) {
    /**
     * Holds in-flight lookup subscriptions; dispose() calls clear rather than dispose, so the same
     * container can still accept later lookups.
     */
    private var disposables = CompositeDisposable()

    /**
     * Handler and runnable of the scheduled retry, kept so dispose() can remove it; the runnable
     * resets this to null before it looks up again.
     */
    private var pendingRetry: Pair<Handler, Runnable>? = null

    /**
     * Reads the ad's current registration code selection, falling back to an empty string when the
     * ad, attribute or selection is missing.
     */
    private val savedRegistrationCode: String
        get() = view.postingAd?.getAttributeData(postByRegoConfig.registrationCodeAttribute())?.selectedOption ?: ""

    /**
     * Evaluates to false when there is no posting ad or no category id.
     */
    private fun isPostingCategoryEligible() =
        view.postingAd?.categoryId?.let { postByRegoConfig.isEnabledForCategory(it) } ?: false

    private fun prefillDefaultOption() {
        val attributeData = view.postingAd?.getAttributeData(postByRegoConfig.prefillAttribute())
        // A selection that is already present is kept, so the prefill never overwrites a chosen
        // value; a missing ad or attribute makes this a no-op.
        if (attributeData?.selectedOption.isNullOrEmpty()) {
            view.postingAd?.getAttributeData(postByRegoConfig.prefillAttribute())
                ?.apply { selectedOption = postByRegoConfig.prefillOptionValue() }
        }
    }

    /**
     * Replaces the options of each looked-up attribute that the ad has with a single entry and
     * selects the looked-up value; attributes the ad lacks are skipped.
     */
    private fun applyLookupAttributes(vehicleInfo: VehicleRegistrationLookupInfo) {
        // Read before the loop because the dependent attribute's label is found through the
        // options map keyed by this body style value; it is null if the lookup has no body style.
        val bodyStyleValue = vehicleInfo.categoryAttributes.firstOrNull { it.name == postByRegoConfig.bodyStyleAttribute() }?.value
        for (categoryAttribute in vehicleInfo.categoryAttributes) {
            view.postingAd?.getAttributeData(categoryAttribute.name)?.run {
                this.optionsList = when (name) {
                    // Primary and secondary value attributes use the raw value for both arguments
                    // of the single option.
                    postByRegoConfig.primaryValueAttribute(), postByRegoConfig.secondaryValueAttribute() -> {
                        listOf(SupportedValue(categoryAttribute.value, categoryAttribute.value))
                    }

                    postByRegoConfig.localizedValueAttribute() -> {
                        listOf(SupportedValue(categoryAttribute.value, categoryAttribute.localizedValue))
                    }

                    // Example: with body style "sedan" and an option in map["sedan"] whose value
                    // matches, that option's localizedLabel becomes the label; with no map entry
                    // or no matching option the label is null.
                    postByRegoConfig.dependentValueAttribute() -> {
                        val value = categoryAttribute.value
                        val label = if (this.dependentAttributeData.optionsListMap.get(bodyStyleValue) != null) {
                            dependentAttributeData.optionsListMap.get(bodyStyleValue)?.firstOrNull { it.value == categoryAttribute.value }?.localizedLabel
                        } else {
                            null
                        }
                        listOf(SupportedValue(value, label))
                    }

                    else -> this.optionsList
                }
                // Runs for every branch, including the else branch that keeps the existing options
                // list.
                this.selectedOption = categoryAttribute.value
            }
        }
    }

    fun initialise() {
        // Both an eligible category and the showVehicleValuation flag are required; otherwise the
        // form is hidden and manual entry is shown.
        if (isPostingCategoryEligible() && showVehicleValuation) {
            prefillDefaultOption()
            view.run {
                show()
                showLookupForm()
                setRegistrationCode(savedRegistrationCode)
            }
        } else {
            view.run {
                hideForm()
                showManualEntry()
            }
        }
    }

    private fun lookupVehicleInfo(code: String, authority: String) {
        disposables.add(
            repository.fetchVehicleInfo(code, authority)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onLookupSuccess(it)
                }, { throwable ->
                    if (throwable is VehicleInfoRepository.RetryVehicleInfoException) {
                        retryLookupLater(code, authority)
                    } else {
                        onLookupFailed()
                    }
                })
        )
    }

    /**
     * Cancels pending subscriptions and any scheduled retry so that no callback reaches the view
     * afterwards; calling it with nothing pending has no effect.
     */
    fun dispose() {
        disposables.clear()
        pendingRetry?.let { (handler, retry) -> handler.removeCallbacks(retry) }
        pendingRetry = null
    }

    /**
     * Runs synchronously on the calling thread: it tracks success, then applies the attributes
     * between showing and hiding the applying progress.
     */
    fun onLookupSuccess(vehicleInfo: VehicleRegistrationLookupInfo) {
        trackSuccess()
        view.showApplyingProgress()
        applyLookupAttributes(vehicleInfo)
        view.hideApplyingProgress()
    }

    private fun retryLookupLater(vehicleCode: String, authority: String) {
        // Without a root handler, the retry is silently dropped.
        val handler = view.rootHandler ?: return
        val retry = Runnable {
            pendingRetry = null
            lookupVehicleInfo(vehicleCode, authority)
        }
        pendingRetry = handler to retry
        // The retry is posted with a delay of 5_000 ms.
        handler.postDelayed(retry, 5_000)
    }

    private fun onLookupFailed() {
        trackFailure()
        view.showLookupError()
    }

    fun submitValidation() {
        // Submit is enabled exactly when the view's validate() returns true.
        view.setSubmitEnabled(view.validate())
    }

    /***
     *
     * Analytics tracking
     */

    fun trackStart() {
        AnalyticsBuilder().trackEvent("PostAdByRegoStart")
    }

    private fun trackAttempt() {
        AnalyticsBuilder().trackEvent("PostAdByRegoAttempt")
    }

    /**
     * Entry point for a user-requested lookup: the attempt is tracked and progress is shown before
     * the request starts.
     */
    fun onLookupRequested(vehicleCode: String, authority: String) {
        trackAttempt()
        view.showLookupProgress()
        lookupVehicleInfo(vehicleCode, authority)
    }

    private fun trackSuccess() {
        AnalyticsBuilder().trackEvent("PostAdByRegoSuccess")
    }

    private fun trackFailure() {
        AnalyticsBuilder().trackEvent("PostAdByRegoFail")
    }

    /**
     * Contract the presenter calls into; postingAd may be null, and every read of it uses safe
     * calls.
     */
    interface PostByRegistrationView {
        val rootHandler: Handler?
        val postingAd: Ad?
        fun show()
        fun validate(): Boolean
        fun showLookupForm()
        fun hideForm()
        fun showManualEntry()
        fun setRegistrationCode(regCode: String)
        fun showLookupProgress()
        fun showLookupError()
        fun showApplyingProgress()
        fun hideApplyingProgress()
        fun setSubmitEnabled(enable: Boolean)
    }
}
