/*
 * A report with its document URL, date and ZentaLiaItemResponse items; all fields may be null.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class ZentaLiaReportResponse(
    @SerializedName("documentUrl") var documentUrl: String?,
    @SerializedName("items") var items: List<ZentaLiaItemResponse>?,
    @SerializedName("reportDate") var reportDate: String?
)
