/*
 * Holds one numeric bound and whether it is inclusive. create prefers the exclusive value when
 * both are given, so (5.0, 10.0) gives 5.0 not inclusive; it returns null when neither is given.
 */
package com.ebay.app.syi.adform.viewmodel

data class MaxMinData(
    val value: Double,
    val inclusive: Boolean
) {
    companion object {
        fun create(
            valueExclusive: Double?,
            valueInclusive: Double?,
        ): MaxMinData? {
            return when {
                valueExclusive != null -> {
                    MaxMinData(
                        value = valueExclusive,
                        inclusive = false,
                    )
                }

                valueInclusive != null -> {
                    MaxMinData(
                        value = valueInclusive,
                        inclusive = true,
                    )
                }

                else -> null
            }
        }
    }
}
