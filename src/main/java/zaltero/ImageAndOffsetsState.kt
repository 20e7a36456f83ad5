package zaltero

/**
 * The apps a shared ad link is tagged for: the package of the chosen share target and the
 * utm_source its link carries. Source5 stands for every other app.
 */
enum class ImageAndOffsetsState(val packageName: String?, val utmSource: String) {
    Source1("com.facebook.katana", "facebook"),
    Source2("com.facebook.orca", "messenger"),
    Source3("com.whatsapp", "whatsapp"),
    Source4("com.twitter.android", "twitter"),
    Source5(null, "other"),
}
