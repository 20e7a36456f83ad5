/*
 * Builds the texts and links shared for an ad and opens the share dialog with them.
 * showShareDialog writes the subject, email body, short text, HTML, website path and ad fields
 * into a bundle under the keys ZalteRoDialogFragment reads. Once an app is picked, the fragment
 * calls buildShareLink and getUtmSource to tag that link for the app. All text builders take the
 * link from buildWebsitePath and the price from buildPriceLine or formatPrice.
 */
package zaltero

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velderex.uicomponents.R
import app.listing3.PriceFormatter

class ZalteRoHelper(
    private val priceUtils: PriceFormatter = PriceFormatter(),
) {
    /**
     * Keeps the link's existing parts and appends four UTM parameters: utm_source chosen by the
     * target package, plus utm_medium=social, utm_campaign=socialbuttons and utm_content=android.
     * A null link returns an empty string.
     */
    fun buildShareLink(
        sharedAdLink: String?,
        info: ResolveInfo?,
        contentSource: String?,
        buttonPosition: String?,
    ): String {
        val utmSource = getUtmSource(info?.activityInfo?.packageName)

        return if (sharedAdLink != null) {
            val source = if (contentSource.isNullOrBlank()) {
                ""
            } else {
                contentSource
            }

            val position = if (buttonPosition.isNullOrBlank()) {
                ""
            } else {
                buttonPosition
            }

            with(Uri.parse(sharedAdLink).buildUpon()) {
                appendQueryParameter("utm_source", utmSource)
                appendQueryParameter("utm_medium", "social")
                appendQueryParameter("utm_campaign", "socialbuttons")
                appendQueryParameter("utm_content", "android")
            }.build().toString()
        } else {
            ""
        }
    }

    /**
     * The argument order below must match the ZalteRoHtml placeholders, and the trailing empty
     * string fills the last one.
     */
    @SuppressLint("StringFormatMatches")
    fun buildShareHtml(context: Context, zalteRo: ZalteRo): String {
        val adLink = buildWebsitePath(zalteRo)
        // The intro line is blank when the ad has no website path, so the HTML does not invite
        // viewing a missing link.
        val viewAd = adLink
            .takeIf { it.isNotBlank() }
            ?.let { context.getString(R.string.PleaseViewThisAd) }
            .orEmpty()

        // Argument order must match the placeholders in ZalteRoHtml.
        return String.format(
            context.getString(R.string.ZalteRoHtml),
            viewAd, // Please view this ad...
            adLink, // {ad website url}
            zalteRo.title, // {ad title}
            buildPriceLine(context, zalteRo), // Price: {ad price}
            context.getString(com.velderex.config.R.string.product_store_link),
            context.getString(R.string.ZalteRoFooter),
            "",
        )
    }

    fun formatPrice(zalteRo: ZalteRo) = priceUtils.formatPrice("${zalteRo.price.orEmpty()}")

    /**
     * Empty for a blank price; otherwise the Price label, then the Colon string, then the raw
     * price unformatted, unlike formatPrice.
     */
    fun buildPriceLine(context: Context, zalteRo: ZalteRo) = buildString {
        zalteRo.price.ifBlank { null }?.let { nonBlankPrice ->
            append(context.getString(R.string.Price))
            append(context.getString(R.string.Colon))
            append(nonBlankPrice)
        }
    }

    /**
     * A leading blank gap, then the intro, the title with a trailing comma, the link, the price
     * line and the footer with the store link, separated by blank lines. An empty price line still
     * keeps its surrounding newlines.
     */
    fun buildEmailBody(context: Context, zalteRo: ZalteRo): String {
        val viewAd = context.getString(R.string.PleaseViewThisAd)
        val adTitle = "${zalteRo.title.orEmpty()},"
        val adLink = buildWebsitePath(zalteRo)
        val price = buildPriceLine(context, zalteRo)

        val footer = String.format(
            context.getString(R.string.ZalteRoFooterWithLink),
            context.getString(com.velderex.config.R.string.product_store_link),
        )

        return "\n\n$viewAd\n\n$adTitle\n$adLink\n\n$price\n\n$footer"
    }

    /**
     * Four lines: title, price through PriceFormatter, link, and footer with the store link.
     */
    fun buildShortText(context: Context, zalteRo: ZalteRo): String {
        val adTitle = zalteRo.title
        val formattedPrice = formatPrice(zalteRo)
        val adLink = buildWebsitePath(zalteRo)

        val footer = String.format(
            context.getString(R.string.ZalteRoShortFooterWithLink),
            context.getString(com.velderex.config.R.string.product_store_link),
        )

        return "$adTitle\n$formattedPrice\n$adLink\n$footer"
    }

    /**
     * The four listed packages map to their own utm sources; any other value falls to Source5's.
     */
    fun getUtmSource(packageName: String?): String {
        return when (packageName) {
            ImageAndOffsetsState.Source1.packageName -> ImageAndOffsetsState.Source1.utmSource
            ImageAndOffsetsState.Source2.packageName -> ImageAndOffsetsState.Source2.utmSource
            ImageAndOffsetsState.Source3.packageName -> ImageAndOffsetsState.Source3.utmSource
            ImageAndOffsetsState.Source4.packageName -> ImageAndOffsetsState.Source4.utmSource
            else -> ImageAndOffsetsState.Source5.utmSource
        }
    }

    fun buildWebsitePath(zalteRo: ZalteRo): String {
        return buildString {
            zalteRo.links["self-public-website"]?.split("/")?.let { parts ->
                // The second to last path segment gets URL-encoded.
                parts.forEachIndexed { index, s ->
                    append(if (index != parts.size - 2) s else Uri.encode(s))
                    // Adds a slash after every part except the last, which restores the original
                    // separators.
                    if (index < parts.size - 1) append("/")
                }
            }
        }
    }

    /**
     * Does nothing for a null activity; strings come from the application context. SHARE_FROM_KEY
     * true makes the fragment send ad-scoped events, and shareButtonPosition fills both the
     * position and GaLabel keys.
     */
    fun showShareDialog(
        activity: AppCompatActivity?,
        zalteRo: ZalteRo,
        contentSource: String = "",
        shareButtonPosition: String = "",
    ) {
        activity?.let { act ->
            val ctx = act.applicationContext
            val args = Bundle().apply {
                this.putString(
                    "ShareSubject",
                    String.format(
                        ctx.getString(R.string.ZalteRoEmailSubjectTitle),
                        ctx.getString(com.velderex.config.R.string.BrandName),
                        zalteRo.title
                    )
                )
                this.putString("ShareExtraText", buildEmailBody(ctx, zalteRo))
                this.putString("ShortShareText", buildShortText(ctx, zalteRo))
                this.putBoolean("SHARE_FROM_KEY", true)
                this.putString("sharedAdHtml", buildShareHtml(ctx, zalteRo))
                // The fragment searches the texts for this exact string to swap in the tagged
                // link; it matches because every text builder calls buildWebsitePath.
                this.putString("sharedAdLink", buildWebsitePath(zalteRo))
                this.putString("categoryId", zalteRo.categoryId)
                this.putString("locationId", zalteRo.locationId)
                this.putString("adId", zalteRo.id)
                this.putString("zalteRoContentSource", contentSource)
                this.putString("zalteRoShareButtonPosition", shareButtonPosition)
                this.putString("GaLabel", shareButtonPosition)
            }

            ZalteRoDialogFragment.newInstance(args)
                .show(act.supportFragmentManager, ZalteRoDialogFragment.LOG_TAG)
        }
    }

    companion object
}
