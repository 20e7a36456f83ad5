/*
 * Decides whether a sponsored-ads configuration is usable before it is cached. It rejects
 * configurations with empty lists, with page slots that point to undefined settings IDs, and with
 * settings types that no AdProvidersTypes entry declares.
 */
package com.velderex.mad.configurations.loader

import com.velderex.mad.providers.AdProvidersTypes
import app.model.settings.SponsoredAdsConfig

object ProviderConfigValidator {

    private fun hasValidProviderTypes(sponsoredAdsConfig: SponsoredAdsConfig): Boolean {
        val settingsProviderTypes = sponsoredAdsConfig.sponsoredAdSettings.map { it.type }
        val activeProviderTypes = AdProvidersTypes.values().map { it.type }

        // An unknown type rejects the whole configuration; duplicate types are allowed.
        return activeProviderTypes.containsAll(settingsProviderTypes)
    }

    private fun hasValidProviderGroups(sponsoredAdsConfig: SponsoredAdsConfig): Boolean {
        val pagesProviderGroups = sponsoredAdsConfig.pageSettings
            .map { it.slots.map { slot -> slot.settingsId } }
            .flatten()
        val settingsProviderGroups = sponsoredAdsConfig
            .sponsoredAdSettings.map { it.settingsId }
            .toSet()

        // For example, slots referencing "A" and "B" with settings IDs {"A"} fail.
        return settingsProviderGroups.containsAll(pagesProviderGroups)
    }

    fun isValid(sponsoredAdsConfig: SponsoredAdsConfig): Boolean {
        // The empty checks come first, so the set comparisons only run on non-empty lists.
        return sponsoredAdsConfig.sponsoredAdSettings.isNotEmpty() &&
                sponsoredAdsConfig.pageSettings.isNotEmpty() &&
                hasValidProviderGroups(sponsoredAdsConfig) &&
                hasValidProviderTypes(sponsoredAdsConfig)
    }
}
