/*
 * Holds a PotentialBuyersRepository that Koin injects lazily, on first access.
 */
package com.ebay.app.domain.myads.repositories

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PotentialBuyersKoinHolder : KoinComponent {
    private val potentialBuyersRepository: PotentialBuyersRepository by inject()
}
