/*
 * Lists the ad form event and page names that get a Post or Edit prefix; containsEvent checks for
 * an exact match.
 */
package com.ebay.app.syi.adform.analytics

import androidx.annotation.Keep

@Keep
internal enum class SyiGaConstantByAdStatus(val value: String) {
  TITLE_EDIT_EVENT("AdFormTitle"),
  DESCRIPTION_EDIT_EVENT("AdFormAdDescription"),
  PRICE_EDIT_EVENT("AdFormSelectPrice"),
  SYI_MAIN_PAGE_NAME("AdForm");

  companion object {
    fun containsEvent(eventName: String) = SyiGaConstantByAdStatus.values()
      .map { it.value }.contains(eventName)
  }
}
