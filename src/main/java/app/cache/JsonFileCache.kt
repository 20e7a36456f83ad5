/*
 * Stores one value of type T as a JSON file in the app's private files directory and reads it back
 * with Gson. Subclasses supply the Gson type, the base file name and the log tag. save replaces
 * the whole file and deletes it again if anything fails, and load returns null when the file is
 * absent or cannot be parsed. Both lock on the instance's runtime class, so calls on any instances
 * of the same subclass run one at a time.
 */
package app.cache

import com.google.gson.reflect.TypeToken
import android.content.Context
import android.util.Log
import com.google.gson.stream.JsonWriter
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.Locale

abstract class JsonFileCache<T> {

    /**
     * The name is lowercased with the default locale, so a getFileName() of "UserProfile" maps to
     * "userprofile.json"; save and load must both go through here to agree on the path.
     */
    private fun createCacheFile(context: Context): File {
        val fileName = String.format("${getFileName()}.json")
        return File(context.filesDir, fileName.lowercase(Locale.getDefault()))
    }

    fun save(rawData: T, context: Context) {
        synchronized(javaClass) {
            try {
                val cacheFile = createCacheFile(context)
                // Removing the old file first means the write always starts from an empty file.
                if (cacheFile.exists()) {
                    cacheFile.delete()
                }
                cacheFile.createNewFile()
                if (cacheFile.exists()) {
                    FileOutputStream(cacheFile).let { fos ->
                        JsonWriter(OutputStreamWriter(fos)).apply {
                            try {
                                val gson = GsonBuilder().create()
                                gson.toJson(rawData, getTypeToken().type, this)
                                Log.d(getLogTag(), "json cache file written.")
                            } finally {
                                flush()
                                close()
                                fos.close()
                            }
                        }
                    }
                }
                Log.d(getLogTag(), "${getFileName()} file cached")
            } catch (e: Exception) {
                Log.e(getLogTag(), "Error caching file", e)
                val cacheFile = createCacheFile(context)
                try {
                    if (cacheFile.exists()) {
                        cacheFile.delete()
                        Log.e(getLogTag(), "Deleted cache file created when exception seen")
                    }
                } catch (e: Exception) {
                    Log.e(getLogTag(), "Could not delete cache file created when exception seen", e)
                }
            }
        }
    }

    fun load(context: Context): T? {
        return synchronized(javaClass) { try {
            val fileToRead = createCacheFile(context)
            if (!fileToRead.exists()) {
                // The inline synchronized block lets this return leave load directly, and the lock
                // is released on the way out.
                return null
            }
            FileInputStream(fileToRead).use { fis ->
                val gson = GsonBuilder().create()
                // A malformed file throws here and the catch below turns that into null.
                gson.fromJson<T>(InputStreamReader(fis), getTypeToken().type)
            }
        } catch (e: Exception) {
            Log.e(getLogTag(), "Error reading cached file", e)
            null
        } }
    }

    /**
     * The token must describe T, generic arguments included, because both toJson and fromJson use
     * its type.
     */
    abstract fun getTypeToken(): TypeToken<*>
    abstract fun getFileName(): String
    abstract fun getLogTag(): String
}
