package com.ebay.app.syi.feature.components.addon.helpdialog

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.ebay.app.syi.common.repository.SingletonHolder
import com.ebay.app.syi.common.repository.inCoroutineFlow
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

object ImageHelper {
    // Getter for imagePath
    private fun getImagePath(imagePath: MutableState<String?>): String? = imagePath.value

    // Setter for imagePath
    private fun setImagePath(imagePath: MutableState<String?>, path: String) {
        imagePath.value = path
    }

    // Function to check if the file is already cached
    private fun findCachedFilePath(context: Context, fileName: String): String? {
        val file = File(context.cacheDir, fileName)
        // A file's existence alone counts as a cache hit.
        return if (file.exists()) file.absolutePath else null
    }

    // Function to write the response body to the cache and return the file path
    private suspend fun saveFile(context: Context, responseBody: HttpResponse, fileName: String): String {
        val file = File(context.cacheDir, fileName)
        // The whole body is held in memory before writing.
        val byteArray = responseBody.readBytes()
        file.writeBytes(byteArray)
        return file.absolutePath
    }

    // Composable function to handle downloadable image path
    @Composable
    fun downloadableImagePath(imageUrl: String?): State<String?> {
        val context = LocalContext.current
        // The state starts as the URL itself, so callers get the remote address until a cached
        // file path replaces it.
        val imagePath = remember { mutableStateOf(imageUrl) }
        // Downloads run in this composition-bound scope, so they are cancelled when the composable
        // leaves the composition.
        val coroutineScope = rememberCoroutineScope()

        // Runs again whenever imageUrl changes; a null URL leaves the state untouched.
        LaunchedEffect(imageUrl) {
            imageUrl?.let { url ->
                val fileName = MessageDigest.getInstance("SHA-256").digest(url.toByteArray())
                    .joinToString("") { "%02x".format(it) } + "-" + url.substringAfterLast("/")
                // Cache entries are keyed by a digest of the full URL, so "a/b/photo.png" and
                // "c/photo.png" use separate cache files; the last path segment stays at the end,
                // so a ".gif" keeps its extension.
                val cachedFilePath = findCachedFilePath(context, fileName)

                if (cachedFilePath != null) {
                    setImagePath(imagePath, cachedFilePath)
                } else {
                    // The helper creates and closes the HTTP client around the request
                    SingletonHolder.inCoroutineFlow { client ->
                        client.get(url)
                    }
                        .map { response -> saveFile(context, response, fileName) }
                        .flowOn(Dispatchers.IO)
                        .onEach { setImagePath(imagePath, it) }
                        .catch {}
                        .launchIn(coroutineScope)
                }
            }
        }
        // Reading the value here makes this composable recompose when the path is updated.
        return rememberUpdatedState(getImagePath(imagePath))
    }
}
