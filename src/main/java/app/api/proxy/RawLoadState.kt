package app.api.proxy

import retrofit2.Call

/**
 * A PAPI call mapped like LoadState; a 304 (unchanged, sent for an If-None-Match tag) stays an
 * unsuccessful response with its code, which the hierarchical repositories read as "keep the tree".
 */
class RawLoadState<T, RawT>(
    private val call: Call<RawT>,
    private val mapper: Mapper<out T?, in RawT>
) : LoadState<T, RawT>(call, mapper) {

    override fun clone(): Call<T> = RawLoadState(call.clone(), mapper)
}
