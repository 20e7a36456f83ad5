package app.network

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptors added at run time (after the clients were built) for the XML API client. The
 * client carries [interceptor], which runs the registered ones in the order they were added.
 */
object XmlApiModel {
    private val interceptors = CopyOnWriteArrayList<Interceptor>()

    @JvmStatic
    fun addInterceptor(interceptor: Interceptor) {
        interceptors.addIfAbsent(interceptor)
    }

    @JvmStatic
    fun removeInterceptor(interceptor: Interceptor) {
        interceptors.remove(interceptor)
    }

    @JvmField
    val interceptor: Interceptor = Interceptor { chain ->
        Step(chain, interceptors.toList(), 0, chain.request()).proceed(chain.request())
    }

    private class Step(
        private val chain: Interceptor.Chain,
        private val list: List<Interceptor>,
        private val index: Int,
        private val request: Request
    ) : Interceptor.Chain by chain {
        override fun request(): Request = request

        override fun proceed(request: Request): Response =
            if (index < list.size) list[index].intercept(Step(chain, list, index + 1, request))
            else chain.proceed(request)
    }
}
