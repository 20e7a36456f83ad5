package app.deeplink

/**
 * Names the deep-link query parameters "adId" and "uuid".
 */
class TrackingKeys: SearchUrlProvider {
    override fun getAdIdParameter() = "adId"
    override fun getUuidParameter() = "uuid"
}
