/*
 * Builds an ad payload from the sell-form field models and wraps calls to the listing-metadata
 * service in cold flows. getListingByCategory either emits a listing parsed from a bundled JSON
 * constant or fetches one for the category. postAd maps each field to a FieldValue by its runtime
 * type and drops fields that yield null, then posts the result. The field mapping runs as soon as
 * postAd is called, but each network request runs only when its flow is collected.
 */
package com.ebay.app.syi.remote.repository

import com.google.gson.JsonSyntaxException
import com.velderex.categorylocation.models.location.Location
import com.velderex.utilities.JsonUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import pg.AdPayload
import pg.FieldInfo
import pg.FieldValue
import pg.LocationMapper
import pg.Selection
import qg.ComponentMetadata
import qg.PostAdResponse
import rg.CategoryViewData
import rg.CheckboxViewData
import rg.OptionListViewData
import rg.PhotoViewData
import rg.SelectableViewData
import rg.TextViewData
import sg.SyiDetailsModel

class FalconPapiRepository(private val service: FalconPapiService) {

    companion object {
        private const val DUMMY_LISTING_JSON = ""
    }

    /**
     * The selected option is read by index, so a null or out-of-range selectedIndex throws. The
     * value is converted to a number only for numeric options: value "3.5" on a numeric option
     * gives 3.5, while a non-numeric option or unparsable text gives null.
     */
    private fun OptionListViewData.toSelection(): Selection {
        val option = options[selectedIndex!!]
        return Selection(option.label, value.toDoubleOrNull().takeIf { option.isNumeric })
    }

    private fun loadCachedListing(): ComponentMetadata {
        // A malformed payload is treated like a missing one and fails on the null check below
        val listing = try {
            JsonUtils.instance().gson().fromJson(DUMMY_LISTING_JSON, ComponentMetadata::class.java)
        } catch (jse: JsonSyntaxException) {
            null
        }
        return listing!!
    }

    fun getListingByCategory(categoryId: String, shouldLoadCachedListing: Boolean): Flow<ComponentMetadata> {
        // flowOf takes an already computed value, so a parse failure throws from this call itself
        // rather than during collection.
        if (shouldLoadCachedListing) {
            return flowOf(loadCachedListing())
        }

        return flow {
            emit(service.listingByCategory(categoryId))
        }
    }

    fun postAd(categoryId: String, leafViewData: List<SyiDetailsModel>, location: Location): Flow<PostAdResponse> {
        val fullPayload = leafViewData.mapNotNull<SyiDetailsModel, FieldValue<*>> { mField ->
            val field = mField.metadata
            val info = FieldInfo(field.name, field.label, field.key)

            when {
                // The location key is tested first, so a field with this key always carries the
                // passed location, whatever its view type.
                field.key == "LOCATION_FIELD" -> FieldValue(
                    info.name,
                    info.label,
                    info.key,
                    LocationMapper.toValue(location)
                )

                mField is TextViewData && mField.text.isNotEmpty() ->
                    FieldValue(info.name, info.label, info.key, mField.text)

                mField is CheckboxViewData && mField.value != null ->
                    FieldValue(info.name, info.label, info.key, mField.value)

                mField is CategoryViewData ->
                    FieldValue(info.name, info.label, info.key, mField.value?.toInt() ?: 0)

                // A non-null index that is out of range still produces a field, with a null value.
                mField is SelectableViewData && mField.selectedIndex != null ->
                    FieldValue(info.name, info.label, info.key, mField.options.getOrNull(mField.selectedIndex ?: -1)?.value)

                // Each photo becomes the URL of its extraExtraLarge rendition, or an empty string
                // if there is none, so the list has one entry per photo.
                mField is PhotoViewData ->
                    FieldValue(info.name, info.label, info.key, mField.photos.map { photo ->
                        photo.pictureUrls?.urls
                            ?.firstOrNull { it.name == "extraExtraLarge" }
                            ?.url.orEmpty()
                    })

                mField is OptionListViewData ->
                    FieldValue(info.name, info.label, info.key, mField.toSelection())

                else -> null
            }
        }

        return flow {
            val payload = AdPayload(fullPayload)
            emit(service.postAd(categoryId, payload))
        }
    }

    suspend fun deleteDraftAd() {
        service.deleteDraftAd()
    }
}
