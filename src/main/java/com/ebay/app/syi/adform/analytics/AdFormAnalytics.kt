/*
 * Sends the ad form's analytics through a new AnalyticsBuilder on each call: photo-editing events,
 * page views, price-tool actions, and post or edit attempts, failures and successes with the form
 * fields attached. The mutable adCreatingStatus, Post by default, chooses between Post and Edit
 * names, so it has to be set before any tracking call. Field-edit events from trackMappedEvent go
 * through trackEventOnce, which sends each one at most once per instance.
 */
package com.ebay.app.syi.adform.analytics

import app.syi.analytics.addAdFields
import app.syi.fielditem.FormField
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder

class AdFormAnalytics {
  /**
   * Per-instance flags for once-only events. An event whose key is absent reads as null rather
   * than false, so trackEventOnce never sends it.
   */
  private val sentEvents = mutableMapOf(
      SyiGaConstantByAdStatus.TITLE_EDIT_EVENT.value to false,
      SyiGaConstantByAdStatus.DESCRIPTION_EDIT_EVENT.value to false,
      SyiGaConstantByAdStatus.PRICE_EDIT_EVENT.value to false,
      "AddPhotoSuccess" to false
  )

  /**
   * Location falls back to "0" when it is null or empty. The flag is set after sending, so a
   * repeat call with the same event does nothing.
   */
  private fun trackEventOnce(event: String, location: String?, subCategoryId: String?) {
    if (sentEvents[event] == false) {
      AnalyticsBuilder().setPageName(prefixEventName(SyiGaConstantByAdStatus.SYI_MAIN_PAGE_NAME.value))
          .setLocation(if (location.isNullOrEmpty()) "0" else location)
          .setCategoryHierarchy(subCategoryId)
          .trackEvent(prefixEventName(event))

      sentEvents[event] = true
    }
  }

  /**
   * Maps a form field name such as "price" to its edit event. Names not in eventNameMap, for
   * example "category", send nothing.
   */
  fun trackMappedEvent(name: String?, location: String?, category: String?) {
    val eventName = eventNameMap[name]
    if (eventName != null) {
      this.trackEventOnce(eventName, location, category)
    }
  }

  fun trackPageView(pageName: String, categoryId: String?) {
    AnalyticsBuilder()
        .setCategoryHierarchy(categoryId)
        .trackPage(pageName)
  }

  /**
   * Track click edit photo attempt
   */
  fun trackEditPhotoAttempt() {
    trackPageEvent("PhotoDetail", "EditPhotoAttempt")
  }

  /**
   * Track click cancel edit photo screen
   */
  fun trackEditPhotoCancel() {
    trackPageEvent("PhotoEditing", "EditPhotoCancel")
  }

  /**
   * Track click crop photo
   */
  fun trackEditPhotoCrop() {
    trackPageEvent("PhotoEditing", "EditPhotoCrop")
  }

  /**
   * Track click move photo
   */
  fun trackEditPhotoMove() {
    trackPageEvent("PhotoEditing", "EditPhotoMove")
  }

  /**
   * Track click rotate photo
   */
  fun trackEditPhotoRotate() {
    trackPageEvent("PhotoEditing", "EditPhotoRotate")
  }

  /**
   * Track edit photo successful
   */
  fun trackEditPhotoSuccess() {
    trackPageEvent("PhotoEditing", "EditPhotoSuccess")
  }

  /**
   * Track photo detail page view
   */
  fun trackPhotoDetailView() {
    AnalyticsBuilder().trackPage("PhotoDetail")
  }

  /**
   * Track remove photo
   */
  fun trackRemovePhotoSuccess() {
    trackPageEvent("PhotoDetail", "RemovePhotoSuccess")
  }

  /**
   * Track post ad attempt (SYI or Edit ad)
   * @param category selected category
   */
  fun trackPostAdAttempt(category: String, location: String?, data: List<FormField>) {
    // adCreatingStatus is read at call time, so the event name follows whatever status was last
    // set.
    val gaEvent = if (adCreatingStatus == AdCreatingStatus.Edit) "EditAdAttempt"
      else "PostAdFreeAttempt"
    trackAdEvent(gaEvent, category, location, data)
  }

  /**
   * Track post ad fail (SYI or Edit ad)
   * @param category selected category
   */
  fun trackPostAdFailure(category: String, location: String?, data: List<FormField>, errorMessage: String) {
    val gaEvent = if (adCreatingStatus == AdCreatingStatus.Edit) "EditAdFail"
      else "PostAdFreeFail"
    trackAdEvent(gaEvent, category, location, data, errorMsg = errorMessage)
  }

  /**
   * Track post ad success (SYI or Edit ad)
   * @param category selected category
   */
  fun trackPostAdSuccess(category: String, location: String?, data: List<FormField>, adId: String) {
    val gaEvent = if (adCreatingStatus == AdCreatingStatus.Edit) "EditAdSuccess"
      else "PostAdFreeSuccess"
    trackAdEvent(gaEvent, category, location, data, adId)
  }

  /**
   * prefixEventName only changes names that are SyiGaConstantByAdStatus values, so names like
   * "PhotoEditing" and "EditPhotoCrop" pass through unchanged.
   */
  private fun trackPageEvent(pageType: String, trackName: String) {
    AnalyticsBuilder().setPageName(prefixEventName(pageType)).trackEvent(prefixEventName(trackName))
  }

  /**
   * The page name is AdForm prefixed by status, e.g. "PostAdForm" or "EditAdForm". The form field
   * list is passed to addAdFields before the event is sent.
   */
  private fun trackAdEvent(
      trackName: String,
      category: String,
      coordinate: String?,
      adListingFormData: List<FormField>,
      adId: String? = null,
      errorMsg: String? = null
  ) {
    AnalyticsBuilder()
        .setPageName(prefixEventName(SyiGaConstantByAdStatus.SYI_MAIN_PAGE_NAME.value))
        .setParam("ad_id", adId)
        .setParam("error_message", errorMsg)
        .setCategoryHierarchy(category)
        .setLocation(coordinate)
        .addAdFields(adListingFormData)
        .trackEvent(prefixEventName(trackName))
  }

  fun trackPriceTool(
    priceType: String,
    action: String,
    selectedPrice: String,
    suggestedPrice: String,
    suggestPriceRange: Pair<String, String>) {
      // Only the page name is prefixed; the action string is sent as the event name as it stands.
      val pageName =  prefixEventName(SyiGaConstantByAdStatus.SYI_MAIN_PAGE_NAME.value)
      AnalyticsBuilder().setPageName(pageName)
        .setCategoryName(pageName)
        .setParam("error_message", selectedPrice)
        .setParam("price_tool_sugg_price", suggestedPrice)
        .setParam("price_tool_min_val", suggestPriceRange.first)
        .setParam("price_tool_max_val", suggestPriceRange.second)
        .setParam("price_type", priceType)
        .trackEvent(action)
  }

  fun trackEvent(pageType: String,
                 eventCategory: String,
                 eventAction: String,
                 label: String? = null,
                 ad: AdDetails? = null) {
    // also sets the error_message param only when a label is given, without breaking the builder
    // chain.
    AnalyticsBuilder()
      .setPageName(pageType)
      .setCategoryName(eventCategory)
      .also { builder ->
          label?.let {
              builder.setParam("error_message", label)
          }
      }.setAdDetails(ad)
      .trackEvent(eventAction)
  }


  private fun prefixEventName(eventName: String): String {
    // Only exact enum values get a prefix. With status Edit, "AdFormTitle" becomes
    // "EditAdFormTitle"; otherwise it becomes "PostAdFormTitle". Any other name is returned as it
    // is.
    if (!SyiGaConstantByAdStatus.containsEvent(eventName)) {
      return eventName
    }
    return if (adCreatingStatus == AdCreatingStatus.Edit) {
      "Edit" + eventName
    } else {
      "Post" + eventName
    }
  }

  /**
   * Defaults to Post; any status other than Edit yields the Post names.
   */
  var adCreatingStatus: AdCreatingStatus = AdCreatingStatus.Post

  companion object {
    /**
     * Keys are form field names; values are the once-only events that sentEvents tracks.
     */
    private val eventNameMap = mapOf(
        "title" to SyiGaConstantByAdStatus.TITLE_EDIT_EVENT.value,
        "description" to SyiGaConstantByAdStatus.DESCRIPTION_EDIT_EVENT.value,
        "price" to SyiGaConstantByAdStatus.PRICE_EDIT_EVENT.value
    )
  }
}
