package com.belrevex.messageBox.pictureservice

import java.io.File

/**
 * Uploads a picture file and gives the address it is stored under.
 */
interface PictureSource {
    suspend fun uploadPicture(file: File): String
}
