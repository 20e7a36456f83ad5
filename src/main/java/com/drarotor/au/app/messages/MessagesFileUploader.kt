/*
 * Adapts the chat SDK's FileUploader interface to the app's image upload repository, so chat image
 * attachments are uploaded through it. Image sends, with or without a progress callback, upload at
 * ImageSize.XL and wrap the returned URL in an UploadedFile. Every file send fails with a "Not
 * supported" error.
 */
package com.drarotor.au.app.messages

import com.velderex.imageuploader.model.ImageSize
import com.velderex.imageuploader.repository.ImageUploadRepository
import io.getstream.chat.android.client.uploader.FileUploader
import io.getstream.chat.android.client.uploader.ProgressCallback
import io.getstream.chat.android.models.UploadedFile
import io.getstream.result.Error
import io.getstream.result.Result
import java.io.File
import kotlinx.coroutines.runBlocking

class MessagesFileUploader(private val imageUploadRepository: ImageUploadRepository) :
    FileUploader {
    // Blocks the calling thread until the image upload has finished.
    override fun sendImage(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
    ): Result<UploadedFile> = runBlocking {
        // A null URL is the only failure turned into Result.Failure here; an exception thrown by
        // the upload propagates out of runBlocking to the caller.
        val imageUrl = imageUploadRepository.uploadImageAndGetUrl(file, size = ImageSize.XL)
        if (imageUrl != null) {
            Result.Success(UploadedFile(imageUrl))
        } else {
            val message = "Unexpected error has occurred"
            Result.Failure(Error.GenericError(message))
        }
    }

    override fun sendFile(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
    ): Result<UploadedFile> {
        // Non-image attachments are always rejected, so the chat SDK gets a failure result and no
        // upload takes place.
        return Result.Failure(Error.GenericError("Not supported"))
    }

    /**
     * The callback is ignored. This runs the same blocking upload as sendImage and returns only after it
     * finishes.
     */
    override fun sendImage(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
        callback: ProgressCallback,
    ): Result<UploadedFile> {
        return sendImage(channelType, channelId, userId, file)
    }

    override fun sendFile(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
        callback: ProgressCallback,
    ): Result<UploadedFile> {
        return Result.Failure(Error.GenericError("Not supported"))
    }
}
