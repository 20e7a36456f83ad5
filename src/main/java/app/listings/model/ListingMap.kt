package app.listings.model

/**
 * Maps a recommendation into the shared AdItem shape. Numeric ids become strings, e.g. categoryId
 * 9 becomes "9".
 */
fun RecommendationListing.toAdListing(): AdItem {
    // images must be non-empty, since images[0] throws on an empty list. userId is always ""
    // because RecommendationListing has no user field.
    return AdItem(
        id = id.toString(),
        userId = "",
        title = title,
        pictureUrl = images[0],
        price = AdItem.Price(amount = priceAmount, type = priceType),
        category = categoryId.toString(),
        location = locationId.toString()
    )
}
