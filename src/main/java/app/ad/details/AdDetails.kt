package app.ad.details

import com.ebay.app.domain.vip.api.model.AdStatus
import com.google.gson.annotations.SerializedName as c_2

/**
 * Property names can differ from their annotated keys: safetySecurityMessage is keyed "tnsMessage"
 * and sellerListing is keyed "sellerListings", so renaming a property leaves its key unchanged.
 * The var properties take part in the generated equals and hashCode, so changing one after storing
 * an instance in a hashed collection breaks lookups.
 */
data class AdDetails2(
    @c_2("adHeadingData")
    var adHeadingData: AdHeadingData,
    @c_2("adLocationData")
    val adLocationData: AdLocationData,
    @c_2("adPosterData")
    var adPosterData: AdPosterData,
    @c_2("adPriceData")
    var adPriceData: AdPriceData,
    @c_2("categoryId")
    var categoryId: Long,
    @c_2("categoryName")
    val categoryName: String,
    @c_2("description")
    val description: String,
    @c_2("id")
    val id: Long,
    @c_2("listingInfo")
    val listingInfo: List<ReasonCodeMap>,
    @c_2("summaryInfo")
    val summaryInfo: List<ReasonCodeMap>,
    @c_2("categoryInfo")
    val categoryInfo: List<ReasonCodeMap>,
    @c_2("externalProviderData")
    val externalProviderData: ExternalProviderData?,
    @c_2("status")
    val status: AdStatus,
    @c_2("title")
    val title: String,
    @c_2("watchListed")
    val watchListed: Boolean,
    @c_2("priceDrop")
    var priceDrop: PriceDrop?,
    @c_2("shareLink")
    var shareLink: String,
    @c_2("website")
    var website: String?,
    @c_2("similarListings")
    val similarListings: List<SimilarListing>?,
    @c_2("sellerListings")
    val sellerListing: List<SellerListing>?,
    @c_2("reportAdReasons")
    val reportAdReasons: List<ReportAdReason>,
    @c_2("flags")
    var flags: Flags,
    @c_2("motorsInfo")
    var motorsInfo: MotorsInfo?,
    @c_2("media")
    var media: VipMedia?,
    @c_2("ancillaryInfo")
    var ancillaryInfo: AncillaryInfo?,
    @c_2("tnsMessage")
    var safetySecurityMessage: String?,
    @c_2("servicesOrExpertises")
    var servicesOrExpertises: ServicesOrExpertises?,
    @c_2("vipTopPlacement")
    var vipTopPlacement: VipTopPlacement?,
): AdDetailsResult
