package app.events

import app.ads.api.ApiError
import com.ebay.app.common.models.ad.Ad

/**
 * The result of an ad request whose caller went away before it finished, posted on the event bus
 * instead: the loaded ad, or the error the request failed with.
 */
class AdResultEvent private constructor(val ad: Ad?, val error: ApiError?) {
    constructor(ad: Ad) : this(ad, null)
    constructor(error: ApiError) : this(null, error)
}
