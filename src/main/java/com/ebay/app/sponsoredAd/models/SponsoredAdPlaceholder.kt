/*
 * Models an ad slot filled by a given provider. It reports no VIP page and gets a random UUID id
 * unless one is passed, so separate placeholders differ by default.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import java.util.UUID

open class SponsoredAdPlaceholder @JvmOverloads constructor(
    private val provider: AdInterface.AdProvider,
    id: String = UUID.randomUUID().toString(),
    val injectionPosition: Int? = null,
) : Ad(id) {
    override fun hasVIP(): Boolean {
        return false
    }

    override fun getAdProvider(): AdInterface.AdProvider {
        return provider
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes must match exactly, so a subclass never equals a plain placeholder;
        // injectionPosition plays no part in equals or hashCode.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SponsoredAdPlaceholder

        if (id != other.id) return false
        if (provider != other.provider) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
