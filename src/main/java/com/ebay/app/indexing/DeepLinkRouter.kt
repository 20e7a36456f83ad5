/*
 * Turns an incoming deep-link URI into a payload that names the activity to open and the arguments
 * it needs. The constructor resolves the URI host to an ExternalDeepLinkPaths value once. build()
 * then switches on that value to a helper that sets targetClass and, for some hosts, fills a fresh
 * argument Bundle or sets intent flags. putCommonExtras finally copies the target class name,
 * those arguments and marker values into the extras Bundle. The TrackingPayload getters read this
 * state, so they reflect the route only after build() has run; before that, targetClass is the
 * home page and extras is empty. Hosts with no case in build(), including link and Invalid,
 * disable the payload.
 */
package com.ebay.app.indexing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ebay.app.common.utils.SearchParametersMapper
import com.ebay.app.domain.vip.ui.views.VipSwitchHandlerActivity
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.srp.ui.views.SrpActivity
import app.config4.AppConfig
import app.deeplink.SearchDeepLinkMapper
import app.deeplink.TrackingPayload
import app.location3.LocationRepository2
import logging.Logger
import util.StringUtils
import kotlin.reflect.KClass

/**
 * Handle routing for external deep links.
 */
open class DeepLinkRouter(externalLinkUri: Uri) : TrackingPayload {

    private var targetClass: KClass<*>
    private val linkUri: Uri = externalLinkUri
    /**
     * An empty, missing or unknown host resolves to INVALID_HOST, which build() sends to
     * routeUnrecognized.
     */
    private val hostPath: ExternalDeepLinkPaths = ExternalDeepLinkPaths.findByPath(externalLinkUri.host)
    /**
     * Stays null unless the login or home route sets FLAG_ACTIVITY_NEW_TASK, and getTrackingId
     * returns this value as it stands.
     */
    private var intentFlags: Int? = null

    private var requireLogin = false
    override fun getSessionId(): String = linkUri.host.orEmpty()

    /**
     * Only routeUnrecognized clears this, so the payload stays enabled for every host that build()
     * matches.
     */
    private var enabled = true
    override fun isEnabled(): Boolean = enabled

    override fun getTrackingId(): Int? = intentFlags
    private val extras = Bundle()
    override fun getExtras(): Bundle = extras

    init {
        // Go to the home page by default
        targetClass = AppConfig.instance.homePageKClass
    }

    /**
     * Always routes to the results screen, but adds search parameters only for a non-empty last
     * segment: a link with host category and path /123 gives category id "123" together with the
     * recent location ids.
     */
    private fun addCategoryArgs(deepLinkArgs: Bundle) {
        val categoryId = linkUri.lastPathSegment
        targetClass = SrpActivity::class
        if (!StringUtils.isEmpty(categoryId)) {
            val searchParameters = SearchParametersFactory.Builder()
                .setCategoryId(categoryId)
                .setLocationIds(LocationRepository2.getInstance().recentLocationIds)
                .build()

            val parcelable = SearchParametersMapper().convert(searchParameters)
            deepLinkArgs.putParcelable("search-parameters", parcelable)
        }

    }

    /**
     * Unlike the category route, this always adds search parameters, parsed by
     * SearchDeepLinkMapper from the whole URI rather than a single segment.
     */
    private fun addSearchArgs(deepLinkArgs: Bundle) {
        val searchParams = SearchDeepLinkMapper().parseSearchParams(linkUri)
        val parcelable = SearchParametersMapper().convert(searchParams)
        targetClass = SrpActivity::class
        deepLinkArgs.putParcelable("search-parameters", parcelable)
    }

    /**
     * With no path segment there is no ad id, so the link falls back to the home page instead of
     * the ad view.
     */
    private fun addViewAdArgs(deepLinkArgs: Bundle) {
        val adId = linkUri.lastPathSegment
        if (adId == null) {
            targetClass = AppConfig.instance.homePageKClass
        } else {
            targetClass = VipSwitchHandlerActivity::class
            deepLinkArgs.putString("adId", adId)
        }
    }

    private fun routeToPost() {
        targetClass = PostActivity::class
    }

    private fun routeToLogin() {
        targetClass = AppConfig.instance.loginActivityClass.kotlin
        intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    private fun routeToHome() {
        targetClass = AppConfig.instance.homePageKClass
        intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    private fun routeToMessageBox() {
        targetClass = AppConfig.instance.homePageClassRef
    }

    private fun routeToMyAds() {
        targetClass = MyAdsActivity::class
    }

    /**
     * This must run after the route helper, because it records the name of whatever targetClass
     * holds at call time; the route arguments are nested under "args", the same key PostActivity
     * reads back.
     */
    protected fun putCommonExtras(deepLinkArgs: Bundle) {
        extras.putString("activity", targetClass.java.name)
        if (requireLogin) {
            extras.putBoolean("requireLogin", true)
        }
        extras.putBundle("args", deepLinkArgs)
        extras.putBoolean("com.ebay.app.DeepLink", true)

        // host-deeplink path, combined with adType in ga
        extras.putString("EcgDeeplinkPathForGa", hostPath.toString())
    }

    /**
     * Returns this. A second call builds a fresh args bundle but writes into the same extras,
     * overwriting earlier keys.
     */
    open fun build(): TrackingPayload {
        val deepLinkArgs = Bundle()
        when (hostPath) {
            ExternalDeepLinkPaths.SEARCH_HOST -> addSearchArgs(deepLinkArgs)
            ExternalDeepLinkPaths.CATEGORY_HOST -> addCategoryArgs(deepLinkArgs)
            ExternalDeepLinkPaths.LOGIN_HOST -> routeToLogin()
            ExternalDeepLinkPaths.HOME_HOST -> routeToHome()
            ExternalDeepLinkPaths.POST_HOST -> routeToPost()
            ExternalDeepLinkPaths.VIEW_AD_HOST -> addViewAdArgs(deepLinkArgs)
            ExternalDeepLinkPaths.MESSAGE_BOX_HOST -> routeToMessageBox()
            ExternalDeepLinkPaths.MY_ADS_HOST -> routeToMyAds()
            else -> routeUnrecognized()
        }

        putCommonExtras(deepLinkArgs)
        return this
    }

    /**
     * isEnabled then reports false, yet targetClass and the extras still point at the home page.
     */
    protected fun routeUnrecognized() {
        // Not a valid host
        enabled = false

        // Go to the home page
        targetClass = AppConfig.instance.homePageKClass
        Logger.log(javaClass.simpleName, "Unrecognized host '${linkUri.host}', going to home page")

    }
}
