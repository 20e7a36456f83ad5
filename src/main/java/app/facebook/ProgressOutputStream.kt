/*
 * Counts bytes written to it without keeping them, and credits each count to whichever
 * GraphRequest was last set through onRequestChanged. It keeps a RequestProgress per request,
 * created on first use, plus a running batch total. Callers must set the current request before
 * writing. Bytes written while no request is set are dropped and do not reach the batch total
 * either.
 */
package app.facebook

import android.os.Handler
import com.facebook.GraphRequest
import com.facebook.RequestProgress
import java.io.OutputStream
import java.util.HashMap

class ProgressOutputStream(private val callbackHandler: Handler?) : OutputStream(), RequestListener {

    private val progressMap: MutableMap<GraphRequest, RequestProgress> = HashMap()

    // Request currently being written and its progress
    private var currentRequest: GraphRequest? = null
    private var currentProgress: RequestProgress? = null
    private var batchProgress = 0

    override fun onRequestChanged(request: GraphRequest?) {
        currentRequest = request
        currentProgress = if (request != null) progressMap[request] else null
    }

    fun addProgress(size: Long) {
        val currentRequest = currentRequest ?: return
        if (currentProgress == null) {
            // The first bytes for a request create its RequestProgress and store it in the map, so
            // switching back to that request later reuses the same progress object.
            val progress = RequestProgress(callbackHandler, currentRequest)
            currentProgress = progress
            progressMap[currentRequest] = progress
        }
        currentProgress?.addProgress(size)
        batchProgress += size.toInt()
    }

    fun getBatchProgress(): Int {
        return batchProgress
    }

    fun getProgressMap(): Map<GraphRequest, RequestProgress> {
        return progressMap
    }

    override fun write(buffer: ByteArray) {
        addProgress(buffer.size.toLong())
    }

    /**
     * Only length is counted and offset is ignored, so write(buf, 4, 10) adds 10.
     */
    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        addProgress(length.toLong())
    }

    override fun write(oneByte: Int) {
        addProgress(1)
    }
}
