package app.ads.tracking2

import android.content.Context
import android.os.Bundle
import app.prefs2.PreferenceStore
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import category.repository.CategoryRepository
import com.velderex.ads.AdDetails
import java.util.UUID

/**
 * Builds and injects remote config + analytics ad parameters into a [Bundle].
 *
 * Responsibilities:
 * - Reads remote config and user preferences to compute ad targeting values
 *   (bucket number, Liberty key-value targeting, analytics event data)
 * - Mutates the passed [Bundle] in-place to add targeting parameters
 */
class AdParamsBuilder(
    private val categoryRepository: CategoryRepository,
    private val ebayPrefs: PreferenceStore,
    private val firebaseRemoteConfig: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides()
) {

    // -------------------------------------------------------------------------
    // Public API — mutates bundle in-place
    // -------------------------------------------------------------------------

    /**
     * Adds the ad position value to [bundle] under `"pos"`.
     */
    fun putPositionParam(bundle: Bundle, position: String?) {
        // A null position leaves the bundle unchanged, so any earlier "pos" value stays.
        position?.let { bundle.putString("pos", it) }
    }

    /**
     * Adds a random UUID (for analytics) to [bundle] under `"uuid"` if Liberty is enabled.
     */
    fun putUuidParam(context: Context, bundle: Bundle) {
        if (isLibertyEnabled(context)) {
            // A new UUID is drawn on every call, so repeated calls overwrite "uuid".
            bundle.putString("uuid", UUID.randomUUID().toString())
        }
    }

    /**
     * Adds the Firebase bucket number to [bundle] under `"bucket"`.
     */
    fun putBucketParam(context: Context, bundle: Bundle) {
        val bucketNumber = getBucketNumber(context)
        if (bucketNumber.isNotBlank()) {
            bundle.putString("bucket", bucketNumber)
        }
    }

    /**
     * Adds the composed analytics value (position + bucket) to [bundle].
     */
    fun putAnalyticsParam(context: Context, bundle: Bundle, position: String?) {
        position?.let {
            bundle.putString("analytics", buildAnalyticsPosition(context, it))
        }
    }

    /**
     * Adds the Liberty targeting value to [bundle] if valid.
     */
    fun putLibertyParam(ad: AdDetails?, groupName: String, pageType: String, bundle: Bundle) {
        val value = buildLibertyValue(ad, groupName, pageType)
        if (value.isNotEmpty()) bundle.putString("liberty", value)
    }

    /**
     * Updates the `"ptg"` StringArrayList in [bundle],
     * appending the group-specific and liberty tags.
     */
    fun updatePtgTags(ad: AdDetails?, groupName: String, pageType: String, bundle: Bundle): List<String> {

        // Gives "lib_<groupName>", or no tag when groupName is empty.
        val groupSpecificTag = groupName.takeIf { it.isNotEmpty() }?.let { "lib_$it" }

        // Read existing tags from the bundle (may be null if the key was never set)
        val existingTags: MutableSet<String> = bundle.getStringArrayList("ptg")
            ?.toMutableSet()
            ?: mutableSetOf()

        val libTag =
            buildLibertyValue(ad, groupName, pageType).takeIf { it.isNotEmpty() }

        // Tags are held in an insertion-ordered set, so repeated calls add nothing twice.
        // Duplicates already in the bundle also collapse. Example: ptg ["a","a"] with group "g"
        // gives ["a","lib_g","3_a_VIP_x_x_g"].
        listOfNotNull(groupSpecificTag, libTag).forEach { existingTags += it }


        // The bundle gets a new ArrayList, and the returned list is a separate copy. Changing one
        // does not affect the other.
        bundle.putStringArrayList("ptg", ArrayList(existingTags))

        return existingTags.toList()
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private fun isLibertyEnabled(context: Context): Boolean =
        (!isLibertyTestMode(context) || !isLibertyDisabled(context))

    private fun isLibertyTestMode(context: Context): Boolean =
        ebayPrefs.getBoolean(context, "libertyTestMode", false)

    private fun isLibertyDisabled(context: Context): Boolean =
        ebayPrefs.getBoolean(context, "disableLiberty", false)

    private fun getBucketNumber(context: Context): String =
        firebaseRemoteConfig.getStringValue(context, "sFirebaseBucketNumber")

    private fun buildAnalyticsPosition(context: Context, adPosition: String): String? {
        val bucket = getBucketNumber(context)
        // Example: position "top" and bucket "7" give "top|7". If either is empty the result is
        // null.
        return if (adPosition.isNotEmpty() && bucket.isNotEmpty()) "$adPosition|$bucket" else null
    }

    /**
     * Builds the Liberty audience targeting key-value string.
     * Format: `3_a_<pageType>_<level1CategoryId>_<level2CategoryId>_<groupName>`
     * Missing category levels are written as `x`; returns empty string if [groupName] is empty.
     */
    private fun buildLibertyValue(ad: AdDetails?, groupName: String, pageType: String): String {
        // A null ad or category falls back to an empty id, and both levels then resolve to "x".
        val categoryId = ad?.category?.id ?: ""
        val level1CatId = categoryRepository.getItemById(categoryId)?.l1OrNull?.id
            ?.takeIf { it.isNotBlank() } ?: "x"
        // Only the single id in takeIf is kept. Any other level-2 id is written as "x".
        val level2CatId = categoryRepository.getItemById(categoryId)?.getL2OrNull()?.id
            ?.takeIf { it == "18320" } ?: "x"

        // Example: pageType "VIP", level 1 "100", level 2 "x", group "g" give "3_a_VIP_100_x_g".
        return if (groupName.isNotEmpty())
            "3_a_${pageType}_${level1CatId}_${level2CatId}_${groupName}"
        else
            ""
    }

    companion object
}
