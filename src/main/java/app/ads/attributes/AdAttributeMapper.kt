/*
 * Defines the mapping contract that turns an ad of any type T into a flat list of AdAttribute
 * records. Each attribute carries optional naming, display and search metadata, plus the
 * ValueElement entries that hold its actual values.
 */
package app.ads.attributes

abstract class AdAttributeMapper<T> {
    abstract fun map(ad: T): List<AdAttribute>

    data class AdAttribute @JvmOverloads constructor(
        val name: String? = null,
        val displayString: String? = null,
        val type: String? = null,
        val localizedLabel: String? = null,
        val subType: String? = null,
        val dependentName: String? = null,
        val parentName: String? = null,
        val searchStyle: String? = null,
        val searchParam: String? = null,
        val write: String? = null,
        val read: String? = null,
        val valueElements: List<ValueElement>? = null,
        val supportedValues: List<Any>? = null,
    ) {
        // Text after the last dot of name, for example "cars.carmileageinkms" gives
        // "carmileageinkms"; a name without dots is returned whole, and a null name gives null.
        val shortName: String?
            get() = name?.substringAfterLast(".")

        companion object
    }

    data class ValueElement(
        val value: String? = null,
        val localizedLabel: String? = null,
    )
}
