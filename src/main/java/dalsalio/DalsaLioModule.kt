package dalsalio

import com.drarotor.au.dalsalio.GumtreeDalsaLioWrapper
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module declaring the DalsaLio wrapper and its OkHttp interceptor. The interceptor is
 * registered under a name qualifier and also bound to [Interceptor].
 */
object DalsaLioModule {
    val module: Module = module {
        single<GumtreeDalsaLioWrapper> {
            GumtreeDalsaLioWrapper.instance
        }

        // The name qualifier selects this exact interceptor, and bind also serves it to plain
        // Interceptor lookups.
        single<Interceptor>(named("DalsaLioInterceptor")) {
            // androidContext() throws unless an Android context was registered with Koin at
            // startup.
            get<GumtreeDalsaLioWrapper>().getInterceptor(androidContext())
        }.bind<Interceptor>()
    }
}
