/*
 * Holds one ad's full details as Gson reads them from JSON, with each property filled from the key
 * in its @SerializedName annotation. The heading, location, poster and price sections are nested
 * objects. Listing, summary and category info are each a list of ReasonCodeMap entries. Nullable
 * properties cover sections that may be missing or null. As a data class, it is returned through
 * the AdDetailsResult type.
 */
package app.ad.details

import com.ebay.app.domain.vip.api.model.AdStatus
import com.google.gson.annotations.SerializedName

/**
 * Two properties have names that differ from their JSON keys: tnsMessage fills
 * safetySecurityMessage, and sellerListings fills sellerListing. A property can only be renamed if
 * its annotation keeps the key. Properties declared var can be reassigned after parsing, and
 * equals, hashCode and copy cover every one of them.
 */
data class AdDetails2(
    @SerializedName("adHeadingData")
    var adHeadingData: AdHeadingData,
    @SerializedName("adLocationData")
    val adLocationData: AdLocationData,
    @SerializedName("adPosterData")
    var adPosterData: AdPosterData,
    @SerializedName("adPriceData")
    var adPriceData: AdPriceData,
    @SerializedName("categoryId")
    var categoryId: Long,
    @SerializedName("categoryName")
    val categoryName: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("listingInfo")
    val listingInfo: List<ReasonCodeMap>,
    @SerializedName("summaryInfo")
    val summaryInfo: List<ReasonCodeMap>,
    @SerializedName("categoryInfo")
    val categoryInfo: List<ReasonCodeMap>,
    @SerializedName("externalProviderData")
    val externalProviderData: ExternalProviderData?,
    @SerializedName("status")
    val status: AdStatus,
    @SerializedName("title")
    val title: String,
    @SerializedName("watchListed")
    val watchListed: Boolean,
    @SerializedName("priceDrop")
    var priceDrop: PriceDrop?,
    @SerializedName("shareLink")
    var shareLink: String,
    @SerializedName("website")
    var website: String?,
    @SerializedName("similarListings")
    val similarListings: List<SimilarListing>?,
    @SerializedName("sellerListings")
    val sellerListing: List<SellerListing>?,
    @SerializedName("reportAdReasons")
    val reportAdReasons: List<ReportAdReason>,
    @SerializedName("flags")
    var flags: Flags,
    @SerializedName("motorsInfo")
    var motorsInfo: MotorsInfo?,
    @SerializedName("media")
    var media: VipMedia?,
    @SerializedName("ancillaryInfo")
    var ancillaryInfo: AncillaryInfo?,
    @SerializedName("tnsMessage")
    var safetySecurityMessage: String?,
    @SerializedName("servicesOrExpertises")
    var servicesOrExpertises: ServicesOrExpertises?,
    @SerializedName("vipTopPlacement")
    var vipTopPlacement: VipTopPlacement?,
): AdDetailsResult
