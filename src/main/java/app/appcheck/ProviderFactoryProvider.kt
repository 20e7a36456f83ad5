/*
 * Supplies the Play Integrity provider factory that AppCheckInitializer installs into Firebase App
 * Check.
 */
package app.appcheck

import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

class ProviderFactoryProvider {
    fun getProviderFactory(): AppCheckProviderFactory = PlayIntegrityAppCheckProviderFactory.getInstance()
}
