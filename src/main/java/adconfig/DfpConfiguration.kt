/*
 * Mutable data holder for the settings of one ad request: ad unit id, ad sizes, custom targeting,
 * page position, test devices and debug or backfill flags. Callers can create one, fill or change
 * its fields, and pass it on as a single object.
 */
package adconfig

import android.os.Bundle
import com.google.android.gms.ads.AdSize
import com.velderex.mad.configurations.DfpConfigurationApi.DeviceType

/**
 * Every property has a default, so an instance can be built with no arguments and filled in later.
 * positionNumber defaults to 0 while the other nullable fields default to null, and
 * customTargetingMap is typed as a read-only Map.
 */
data class DfpConfiguration(
    var deviceType: DeviceType? = null,
    var query: String = "",
    var adUnitId: String? = null,
    var tabletAdSize: MutableList<AdSize> = mutableListOf(),
    var publisherProvidedId: String? = null,
    var pos: String? = null,
    var page: String? = null,
    var positionNumber: Int? = 0,
    var positionName: String? = null,
    var contentUrl: String? = null,
    var testDeviceIds: MutableList<String> = mutableListOf(),
    var placeholderSize: String? = null,
    var bundle: Bundle = Bundle(),
    var subType: String? = null,
    var typeTrackerKey: String? = null,
    var adSize: MutableList<AdSize> = mutableListOf(),
    var isForceBackfill: Boolean? = null,
    var isDebugMode: Boolean = false,
    var configurationId: String? = null,
    var loadBefore: Int? = null,
    var hasBackfill: Boolean = false,
    val customTargetingMap: Map<String, String> = mutableMapOf()
)
