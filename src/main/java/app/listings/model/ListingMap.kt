package app.listings.model

/**
 * Maps a recommendation into the shared AdItem shape. Numeric ids become strings, e.g. categoryId
 * 9 becomes "9".
 */
fun RecommendationListing.toAdListing(): AdItem {
    // images must be non-empty, since images[0] throws on an empty list. description is always ""
    // because RecommendationListing has no description field.
    return AdItem(
        id = id.toString(),
        description = "",
        title = title,
        pictureHref = images[0],
        price = AdItem.Price(amount = priceAmount, priceType = priceType),
        categoryId = categoryId.toString(),
        locationId = locationId.toString()
    )
}
