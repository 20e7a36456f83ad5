package postad

import com.google.gson.annotations.SerializedName as c_2

/**
 * Components are sent in the list's order, and an empty list is accepted.
 */
data class PostAdRequestBody(
    @c_2("dslComponentList")
    val dslComponentList: List<PostViewData>
)
