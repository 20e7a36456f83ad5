/*
 * Builds the text and link used to share an ad: getShareText adds fixed campaign query parameters
 * to the URL from getShareUrl, then puts the ad title and that URL into a string resource.
 */
package app.ads.share

import android.content.Context
import android.net.Uri
import app.ad.details.AdDetails2
import com.ebay.app.domain.vip.R
import kotlin.text.Regex

object AdShareHelper {

    internal fun getShareText(context: Context, ad: AdDetails2): String {
        val shareText = context.getString(R.string.share_ad_html)

        val shareUrl = getShareUrl(ad)
        val marketing = "?utm_campaign=socialbuttons&utm_content=android_VIP&utm_medium=social"
        val shareUrlComplete = shareUrl + marketing
        // The complete URL fills both the second and third format arguments, after the title.
        return String.format(shareText, ad.title, shareUrlComplete, shareUrlComplete)
    }

    internal fun getShareUrl(ad: AdDetails2): String {
        val sb = StringBuilder()
        val shareLink = ad.shareLink
        // Trailing empty pieces are dropped, so a link ending in '/' comes back without that
        // slash, while leading or inner empty pieces stay.
        val subUrls: List<String> =
            Regex("/").split(shareLink, 0).dropLastWhile { it.isEmpty() }
        for (i in subUrls.indices) {
            // Only the second to last path segment gets encoded
            if (i == subUrls.size - 2) {
                val encodedUrl = Uri.encode(subUrls[i])
                sb.append(encodedUrl)
            } else {
                sb.append(subUrls[i])
            }
            if (i < subUrls.size - 1) {
                sb.append("/")
            }
        }
        return sb.toString()
    }
}
