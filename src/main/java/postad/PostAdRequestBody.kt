/*
 * Wraps the component values that Gson serializes as the post-ad request body.
 */
package postad

import com.google.gson.annotations.SerializedName

data class PostAdRequestBody(
    @SerializedName("dslComponentList")
    val dslComponentList: List<PostViewData>
)
