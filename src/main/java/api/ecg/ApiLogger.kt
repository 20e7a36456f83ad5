/*
 * Logs OkHttp requests and responses to the Android debug log, and does nothing unless the logger
 * was built with isDebug true. Each log call clears a shared StringBuilder and appends the method
 * or status line, one line per header, and the body capped at CHAR_LIMIT characters. It then
 * writes the text under TAG. Bodies pass through stripXmlNamespaces so schema namespace
 * declarations don't flood the output. logResponse consumes the response body, so callers must
 * continue with the response it returns rather than the one they passed in.
 */
package api.ecg

import android.annotation.SuppressLint
import android.util.Log
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class ApiLogger @JvmOverloads internal constructor(private val isDebug: Boolean = false)
{
    private val requestLog: StringBuilder
    private val responseLog: StringBuilder

    init
    {
        this.requestLog = StringBuilder("")
        this.responseLog = StringBuilder("")
    }

    private fun reset()
    {
        requestLog.setLength(0)
        responseLog.setLength(0)
    }

    /**
     * Copies the request, writes its body into an in-memory buffer, decodes it as UTF-8 and cuts
     * it to CHAR_LIMIT characters. A missing body gives an empty string, and any exception while
     * writing or decoding is swallowed and also yields an empty string.
     */
    private fun readRequestBody(request: Request): String
    {
        try
        {
            val bodyBuffer = Buffer()
            val requestClone = request.newBuilder().build()
            requestClone.body?.writeTo(bodyBuffer)
            var body = bodyBuffer.readUtf8()
            if (body.length > CHAR_LIMIT)
            {
                body = body.substring(0, CHAR_LIMIT)
            }
            return body
        } catch (ignored: Exception)
        {
        }

        return ""
    }

    // Shortens the first schema namespace declaration and drops the remaining ones
    private fun stripXmlNamespaces(requestBody: String): String
    {
        // Example: with two matching declarations, the first becomes the placeholder text and the
        // second is removed by the next line.
        val firstXmlNamespaceWords = Regex("xmlns:[a-z0-9]+=\"http://www\\.schemas\\.example/schema/([a-z0-9]+/?)+\" ?").replaceFirst(requestBody, "...xmlns:ns... ")
        return Regex("xmlns:[a-z0-9]+=\"http://www\\.schemas\\.example/schema/([a-z0-9]+/?)+\" ?").replace(firstXmlNamespaceWords, "")
    }

    @Synchronized
    fun logRequest(request: Request)
    {
        if (!isDebug)
        {
            return
        }
        reset()
        requestLog.append(request.method).append(" on ").append(request.url.toString()).append("\n")
        val headerNames = request.headers.names()
        for (headerName in headerNames)
        {
            val headerValue = String.format("w/ request header '%s' = '%s'", headerName, request.headers[headerName])
            requestLog.append(headerValue).append("\n")
        }
        var body: String? = readRequestBody(request)
        // Null and empty are treated alike, and an empty result means no body line is written at
        // all.
        if (body?.isEmpty() != false)
        {
            body = null
        }
        if (body != null)
        {
            requestLog.append("w/ body (").append(body.length).append(" bytes)")
            // The body text is printed only when a content type is present and its main type is
            // not multipart. A null content type makes this comparison false, so only the length
            // is shown.
            if (request.body?.contentType()?.type?.equals("multipart") == false)
            {
                requestLog.append(" :\n").append(stripXmlNamespaces(body))
            }
        }
        Log.d(TAG, requestLog.toString())
    }

    @SuppressLint("DefaultLocale")
    @Synchronized
    fun logResponse(response: Response?, duration: Long): Response?
    {
        // Without debug, or for a null response, the original is returned untouched and its body
        // is not read.
        if (!isDebug || response == null)
        {
            return response
        }
        reset()
        responseLog.append("received response for ").append(response.request.url.toString()).append(" in: ").append(duration).append("ms").append("\n").append(" status: ").append(response.code).append("\n")
        val headerNames = response.headers.names()
        for (headerName in headerNames)
        {
            val headerValue = String.format("w/ response header: '%s' = '%s'", headerName, response.headers[headerName])
            responseLog.append(headerValue).append("\n")
        }
        // The body can be read only once, so its content is kept and handed to a rebuilt response
        val bodyBytes = response.body?.bytes() ?: ByteArray(0)
        val bodyContent = String(bodyBytes, Charsets.UTF_8)
        // Reuses the original content type so downstream parsing sees the same media type and the
        // full bytes.
        val responseResetForReading = response.newBuilder().body(ResponseBody.create(response.body?.contentType(), bodyBytes)).build()
        var bodyString: String? = stripXmlNamespaces(bodyContent)
        if (bodyString?.isEmpty() != false)
        {
            bodyString = null
        }
        if (bodyString != null)
        {
            // The count is the character length after namespace stripping and before truncation.
            // For example, a 7000-character body is reported as 7000 while only its first 5000
            // characters are appended.
            responseLog.append(String.format("w/ body (%d bytes) : ", bodyString.length)).append("\n")
            if (bodyString.length > CHAR_LIMIT)
            {
                bodyString = bodyString.substring(0, CHAR_LIMIT)
            }
            responseLog.append(bodyString)
        }
        Log.d(TAG, responseLog.toString())
        return responseResetForReading
    }

    companion object
    {
        private val TAG = ApiLogger::class.java.simpleName
        // Maximum number of characters of any body written to the log.
        private val CHAR_LIMIT = 5000
    }

}
