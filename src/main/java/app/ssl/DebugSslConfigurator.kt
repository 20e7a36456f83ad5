package app.ssl

import android.util.Log
import app.prefs.AppInfoPrefs
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Debug-only SSL configurator.
 *
 * Installs the permissive socket factory and hostname verifier from
 * [DebugSocketFactory] when the installation preferences mark this a debug
 * build.
 */
class DebugSslConfigurator(
    private val installationPreferences: AppInfoPrefs,
    private val socketFactory: DebugSocketFactory
) {

    private val tag = DebugSslConfigurator::class.java.simpleName

    /**
     * Apply permissive SSL settings to the given [OkHttpClient.Builder].
     *
     * Does nothing unless this is a debug build. When enabled,
     * all certificates are trusted and hostname verification is skipped.
     */
    fun configure(builder: OkHttpClient.Builder) {
        if (!installationPreferences.isDebugBuild) return

        try {
            val defaultTrustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            defaultTrustManagerFactory.init(null as KeyStore?)
            val trustManagers = defaultTrustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                Log.e(
                    tag,
                    "Unexpected default trust managers in debug SSLProvider: ${trustManagers.contentToString()}"
                )
            }
            val trustManager = trustManagers[0] as X509TrustManager

            builder.sslSocketFactory(socketFactory.createSslSocketFactory(), trustManager)
            builder.hostnameVerifier(socketFactory.createHostnameVerifier())
        } catch (e: NoSuchAlgorithmException) {
            Log.e(tag, "configureOkHttpClientBuilder exception in debug SSLProvider", e)
        } catch (e: KeyStoreException) {
            Log.e(tag, "configureOkHttpClientBuilder exception in debug SSLProvider", e)
        }
    }
}
