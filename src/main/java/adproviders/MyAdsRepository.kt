package adproviders

/**
 * A sponsored-ad provider of the home feed (see DefaultSponsoredAdConfig).
 */
class MyAdsRepository : HomeFeedAdListItem()
