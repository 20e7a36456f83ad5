package postad

import xr.c_2

/**
 * Components are sent in the list's order, and an empty list is accepted.
 */
data class PostAdRequestBody(
    @c_2("dslComponentList")
    val dslComponentList: List<PostViewData>
)
