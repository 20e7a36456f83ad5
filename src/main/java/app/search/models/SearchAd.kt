package app.search.models

import com.ebay.app.srp.models.AdPicture
import com.ebay.app.srp.models.AdType
import com.ebay.app.srp.models.PosterType

/**
 * orchestrationAttributes lacks xr.a_2 and maps a key that differs from its name. Dates stay raw
 * strings because nothing here parses them. All fields are nullable, so hasVideo may be null.
 */
data class SearchAd(
    @xr.a_2
    @xr.c_2("adListingType")
    val adListingType: String?,
    @xr.a_2
    @xr.c_2("adType")
    val adType: AdType?,
    @xr.a_2
    @xr.c_2("attributes")
    val attributes: List<AdAttributes>?,
    @xr.c_2("searchOrchestrationAttributes")
    val orchestrationAttributes: AdOrchestrationAttributes?,
    @xr.a_2
    @xr.c_2("categoryId")
    val categoryId: Long?,
    @xr.a_2
    @xr.c_2("creationDate")
    val creationDate: String?,
    @xr.a_2
    @xr.c_2("description")
    val description: String?,
    @xr.a_2
    @xr.c_2("endDate")
    val endDate: String?,
    @xr.a_2
    @xr.c_2("featureList")
    val featureList: List<AdFeatureList>?,
    @xr.a_2
    @xr.c_2("id")
    val id: String?,
    @xr.a_2
    @xr.c_2("links")
    val links: List<SearchLinks>?,
    @xr.a_2
    @xr.c_2("locationId")
    val locationId: Long?,
    @xr.a_2
    @xr.c_2("pictures")
    val pictures: List<List<AdPicture>>?,
    @xr.a_2
    @xr.c_2("posterType")
    val posterType: PosterType?,
    @xr.a_2
    @xr.c_2("price")
    val price: AdPrice?,
    @xr.a_2
    @xr.c_2("startDate")
    val startDate: String?,
    @xr.a_2
    @xr.c_2("title")
    val title: String?,
    @xr.a_2
    @xr.c_2("hasVideo")
    val hasVideo: Boolean?
)
