package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * documentUrl, items and reportDate may each be null; reportDate stays a string.
 */
data class ZentaLiaReportResponse(
    @c_2("documentUrl") var documentUrl: String?,
    @c_2("items") var items: List<ZentaLiaItemResponse>?,
    @c_2("reportDate") var reportDate: String?
)
