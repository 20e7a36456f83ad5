/*
 * Records analytics for a user-rating flow and a listing management screen, and formats a rating
 * parameter string. Most track methods create a fresh AnalyticsBuilder, set category, action,
 * label, test group and sometimes ad details, then end with trackEvent or trackPage. Ad details
 * come from a Listing through AdListMapper.toAdDetails. trackSelectUserScreen and
 * trackUserRatingClick instead configure one shared builder that is created lazily, so both calls
 * reach the same instance. buildRatingParams sends nothing; it only returns the joined string.
 */
package analytics4

import analytics.sendClickFco
import analytics.sendClickIco
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder
import priralio.ui.AdListMapper
import priralio.ui.Listing

class ListingAnalytics{

     /**
      * Backing instance for analyticsBuilder; it is assigned only inside that getter.
      */
     private lateinit var analytics: AnalyticsBuilder

        // Shared builder, created on first use
        private val analyticsBuilder: AnalyticsBuilder
            get() {
                // The first read creates the builder, and every later read returns that same
                // object.
                if (!::analytics.isInitialized) {
                    analytics = AnalyticsBuilder()
                }
                return analytics
            }

    /**
     * Joins six key:value pairs with ";", with position turned from zero-based to one-based.
     * Example: adId "a1", sellerId "s", buyerId "b", position 0, totalBuyers 3, buyerName "Someone
     * else" gives "adId:a1;sellerId:s;buyerId:b;position:1;totalBuyers:3;isSomeoneElse:Y".
     */
    fun buildRatingParams(
        adId: String,
        sellerId: String,
        buyerId: String,
        position: Int,
        totalBuyers: Int,
        buyerName : String

    ): String? {
        val actions = mutableListOf<String>()
        actions.add("adId:$adId")
        actions.add("sellerId:$sellerId")
        actions.add("buyerId:$buyerId")
        actions.add("position:${position + 1}")
        actions.add("totalBuyers:$totalBuyers")
        // Exact, case-sensitive match; any other name, including an empty one, yields N.
        if (buyerName == "Someone else"){
            actions.add("isSomeoneElse:Y")
        }else{
            actions.add("isSomeoneElse:N")
        }
        return if (actions.isEmpty()) null else actions.joinToString(";")
    }
    /**
     * Also serves as the action value in trackUserRatingClick.
     */
    val category: String
        get() = "UserRating"

    val selectUserScreenName: String
        get() =  "SelectUserScreen"

    /**
     * Uses the given category as both category name and page name on a new builder.
     */
    fun trackUserRatingEvent(category: String, action: String, adDetails: AdDetails) {
        val analytics = AnalyticsBuilder()
        analytics.setCategoryName(category)
        analytics.setAction(action)
        analytics.setPageName(category)
        analytics.setAd(adDetails)
        analytics.trackEvent("UserRatingEvent")
    }

    /**
     * Sets the page name on the shared builder, so it is the same instance that
     * trackUserRatingClick configures.
     */
    fun trackSelectUserScreen() {
        analyticsBuilder.setPageName(selectUserScreenName)
        analyticsBuilder.trackPage("SelectUserScreen")
    }

    fun trackPageView(pageName: String, adDetails: AdDetails) {
        val analytics = AnalyticsBuilder()
        analytics.setPageName(pageName)
        analytics.setAd(adDetails)
        analytics.trackPage(pageName)
    }

    /**
     * The action is the fixed "UserRating" category string; only the label varies per call.
     */
    fun trackUserRatingClick(label: String) {
        analyticsBuilder.setAction(category)
        analyticsBuilder.setPageName(selectUserScreenName)
        analyticsBuilder.setLabel(label)
        analyticsBuilder.trackEvent("UserRatingEvent")
    }

    companion object

    fun trackMyAdsStart(){
        sendClickFco("MyAds", "FCOtileAndroid");
    }
    fun trackMyAdsStop(){
        sendClickIco("MyAds", "FCOtileAndroid");
    }
    fun trackMyAdsMain(){
        val analytics = AnalyticsBuilder()
        analytics.trackPage("MyAdsMain")

    }

    /**
     * sortOption serves as both the action and the event name, and tabName becomes the label.
     */
    fun trackManageListingsSort(tabName: String, sortOption: String) {
        val analytics = AnalyticsBuilder()
        analytics.setAction(sortOption)
        analytics.setLabel(tabName)
        analytics.setTestGroup("ManageListings")
        analytics.setCategoryName("MyAdsMain")
        analytics.trackEvent(sortOption)
    }

    /**
     * Shares the "ClickButton" action with trackUnpauseClick; only the label "Promote" tells them
     * apart.
     */
    fun trackPromoteClick( listing: Listing){
        val analytics = AnalyticsBuilder()
        analytics.setCategoryName("MyAdsMain")
        analytics.setAction("ClickButton")
        analytics.setLabel("Promote")
        analytics.setTestGroup("ManageListings")
        analytics.setAd(AdListMapper.toAdDetails(listing))
        analytics.trackEvent("ClickButton")
    }

    fun trackRepostClick(  listing: Listing){
        val analytics = AnalyticsBuilder()
        analytics.setCategoryName("MyAdsMain")
        analytics.setAction("RepostAdBegin")
        analytics.setLabel("Expired")
        analytics.setTestGroup("ManageListings")
        analytics.setAd(AdListMapper.toAdDetails(listing))
        analytics.trackEvent("RepostAdBegin")
    }

    fun trackSelectListing(listing: Listing,tabName: String){
        val analytics = AnalyticsBuilder()
        analytics.setAction("SelectListing")
        analytics.setLabel(tabName)
        analytics.setTestGroup("ManageListings")
        analytics.setAd(AdListMapper.toAdDetails(listing))
        analytics.trackEvent("SelectListing")
    }

    fun trackNavigateTab(tabName: String){
        val analytics = AnalyticsBuilder()
        analytics.setCategoryName("MyAdsMain")
        analytics.setAction("NavigateTab")
        analytics.setLabel(tabName)
        analytics.setTestGroup("ManageListings")
        analytics.trackEvent("NavigateTab")
    }

    /**
     * Same action as trackPromoteClick, told apart by the label "Unpause".
     */
    fun trackUnpauseClick(  listing: Listing){
        val analytics = AnalyticsBuilder()
        analytics.setCategoryName("MyAdsMain")
        analytics.setAction("ClickButton")
        analytics.setLabel("Unpause")
        analytics.setTestGroup("ManageListings")
        analytics.setAd(AdListMapper.toAdDetails(listing))
        analytics.trackEvent("ClickButton")
    }

    /**
     * The label is the level appended to "level ", so 2 gives "level 2".
     */
    fun trackVerificationInfoClick(verificationLevel: Int){
        val analytics = AnalyticsBuilder()
        analytics.setCategoryName("MyAdsMain")
        analytics.setAction("VerificationInfoClick")
        analytics.setLabel("level "+verificationLevel)
        analytics.setTestGroup("ManageListings")
        analytics.trackEvent("VerificationInfoClick")
    }
}
