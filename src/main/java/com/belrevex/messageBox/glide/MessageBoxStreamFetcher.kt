/*
 * Supplies Glide with an InputStream for an ImageUrl by downloading it through the image service
 * that messageBoxProvider exposes. loadData subscribes to downloadImage, wraps the response body's
 * stream and content length with ConversationItem.obtain, and passes the result to the callback.
 * Failures reach the callback as an Exception. cancel only disposes the subscription, while
 * cleanup also closes the stream and clears both fields.
 */
package com.belrevex.messageBox.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxProvider
import imageurl.ImageUrl
import io.reactivex.disposables.Disposable
import streams.ConversationItem
import java.io.IOException
import java.io.InputStream

/**
 * A fetcher to retrieve InputStream based on url image using message box service.
 * @param messageBoxProvider provides the image service of message box.
 */
public class MessageBoxStreamFetcher
constructor(
  private val url: ImageUrl,
  private val messageBoxProvider: MessageBoxProvider = MessageBox.instance.provider
) : DataFetcher<InputStream> {

  // Volatile, so a subscription stored by loadData is seen by cancel or cleanup running on another
  // thread.
  @Volatile private var disposable: Disposable? = null
  private var stream: InputStream? = null

  // Read from the provider on every access rather than captured once in the constructor.
  private val messageBox: ImageService
    get() = messageBoxProvider.imageService

  public override fun getDataClass(): Class<InputStream> = InputStream::class.java

  public override fun cleanup() {
    try {
      stream?.close()
    } catch (ex: IOException) {
      // Ignored.
    }

    stream = null
    // cleanup also disposes, so a download still in progress stops once Glide is done with the
    // fetcher.
    disposable?.dispose()
    disposable = null
  }

  public override fun cancel() {
    disposable?.dispose()
    disposable = null
  }

  public override fun getDataSource(): DataSource = DataSource.REMOTE

  public override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
    // The Disposable is kept so cancel and cleanup can stop the download.
    disposable =
      messageBox
        .downloadImage(url.toStringUrl())
        .subscribe(
          { responseBody ->
            stream = ConversationItem.obtain(responseBody.byteStream(), responseBody.contentLength())
            callback.onDataReady(stream)
          },
          { exception ->
            callback.onLoadFailed(exception as? Exception ?: IllegalStateException(exception))
          }
        )
  }
}
