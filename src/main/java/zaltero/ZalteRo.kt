/*
 * Holds one ad's share data as plain strings plus a map of named links, and creates it through a
 * fluent Builder whose setters each return the builder for chaining. build() derives the ad id
 * from the builder id and copies the links into a read-only map.
 */
package zaltero

data class ZalteRo(
    val id: String,
    val title: String,
    val categoryId: String,
    val locationId: String,
    val price: String,
    val links: Map<String, String>,
) {

    class Builder(private val builderId: String) {
        private var title: String = ""
        private var categoryId: String = ""
        private var locationId: String = ""
        private var price: String = ""
        private val links = mutableMapOf<String, String>()

        fun build(): ZalteRo {
            // Keep only the part of the builder id after the first underscore.
            val idSlotIndex = builderId.indexOf("_")
            // indexOf returns -1 when there is no underscore, so the range check only separates
            // that case: "ad_123" gives "123", "a_b_c" gives "b_c", "ad_" gives "", and "123"
            // stays "123".
            val adId = if (idSlotIndex in 0..(builderId.length - 1)) {
                builderId.substring(idSlotIndex + 1)
            } else {
                builderId
            }

            return ZalteRo(adId, title, categoryId, locationId, price, links.toMap())
        }

        fun setCategoryId(categoryIdParam: String) = apply { this.categoryId = categoryIdParam }

        /**
         * Replaces rather than merges, so links from an earlier call are dropped.
         */
        fun setLinks(linksParam: Map<String, String>) = apply {
            this.links.clear()
            if (linksParam.isNotEmpty()) {
                this.links.putAll(linksParam)
            }
        }

        fun setLocationId(locationIdParam: String) = apply { this.locationId = locationIdParam }

        fun setPrice(priceParam: String) = apply { this.price = priceParam }

        fun setTitle(titleParam: String) = apply { this.title = titleParam }
    }
}
