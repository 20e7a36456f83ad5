package com.belrevex.messageBox.models

/**
 * The picture service's answer to an upload: the address of the stored picture, if any.
 */
data class UploadResponse(
    val url: String?
)
