package adproviders

/**
 * A sponsored-ad provider of the home feed (see DefaultSponsoredAdConfig).
 */
class HomeFeedSponsoredItem : HomeFeedAdListItem()
