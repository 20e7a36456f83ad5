/*
 * Implements AdAuthentication by routing each call to LoginManager, shared preferences, analytics
 * or activity launches. Each instance holds one LoginStateForwarder and registers it with
 * LoginManager when a listener is added while none is set. A value stored under the config's
 * eulaCode key links refreshAdSession to isAdLoginRequired.
 */
package app.navigation4

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.config4.AppConfig
import app.config4.LocaleSiteResolver
import app.login.LoginManager
import com.ebay.app.R
import com.ebay.app.common.adDetails.activities.toAd
import com.ebay.app.common.fragments.dialogs.ShareDialogFragment
import com.ebay.app.common.utils.AdShareTextHelper
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.myAds.activities.MyAdsActivity
import com.drarotor.au.app.homepage.ui.views.HomePageActivity
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import customtab.CustomTabClient
import loginbroadcast.AdAuthentication
import loginbroadcast.LoginStateListener
import repository.AdRepository2

class SessionManagerImpl : AdAuthentication {

    private val loginStateForwarder = LoginStateForwarder()

    override fun addLoginStateListener(loginStateListener: LoginStateListener) {
        val oldListener = loginStateForwarder.listener
        loginStateForwarder.listener = loginStateListener
        // Registration happens only when no listener was set, so repeat calls just swap the
        // listener instead of registering the forwarder again.
        if (oldListener == null) {
            LoginManager.getInstance().registerLoginStateListener(loginStateForwarder)
        }
    }

    override fun setOptedIn(optedIn: Boolean) {
        LoginManager.getInstance().setPaymentsOptedIn(optedIn)
    }

    override fun isOptedIn(): Boolean {
        // The result depends only on whether LoginManager holds a non-empty logged-in user id.
        return LoginManager.getInstance().loggedInUserId.isNotEmpty()
    }

    override fun initAdTracking(context: Context) {
        CustomTabClient(context).setLocale(LocaleSiteResolver().resolveLocale())
    }

    override fun showAdLogin(activity: Activity) {
        // Order: mark the ad cache stale, bring HomePageActivity to the top through
        // handleAdResult, start MyAdsActivity over it, then finish this activity.
        AdRepository2.getInstance().markCacheStale()

        handleAdResult(activity)
        activity.startActivity(Intent(activity, MyAdsActivity::class.java))
        activity.finish()
    }

    override fun refreshAdSession() {
        // Tracks a LegalAccept event against the previous page view before the acceptance is
        // stored.
        AnalyticsBuilder()
            .setPageName(AnalyticsTracker.instance.getPageViewBack())
            .trackEvent("LegalAccept")

        with(AppInstance2.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit()) {
            // Stores the app's versionCode under the config's eulaCode key in the same preferences
            // file that isAdLoginRequired reads.
            putInt(
                (AppConfig.INSTANCE_HOLDER.getInstance()).eulaCode,
                AppInstance2.getInstance().packageManager.getPackageInfo(AppInstance2.getInstance().packageName, 0).versionCode
            )
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later isAdLoginRequired call already sees the value.
            apply()
        }
    }

    override fun clearAdSession(context: Context) {
        val pageIntent = Intent(context, AppConfig.INSTANCE_HOLDER.getInstance().homePageClass)
        // CLEAR_TOP removes activities above an existing instance of the configured home page
        // class in the task.
        pageIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(pageIntent)
    }

    override fun handleAdResult(activity: Activity) {
        val intent = Intent(activity, HomePageActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP reuses an existing HomePageActivity at the top, delivering the
        // intent to it instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }

    override fun isAdLoginRequired(): Boolean {
        // -1 is the default for a missing key, so login counts as required until refreshAdSession
        // has stored a value.
        return AppInstance2.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE)
            .getInt((AppConfig.INSTANCE_HOLDER.getInstance()).eulaCode, -1) == -1
    }

    /**
     * Builds a plain-text ACTION_SEND intent for the ad, with long, short, HTML and link variants
     * as extras, and shows it in a ShareDialogFragment with tracking.
     */
    override fun showAdDetails(activity: FragmentActivity, ad: AdDetails) {
        // convert this to the legacy Ad model
        val oldAd = ad.toAd()

        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        var subject = activity.getString(R.string.EmailSubjectTitle)
        // The subject resource is a format string that takes the brand name first and the ad title
        // second.
        subject = String.format(subject, activity.getString(R.string.brand_name), oldAd.title)
        i.putExtra(Intent.EXTRA_SUBJECT, subject)
        val body = AdShareTextHelper.shareText(oldAd)
        i.putExtra(Intent.EXTRA_TEXT, body)
        // The short version of the share text
        val smsBody = AdShareTextHelper.shortShareText(oldAd)
        i.putExtra("ShortShareText", smsBody)

        i.putExtra("SHARE_FROM_KEY", true)

        val fbBody = AdShareTextHelper.sharedAdHtml(oldAd)
        i.putExtra("sharedAdHtml", fbBody)

        // Adding the link if it is not blank
        val oaLink: String = AdShareTextHelper.sharedAdLink(oldAd)!!
        // The !! above throws if sharedAdLink returns null; a blank link is left out of the
        // extras.
        if (oaLink.isNotBlank()) {
            i.putExtra("sharedAdLink", oaLink)
        }

        i.putExtra("adId", oldAd.id)

        // Both the tracking bundle and the trailing argument use the "sticky" value.
        val result = ShareDialogFragment.newInstanceWithTracking(
            i, activity.getString(R.string.ShareThisAd), "ZalteRo",
            AdShareTextHelper.trackingBundle(oldAd, "sticky"),
            "VIP", "sticky"
        )
        // The dialog is tagged with its own class name in the activity's support fragment manager.
        result.show(activity, activity.supportFragmentManager, result.javaClass.getName())
    }

    override fun hasAdConsent(): Boolean {
        // Reads the payments opt-in flag that setOptedIn writes.
        return LoginManager.getInstance().hasPaymentsOptedIn()
    }
}
