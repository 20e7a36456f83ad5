/*
 * Converts the attributes map to and from JSON text for Room columns. A null map is stored as an
 * empty string, and fromJson reads a JSON object back into a string-to-string HashMap.
 */
package app.recentsearches

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap

object AttributesJsonMapper {

    @JvmStatic
    @TypeConverter
    fun toJson(value: HashMap<String, String>?): String {
        if (value == null){
            return ""
        }
        return Gson().toJson(value)
    }

    @JvmStatic
    @TypeConverter
    fun fromJson(value: String): HashMap<String, String> {
        val listType: Type = object : TypeToken<HashMap<String?, String?>?>() {}.type
        return Gson().fromJson(value, listType)
    }
}
