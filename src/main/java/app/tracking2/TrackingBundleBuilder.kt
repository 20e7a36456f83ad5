/*
 * Builds a Bundle of salted SHA-1 hashes from a category and a location. toBundle keys the ids by
 * position as c1 to c5 and l1 to l3. It appends each key's salt to the id, hashes the result and
 * hex-encodes the digest. The object keeps no state between calls beyond its two fixed salt
 * tables.
 */
package app.tracking2

import android.os.Bundle
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.location.models.Location
import java.security.MessageDigest

object TrackingBundleBuilder {

    /**
     * A key produced by locationIds is hashed only if it has an entry here.
     */
    private val locationSalts = hashMapOf(
        "l1" to "LOCATION_SALT_1",
        "l2" to "LOCATION_SALT_2",
        "l3" to "LOCATION_SALT_3",
        "l4" to "",
        "l5" to ""
    )

    private val categorySalts = hashMapOf(
        "c1" to "CATEGORY_SALT_1",
        "c2" to "CATEGORY_SALT_2",
        "c3" to "CATEGORY_SALT_3",
        "c4" to "CATEGORY_SALT_4",
        "c5" to "CATEGORY_SALT_5"
    )

    /**
     * Masks each byte to 0..255 and pads values under 0x10 with a 0, so byte -1 gives ff, byte 10
     * gives 0a, and a 20-byte digest gives 40 characters.
     */
    private fun toHex(bytes: ByteArray): String {
        val hexString = StringBuffer()
        (0 until bytes.size).forEach { i ->
            if ((bytes[i].toInt() and 0xFF) < 0x10) {
                hexString.append("0")
            }

            hexString.append((0xFF and bytes[i].toInt()).toLong().toString(16))
        }
        return hexString.toString()
    }

    /**
     * Maps the first five category ids by position to c1..c5, keeping empty ids and dropping any
     * after the fifth.
     */
    private fun categoryIds(category: Category): HashMap<String, String> {
        val categoryMap = hashMapOf<String, String>()

        val idArray = category.idArray
        idArray.forEachIndexed { index, id ->
            if (idArray.isNotEmpty() && index < 5) {
                categoryMap["c${index + 1}"] = id
            }
        }

        return categoryMap
    }

    private fun hashId(data: String, salt: String): String {
        val sha1 = sha1(data, salt)
        val hexString = toHex(sha1)

        return hexString.toString()
    }

    /**
     * Appends the salt after the data and digests its UTF-8 bytes with a new SHA-1 instance on
     * each call.
     */
    private fun sha1(data: String, salt: String): ByteArray {
        val md = MessageDigest.getInstance("SHA-1")
        md.reset()
        val finalData = data + salt
        return md.digest(finalData.toByteArray())
    }

    /**
     * Keeps each key but replaces its id with the hash, skipping keys that have no salt.
     */
    private fun hashedCategoryParams(category: Category): HashMap<String, String> {
        val hashedParamsBundle = hashMapOf<String, String>()

        categoryIds(category).forEach { (id, value) ->
            categorySalts[id]?.let { salt ->
                hashedParamsBundle[id] = hashId(value, salt)
            }
        }

        return hashedParamsBundle
    }

    private fun hashedLocationParams(location: Location): HashMap<String, String> {
        val hashedParamsBundle = hashMapOf<String, String>()

        locationIds(location).forEach { (id, value) ->
            locationSalts[id]?.let { salt ->
                hashedParamsBundle[id] = hashId(value, salt)
            }
        }

        return hashedParamsBundle
    }

    /**
     * Keeps positions 0..2 only and skips null or empty ids without shifting keys, so ["", "5",
     * "7", "9"] yields l2=5 and l3=7.
     */
    private fun locationIds(location: Location): HashMap<String, String> {
        val locationMap = hashMapOf<String, String>()

        location.idArray.forEachIndexed { index, id ->
            if (!id.isNullOrEmpty() && index < 3) {
                locationMap["l${index + 1}"] = id
            }
        }

        return locationMap
    }

    /**
     * Builds a bundle of salted SHA-1 hashes of the category and location ids.
     */
    fun toBundle(category: Category, location: Location): Bundle {
        // Category keys start with c and location keys with l, so neither pass overwrites the
        // other, and the bundle holds at most eight strings.
        val bundle = Bundle()

        hashedCategoryParams(category).forEach { (id, value) ->
            bundle.putString(id, value)
        }

        hashedLocationParams(location).forEach { (id, value) ->
            bundle.putString(id, value)
        }

        return bundle
    }
}
