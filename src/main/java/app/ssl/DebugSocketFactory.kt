/*
 * Builds an SSLSocketFactory whose only trust manager accepts any certificate chain. Separately
 * builds a HostnameVerifier that returns true for every host. The two are independent of each
 * other, and DebugSslConfigurator installs both on an OkHttpClient.Builder.
 */
package app.ssl

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Debug-only helper that creates a permissive [SSLSocketFactory] and
 * [HostnameVerifier] which accept any certificate and any host.
 */
class DebugSocketFactory {

    private fun verifyHostname(hostname: String, session: SSLSession): Boolean = true

    fun createHostnameVerifier(): HostnameVerifier =
        HostnameVerifier { hostname, session -> verifyHostname(hostname, session) }

    @SuppressLint("TrustAllX509TrustManager")
    fun createSslSocketFactory(): SSLSocketFactory {
        try {
            val trustAllCerts = arrayOf<TrustManager>(TrustAllManager())
            val sslContext: SSLContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            // Checked setup failures, such as an unknown protocol or a failed init, are rethrown
            // unchecked, so callers need no catch clause.
            throw RuntimeException(e)
        }
    }

    /**
     * Both check methods return without throwing, which is how an X509TrustManager accepts a
     * chain. The empty accepted-issuers array names no CAs.
     */
    private class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
