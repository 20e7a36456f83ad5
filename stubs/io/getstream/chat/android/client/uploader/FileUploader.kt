// Stand-in for the unserved Stream Chat SDK (client): the attachment uploader the app can plug into ChatClient.Builder.
package io.getstream.chat.android.client.uploader

import io.getstream.chat.android.models.UploadedFile
import io.getstream.result.Error
import io.getstream.result.Result
import java.io.File

interface ProgressCallback {
    fun onSuccess(url: String?)
    fun onError(error: Error)
    fun onProgress(bytesUploaded: Long, totalBytes: Long)
}

interface FileUploader {
    fun sendFile(channelType: String, channelId: String, userId: String, file: File, callback: ProgressCallback): Result<UploadedFile>
    fun sendFile(channelType: String, channelId: String, userId: String, file: File): Result<UploadedFile>
    fun sendImage(channelType: String, channelId: String, userId: String, file: File, callback: ProgressCallback): Result<UploadedFile>
    fun sendImage(channelType: String, channelId: String, userId: String, file: File): Result<UploadedFile>
    /**
     * Both deletes have a default here that removes nothing and reports success, while the SDK
     * interface leaves them for the uploader to implement.
     */
    fun deleteFile(channelType: String, channelId: String, userId: String, url: String): Result<Unit> = Result.Success(Unit)
    fun deleteImage(channelType: String, channelId: String, userId: String, url: String): Result<Unit> = Result.Success(Unit)
}
