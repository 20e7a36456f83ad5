package adproviders

/**
 * A sponsored-ad provider for the home feed ad list.
 */
open class HomeFeedAdListItem
