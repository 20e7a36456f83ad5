package response

import com.google.gson.annotations.SerializedName

/**
 * The jobs bridge's redirect info (PAPI `jobs/redirect-info`): the job's id and the web addresses of the jobs
 * site, one per action the bridge can open. Written from its caller, `PapiRepository.getRedirectionInfo`.
 */
data class RedirectInfoResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("applyUrl") val applyUrl: String? = null,
    @SerializedName("defaultUrl") val defaultUrl: String? = null,
    @SerializedName("manageAdUrl") val manageAdUrl: String? = null,
    @SerializedName("editUrl") val editUrl: String? = null,
    @SerializedName("syiUrl") val syiUrl: String? = null,
    @SerializedName("myAdProfileUrl") val myAdProfileUrl: String? = null,
)
