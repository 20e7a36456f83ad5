/*
 * Sends edit-profile analytics events. Each public method builds a new event under the EditProfile
 * category and tracks one fixed event name. No state is kept between calls, so the methods may be
 * called in any order.
 */
package app.profile.analytics

import com.velderex.analytics.AnalyticsBuilder

class ProfileEditAnalytics {
  /**
   * Creates a new AnalyticsBuilder on every call instead of sharing one instance across events.
   */
  private fun newEditProfileEvent() = AnalyticsBuilder().setCategoryName(EDIT_PROFILE)

  fun trackProfileEditSuccess() {
    newEditProfileEvent().trackEvent(PROFILE_EDIT_SUCCESS)
  }

  fun trackProfileEditFail() {
    newEditProfileEvent().trackEvent(PROFILE_EDIT_FAIL)
  }

  fun trackProfileEditAttempt() {
    newEditProfileEvent().trackEvent(PROFILE_EDIT_ATTEMPT)
  }

  fun trackAccountDeletionSendToWeb() {
    newEditProfileEvent().trackEvent(ACCOUNT_DELETION_SEND_TO_WEB)
  }

  fun trackProfileEditCancel() {
    newEditProfileEvent().trackEvent(PROFILE_EDIT_CANCEL)
  }

  private companion object {
    const val EDIT_PROFILE = "EditProfile"
    const val PROFILE_EDIT_SUCCESS = "ProfileEditSuccess"
    const val PROFILE_EDIT_FAIL = "ProfileEditFail"
    const val PROFILE_EDIT_ATTEMPT = "ProfileEditAttempt"
    const val PROFILE_EDIT_CANCEL = "ProfileEditCancel"
    const val ACCOUNT_DELETION_SEND_TO_WEB = "AccountDeletionSendToWeb"
  }
}
