/*
 * Builds Retrofit services from three injected clients and turns a Retrofit response into an
 * ApiOutcome. A 304 or a missing body gives Empty. A 2xx body goes through the optional mapper
 * with the headers. Any other status becomes an Error.
 */
package app.api.result

import app.network.error.ApiError
import retrofit2.Response
import retrofit2.Retrofit

class ApiServiceFactory(
    private val capiRetrofitClient: Retrofit,
    private val papiRetrofitClient: Retrofit,
    private val papiV2RetrofitClient: Retrofit
) {
    fun <T> createCapiService(type: Class<T>): T = capiRetrofitClient.create(type)
    fun <T> createPapiService(type: Class<T>): T = papiRetrofitClient.create(type)
    fun <T> createPapiV2Service(type: Class<T>): T = papiV2RetrofitClient.create(type)

    fun <V> toResult(
        rawResponse: Response<V>,
        mapper: ResponseMapper<V>? = null,
        errorMessage: String? = null
    ): ApiOutcome =
        when {
            // This must come before the error branch: 304 is outside 2xx, so it would otherwise
            // become an Error.
            rawResponse.code() == 304 -> ApiOutcome.Empty
            rawResponse.isSuccessful ->
                rawResponse.body()
                    ?.let {
                        val headers = rawResponse.headers()
                        // Header names are distinct here, so a repeated header collapses to a
                        // single value. Names are matched without regard to case, as in HTTP.
                        val headerMap = headers.names()
                            .filterNotNull()
                            .mapNotNull { name -> headers[name]?.let { name to it } }
                            .toMap(java.util.TreeMap(String.CASE_INSENSITIVE_ORDER))
                        // Without a mapper, even a 200 body is dropped and the result is Empty.
                        mapper
                            ?.wrap(it, headerMap)
                            ?.let { model -> ApiOutcome.Success(model.id, model.model) }
                            ?: ApiOutcome.Empty
                    } ?: ApiOutcome.Empty

            else -> ApiOutcome.Error(ApiError.factory.fromResponse(rawResponse, errorMessage))
        }
}
