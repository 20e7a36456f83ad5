/*
 * Turns SearchParameters into an ads search URL by adding each non-empty query-map entry as a
 * parameter on the configured base builder.
 */
package app.search2

import com.drarotor.au.app.refinesearches.models.SearchParameters
import papi.PapiConfig

class SearchUrlBuilder(private val papiConfig: PapiConfig) {

    companion object

    fun buildUrl(searchParams: SearchParameters): String {
        val urlBuilder = papiConfig.newUrlBuilder().addEncodedPathSegment("ads")

        for (mapEntry in searchParams.buildQueryMap().entries) {
            var key = mapEntry.key
            val value = mapEntry.value
            // ad-status is never sent, whatever its value.
            if (key == "ad-status") {
                continue
            }
            if (value.isNotEmpty()) {
                if (key.startsWith("keyword")) {
                    // Every occurrence of "keyword" in the key becomes "q", so "keyword" is sent
                    // as "q".
                    key = key.replace("keyword", "q")
                }
                urlBuilder.addQueryParameter(key, value)
            }
        }

        return urlBuilder.build().toString()
    }
}
