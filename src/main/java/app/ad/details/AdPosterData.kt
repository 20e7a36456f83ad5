/*
 * Describes an ad's poster, with each field bound by Gson to the JSON key in its SerializedName
 * annotation; some names differ from their keys, such as isCarDealer under carDealer. The
 * read-only properties at the end add no data: they give other names for stored fields, and
 * isProfessionalSeller folds the nullable isProseller into a plain Boolean.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class AdPosterData(
    @SerializedName("randomUserId")
    var randomUserId: Long = 0L,
    @SerializedName("posterType")
    var posterType: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("phoneNumberExists")
    var phoneNumberExists: Boolean = false,
    @SerializedName("profileImageUrl")
    var profileImageUrl: String? = null,
    @SerializedName("memberSince")
    var memberSince: String = "",
    @SerializedName("paypalLinked")
    var paypalLinked: Boolean? = null,

    @SerializedName("dealerLicenceNumber")
    var dealerLicenceNumber: String? = null,
    @SerializedName("carDealer")
    var isCarDealer: Boolean = false,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("publicPhoneNumber")
    var publicPhoneNumber: String? = null,
    @SerializedName("companyLogo")
    var companyLogo: String? = null,
    @SerializedName("applyNowLeadURL")
    var applyNowLeadURL: String? = null,

    @SerializedName("proseller")
    var isProseller: Boolean? = null,

    @SerializedName("userId")
    var userId: Long = 0L,
    @SerializedName("suburb")
    var suburb: String? = null,
    @SerializedName("spotlight")
    var isSpotlight: Boolean? = null,
    @SerializedName("financeAvailable")
    var isFinanceAvailable: Boolean? = null,
    @SerializedName("moreFromSeller")
    var isMoreFromSeller: Boolean = false,
) {
    /**
     * Returns userId, not randomUserId.
     */
    val sellerUserId: Long get() = userId
    val sellerName: String get() = name
    val contactNumber: String? get() = publicPhoneNumber
    /**
     * Mirrors isCarDealer, which is read from the key carDealer.
     */
    val isDealer: Boolean get() = isCarDealer
    /**
     * True only when isProseller is exactly true; both null and false give false.
     */
    val isProfessionalSeller: Boolean get() = isProseller == true
    val applyNowLink: String? get() = applyNowLeadURL
}
