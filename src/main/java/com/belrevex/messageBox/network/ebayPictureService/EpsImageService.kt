/*
 * Checks, downloads and uploads images, and remembers which local file backs each uploaded image.
 * A download builds a new OkHttp call per subscription, runs it through the Firebase performance
 * wrapper and returns the body; disposing first cancels the call. An upload turns the Uri into a
 * File, sends it through the PictureApi and, on success, records the returned URL against the
 * Uri's path, so getLocalPath later answers with the local file. The map lives in memory, per
 * instance.
 */
package com.belrevex.messageBox.network.ebayPictureService

import android.net.Uri
import com.belrevex.messageBox.ImageService
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.SingleSource
import io.reactivex.Single
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import network.OkHttpClientFactory
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class EpsImageService(
        private val network: PictureApi = EbayPictureApi.instance,
        private val okHttpClient: OkHttpClient = OkHttpClientFactory().createClient()
) : ImageService {

    private object SingletonHolder {
        val instance = EpsImageService()
    }

    companion object {
        val instance by lazy { SingletonHolder.instance }
    }

    private val urlToPathMap = mutableMapOf<String, String>()

    /**
     * A string that does not parse as a URL gives false instead of throwing.
     */
    override fun isEbayImage(url: String): Boolean {
        try {
            val uri = URL(url)
            return uri.host == "i.ebayimg.com"
        } catch (malformedUrl: MalformedURLException) {
            return false
        }

    }

    /**
     * Falls back to the URL itself when no upload was recorded under it.
     */
    override fun getLocalPath(url: String) = urlToPathMap[url] ?: url

    override fun downloadImage(url: String): Single<ResponseBody> {
        // defer builds a fresh request and Call on each subscription, so a resubscribe never
        // reuses an already executed Call.
        return Single.defer { createCallTask(url, this) }
        .map(::executeCall)
    }

    private fun executeCall(call: Call): ResponseBody {
        // Blocks the subscribing thread; a missing body becomes an error in the Single.
        return FirebasePerfOkHttpClient.execute(call).body() ?: throw IllegalStateException("Response body is null")
    }

    // The call is cancelled when the subscriber disposes before it completes
    private fun createCallTask(url: String, service: EpsImageService): SingleSource<Call> {
        val request = Request.Builder().url(url).build()
        val call = service.okHttpClient.newCall(request)
        return Single.just(call).doOnDispose { cancelCall(call) }
    }

    private fun cancelCall(call: Call) {
        call.cancel()
    }

    override fun uploadFromUri(uri: Uri): Single<String> {
        return Single
        .fromCallable { this.resolveFile(this, uri) }
        .flatMap { this.uploadFile(this, it) }
        .doOnSuccess { this.storePath(uri, this, it) }
    }

    private fun resolveFile(service: EpsImageService, uri: Uri) = service.getFileFromUri(uri)

    private fun getFileFromUri(uri: Uri) = File(uri.path)

    private fun uploadFile(service: EpsImageService, file: File) = service.network.uploadImage(file)

    // Remembers the local path of an uploaded image under its remote URL
    private fun storePath(uri: Uri, service: EpsImageService, url: String) {
        // Nothing is stored when the Uri has no path.
        uri.path?.let { service.urlToPathMap[url] = it }
    }
}
