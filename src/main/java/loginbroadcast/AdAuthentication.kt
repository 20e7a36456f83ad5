/*
 * Declares the module-internal operations for an ad session: an opt-in flag, ad login display and
 * result handling, session refresh and clearing, consent checks and ad details display, with
 * LoginStateListener instances registered through addLoginStateListener.
 */
package loginbroadcast

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.velderex.ads.AdDetails

/**
 * Contract for ad-specific authentication within a user session.
 */
internal interface AdAuthentication {
    fun addLoginStateListener(loginStateListener: LoginStateListener)
    fun setOptedIn(optedIn: Boolean)
    fun isOptedIn(): Boolean
    fun initAdTracking(context: Context)
    fun showAdLogin(activity: Activity)
    fun refreshAdSession()
    fun clearAdSession(context: Context)
    fun handleAdResult(activity: Activity)
    fun isAdLoginRequired(): Boolean
    fun showAdDetails(
        activity: FragmentActivity,
        ad: AdDetails
    )
    fun hasAdConsent(): Boolean
}
