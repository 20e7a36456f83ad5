package app.api.proxy

import retrofit2.Call
import retrofit2.Response

/**
 * A PAPI call mapped like LoadState; a 304 (unchanged, sent for an If-None-Match tag) maps to the
 * mapper's answer for no body.
 */
class RawLoadState<T, RawT>(
    private val call: Call<RawT>,
    private val mapper: Mapper<out T?, in RawT>
) : LoadState<T, RawT>(call, mapper) {

    override fun map(response: Response<RawT>): Response<T> {
        if (response.code() == 304) {
            return Response.success<T>(mapper.mapFromRaw(null), response.raw())
        }
        return super.map(response)
    }

    override fun clone(): Call<T> = RawLoadState(call.clone(), mapper)
}
