package app.ads3

import android.content.Context
import java.io.File

/**
 * Reads and writes small text files (the cached ads configuration) in the app's private files
 * directory.
 */
object AppFileWriter {

    /** The file's text, or null when it does not exist or cannot be read. */
    fun readFile(context: Context, fileName: String): String? {
        val file = File(context.filesDir, fileName)
        return try {
            if (file.exists()) file.readText() else null
        } catch (e: Exception) {
            null
        }
    }

    /** Replaces the file's content with text. */
    fun write(context: Context, text: String, fileName: String) {
        File(context.filesDir, fileName).writeText(text)
    }
}
