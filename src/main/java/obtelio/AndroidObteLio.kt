/*
 * Reads attribute values for the XML element the wrapped parser is on. It also collects into
 * config every changingConfigurations bit reported by each TypedArray it reads from. The named
 * getters go through TypedArrayUtils together with the parser, while the indexed ones read the
 * array directly. Each getter returns the value unchanged after recording the bits.
 */
package obtelio

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.compose.ui.graphics.vector.PathParser
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser

class AndroidObteLio(
    private val xmlParser: XmlPullParser,
    config: Int = 0
) {

    // The configuration changes that the resource being parsed is sensitive to
    var config: Int = config
        /**
         * Only addConfig writes this, so bits are only ever added after construction and never
         * cleared.
         */
        private set

    @JvmField
    val vectorNodes: PathParser = PathParser()

    /**
     * Exposes the underlying `XmlPullParser`.
     */
    val parser get() = xmlParser

    private fun addConfig(config: Int) {
        // Bitwise OR keeps earlier bits, so config 0x1 followed by array bits 0x4 gives 0x5, and
        // repeating bits changes nothing.
        this.config = this.config or config
    }

    fun getDimension(array: TypedArray, index: Int, defaultValue: Float): Float =
        array.getDimension(index, defaultValue).apply {
            addConfig(array.changingConfigurations)
        }

    fun getFloat(array: TypedArray, index: Int, defaultValue: Float): Float =
        array.getFloat(index, defaultValue).apply {
            addConfig(array.changingConfigurations)
        }

    fun getInt(array: TypedArray, index: Int, defaultValue: Int): Int =
        array.getInt(index, defaultValue).apply {
            addConfig(array.changingConfigurations)
        }

    fun getBooleanAttribute(
        array: TypedArray,
        name: String,
        resId: Int,
        defaultValue: Boolean
    ): Boolean =
        TypedArrayUtils.getNamedBoolean(array, xmlParser, name, resId, defaultValue).apply {
            addConfig(array.changingConfigurations)
        }

    fun getColorStateListAttribute(
        array: TypedArray,
        theme: Resources.Theme?,
        name: String,
        resId: Int
    ): ColorStateList? =
        TypedArrayUtils.getNamedColorStateList(array, xmlParser, theme, name, resId).apply {
            addConfig(array.changingConfigurations)
        }

    fun getComplexColorAttribute(
        array: TypedArray,
        theme: Resources.Theme?,
        name: String,
        resId: Int,
        defaultValue: Int
    ) = TypedArrayUtils.getNamedComplexColor(array, xmlParser, theme, name, resId, defaultValue).apply {
        addConfig(array.changingConfigurations)
    }

    fun getFloatAttribute(
        array: TypedArray,
        name: String,
        resId: Int,
        defaultValue: Float
    ) = TypedArrayUtils.getNamedFloat(array, xmlParser, name, resId, defaultValue).apply {
        addConfig(array.changingConfigurations)
    }

    fun getIntAttribute(
        array: TypedArray,
        name: String,
        resId: Int,
        defaultValue: Int
    ) = TypedArrayUtils.getNamedInt(array, xmlParser, name, resId, defaultValue).apply {
        addConfig(array.changingConfigurations)
    }

    fun getString(array: TypedArray, index: Int): String? =
        array.getString(index).apply {
            addConfig(array.changingConfigurations)
        }

    fun obtainAttributes(res: Resources, theme: Resources.Theme?, set: AttributeSet, attrs: IntArray) =
        TypedArrayUtils.obtainAttributes(res, theme, set, attrs).apply {
            addConfig(changingConfigurations)
        }

    override fun toString(): String =
        "AndroidObteLio(" +
                "xmlParser=$xmlParser, " +
                "config=$config" +
                ")"

    override fun equals(other: Any?): Boolean {
        return when {
            // Instances are equal only when their parsers are equal and their config bits match;
            // vectorNodes plays no part.
            this === other -> true
            other !is AndroidObteLio -> false
            xmlParser != other.xmlParser -> false
            else -> config == other.config
        }
    }

    /**
     * Uses the same two fields as equals, so equal instances hash alike; the hash changes whenever
     * a read adds new bits.
     */
    override fun hashCode(): Int = xmlParser.hashCode() * 31 + config.hashCode()
}
