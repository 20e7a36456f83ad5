package adproviders

/**
 * A sponsored-ad provider (see DefaultSponsoredAdConfig).
 */
class HomeFeedAd
