package adattributes

import com.velderex.ads.AdDetails

/**
 * The ad's attributes as "name=value" pairs (first value of each attribute), for ad request
 * targeting. Attributes without a name or value are left out.
 */
fun getAttributePairs(ad: AdDetails): List<String> =
    ad.attributes.orEmpty().mapNotNull { attribute ->
        val name = attribute?.name
        val value = attribute?.valueElements?.firstOrNull()?.value
        if (name.isNullOrEmpty() || value.isNullOrEmpty()) null else "$name=$value"
    }
