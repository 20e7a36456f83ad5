package app.deeplink

/**
 * Maps the search path keys to the tracking names "adId" and "uuid".
 */
class TrackingKeys: SearchUrlProvider {
    override fun getBaseSearchPath() = "adId"
    override fun getSearchUrlPath() = "uuid"
}
