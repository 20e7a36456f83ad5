/*
 * Answers whether an ad has potential buyers by asking the injected repository, treating an error
 * result like an absent or empty buyer list.
 */
package com.ebay.app.domain.myads.api

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PotentialBuyersRepositoryHelper : KoinComponent {
    private val repository: PotentialBuyersRepository by inject()

    suspend fun hasPotentialBuyers(adId: String, userId: String): Boolean {
        // Both outcomes of the sealed result are handled, so failures never throw here.
        return when (val response = repository.getPotentialBuyers(adId, userId)) {
            is PotentialBuyersResult.Error -> false
            is PotentialBuyersResult.Success -> !response.potentialBuyers.buyers.isNullOrEmpty()
        }
    }
}
