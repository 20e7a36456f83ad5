/*
 * Registers three Koin singletons: the remote config fetcher, the overrides read from that same
 * fetcher instance, and a checkout cart repository built from the container's Application and
 * those overrides.
 */
package app.modules

import android.app.Application
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import app.fenrezo.createModule
import org.koin.core.module.Module
import app.checkout.CheckoutCartRepository

internal object AppServicesModule {
	fun getModule(): Module {
		return module
	}

	private val module : Module = createModule(false) {
		single<RemoteConfigFetcher> {
			RemoteConfigFetcher.getInstance()
		}
		single<RemoteConfigOverrides> {
			RemoteConfigFetcher.getInstance().getOverrides()
		}
		single<CheckoutCartRepository> {
			CheckoutCartRepository(get(Application::class, null, null) as Application, get(RemoteConfigOverrides::class, null, null) as RemoteConfigOverrides)
		}
	}
}
