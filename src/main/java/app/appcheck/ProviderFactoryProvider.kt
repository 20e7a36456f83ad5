package app.appcheck

import com.google.firebase.appcheck.AppCheckProviderFactory
import integrity.PlayIntegrityFactory

class ProviderFactoryProvider {
    /**
     * Always Play Integrity; the initializer gets this through its constructor.
     */
    fun getProviderFactory(): AppCheckProviderFactory = PlayIntegrityFactory.getInstance()
}
