package com.drarotor.au.app.messages

import com.velderex.imageuploader.model.ImageSize
import com.velderex.imageuploader.repository.ImageUploadRepository
import io.getstream.chat.android.models.UploadedFile
import java.io.File
import kotlinx.coroutines.runBlocking

class MessagesFileUploader(private val imageUploadRepository: ImageUploadRepository) :
    g60.b_2 {
    // Blocks the calling thread until the image upload has finished.
    override fun b(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
    ): i90.c_2<UploadedFile> = runBlocking {
        // Uploads at XL size every time. The channel and user arguments are not used.
        val imageUrl = imageUploadRepository.getImageUrl(file, size = ImageSize.XL)
        // A null URL becomes an error result with a generic message instead of an exception.
        if (imageUrl != null) {
            i90.c_2.b_2(UploadedFile(imageUrl))
        } else {
            val message = "Unexpected error has occurred"
            i90.c_2.a_2(i90.a_2.a_3(message))
        }
    }

    /**
     * Always returns a "Not supported" error and never reads the file.
     */
    override fun a(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
    ): i90.c_2<UploadedFile> {
        return i90.c_2.a_2(i90.a_2.a_3("Not supported"))
    }

    /**
     * The callback is ignored. This runs the same blocking upload as b and returns only after it
     * finishes.
     */
    override fun c(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
        callback: j60.b_2,
    ): i90.c_2<UploadedFile> {
        return b(channelType, channelId, userId, file)
    }

    override fun d(
        channelType: String,
        channelId: String,
        userId: String,
        file: File,
        callback: j60.b_2,
    ): i90.c_2<UploadedFile> {
        return i90.c_2.a_2(i90.a_2.a_3("Not supported"))
    }
}
