package com.ebay.app.common.config

/**
 * Settings of the category landing screens: the two attribute filters offered first, the body
 * types and makes they start with, and the rows of each category's screen (by category id).
 * Built with [create]; only CategoryLandingScreenSpec builds one and no screen reads it.
 */
class CategoryLandingScreenConfig(
    val firstFilter: String?,
    val secondFilter: String?,
    val bodyTypes: List<String>,
    val makes: List<String>,
    val nodes: Map<String, List<Any>>
) {

    class Builder {
        var firstFilter: String? = null
        var secondFilter: String? = null
        private var bodyTypes: List<String> = emptyList()
        private var makes: List<String> = emptyList()
        private val nodes = LinkedHashMap<String, List<Any>>()

        /** Names of the ad lists the rows read: the user's ads and their second page, and the category's ads. */
        val primaryRepository = "primary"
        val secondaryRepository = "secondary"
        val carsRepository = "cars"

        /** How many of the category's ads a category row shows. */
        val carsCount = 10

        fun bodyTypes(vararg values: String) {
            bodyTypes = values.toList()
        }

        fun makes(vararg values: String) {
            makes = values.toList()
        }

        fun nodes(vararg categoryRows: Pair<String, List<Any>>) {
            nodes.putAll(categoryRows)
        }

        fun build() = CategoryLandingScreenConfig(firstFilter, secondFilter, bodyTypes, makes, nodes)
    }

    companion object {
        @JvmStatic
        fun create(block: Builder.() -> Unit): CategoryLandingScreenConfig = Builder().apply(block).build()
    }
}
