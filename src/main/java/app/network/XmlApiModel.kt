package app.network

import app.di2.NetworkModule
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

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

    /**
     * Drops the clients and endpoint configs Koin built from NetworkModule, so the next request
     * builds them again for the server now selected. The interceptors registered here are kept.
     */
    @JvmStatic
    fun resetClients() {
        val module = NetworkModule.getModule()
        unloadKoinModules(module)
        loadKoinModules(module)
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
