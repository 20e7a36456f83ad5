/*
 * Uploads one image file and returns the parsed result string: PictureUpload supplies the XML and
 * image parts, the service posts them, and ResponseParser reads the response body text.
 */
package com.belrevex.messageBox.network.ebayPictureService

import io.reactivex.Single
import java.io.File

class EbayPictureApi(
        private val pictureService: EbayPictureService = EbayPictureServiceFactory().createService(),
        private val responseParser: ResponseParser = ResponseParser()
) : PictureApi {

    private object SingletonHolder {
        val instance = EbayPictureApi()
    }

    companion object {
        /**
         * Shared instance with default collaborators, created on first access.
         */
        val instance by lazy { SingletonHolder.instance }
    }

    override fun uploadImage(imageFile: File): Single<String> {
        val pictureUpload = PictureUpload(imageFile)
        return pictureService
                .uploadPicture(pictureUpload.xmlPayload(), pictureUpload.imagePart())
                .map { responseParser.parse(it.string()) }
    }
}
