/*
 * Uploads local picture files through a PictureSource and downloads remote images through an
 * OkHttp client traced by Firebase Performance. Each successful upload records which local path
 * produced the returned remote URL in a shared concurrent map. resolveCachedPath reads that map,
 * so it returns the local path only after an upload through this same instance has finished.
 * isAllowedHost checks URLs against a fixed set of image hosts.
 */
package com.belrevex.messageBox.pictureservice

import android.net.Uri
import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.glide.OkHttpClientFactory
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.net.MalformedURLException
import java.net.URL

class MBImageService(
    private val network: PictureSource,
    private val okHttpClient: OkHttpClient = OkHttpClientFactory().createClient(),
) : ImageService {

    /**
     * Maps each remote URL returned by an upload to the local file path it came from; upload
     * writes it and resolveCachedPath reads it.
     */
    private val pathsByUrl: MutableMap<String, String> = ConcurrentHashMap()

    private val allowedHosts = setOf(
        "i.ebayimg.com",
        "gumtreeau-res.cloudinary.com",
        "gumtreeau-dev-res.cloudinary.com",
    )

    private fun toFile(uri: Uri): File {
        // Only the Uri's path component is used; its scheme and authority are ignored.
        return File(uri.path)
    }

    private suspend fun uploadPicture(uri: Uri): String {
        val file = toFile(uri)
        val remoteUrl = network.uploadPicture(file)
        // Nothing is recorded when the Uri has no path, so such uploads never resolve back to a
        // local file.
        uri.path?.let { pathsByUrl[remoteUrl] = it }
        return remoteUrl
    }

    override fun isAllowedHost(url: String): Boolean {
        return try {
            allowedHosts.contains(URL(url).host)
        } catch (e: MalformedURLException) {
            false
        }
    }

    override fun resolveCachedPath(url: String): String {
        // Unknown URLs come back unchanged.
        return pathsByUrl[url] ?: url
    }

    override fun download(url: String): Single<ResponseBody> {
        // Deferring builds a fresh Call for each subscription, and the map step runs it
        // synchronously on the subscribing thread; the caller must close the returned body.
        return Single.defer<Call> {
            val call = Request.Builder()
                .url(url)
                .build()
                .let(okHttpClient::newCall)
            // Cancel the request when the subscriber disposes
            Single.just(call).doOnDispose { call.cancel() }
        }.map { call ->
            FirebasePerfOkHttpClient.execute(call).body ?: throw IllegalStateException("Response body is null")
        }
    }

    override fun upload(uri: Uri): Single<String> {
        return rxSingle { uploadPicture(uri) }
    }

    companion object
}
