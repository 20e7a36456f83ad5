/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behaviour.
 */
package com.belrevex.messageBox.pictureservice

import androidx.core.content.FileProvider

class MBFileProvider : FileProvider()
