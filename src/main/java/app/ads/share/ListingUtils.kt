/*
 * Helpers for listing pages: an image URL can be rewritten to carry a fixed high-resolution size
 * token when a flag asks for it, and a category-specific legal disclaimer is chosen from three
 * boolean flags.
 */
package app.ads.share

import kotlin.text.Regex

internal fun toHighResImageUrl(url: String): String {
    // Matches the literal text 't_$_' plus everything after it up to the next '/' or the end of
    // the string; group 1 keeps just the 't_$_' prefix.
    val regex = Regex("(t_\\\$_)[^/]+")
    return if (regex.containsMatchIn(url)) {
        // Each match keeps its prefix and has the rest swapped for 's-l1600', so 'a/t_$_57/b'
        // becomes 'a/t_$_s-l1600/b'; a URL with no match is returned unchanged.
        regex.replace(url, "\$1s-l1600")
    } else url
}

/**
 * With the flag off the URL passes through untouched, even if it contains a size token.
 */
fun getImageUrl(url: String, shouldShowHighResImage: Boolean): String =
    if (shouldShowHighResImage) toHighResImageUrl(url) else url

fun getDisclaimer(
    isCarsAndVehicles: Boolean,
    isPetsCategory: Boolean,
    showCaravanDisclaimer: Boolean
) = when {
    // The flags are tested in order, so cars and vehicles wins over pets and pets wins over
    // caravans when more than one is true; with all false the result is an empty string.
    isCarsAndVehicles -> "Information on this page is based on data from various sources, including third parties such as Glass’s Information Services (GIS). While all care has been taken to ensure its accuracy and reliability, GIS and Marketplace do not warrant that the information is accurate, complete, current or suitable for any particular purpose. To the full extent permitted by law, GIS and Marketplace exclude all liability for any direct, indirect, special or incidental loss, damage, expense or injury resulting from, arising out of, or in connection with your use of or reliance on this information. Please confirm all features and vehicle details with the seller and check if any additional fees or charges apply."
    // The pets and caravan texts contain HTML anchor tags, so their links work only where the
    // caller renders the text as HTML.
    isPetsCategory ->
        "*Policies are issued by PetSure (Australia) Pty Ltd, except for those entered into before 7 November 2023 & " +
                "subsequent renewals, which are issued by The Hollard Insurance Company Pty Ltd. Consider the PDS & TMD before " +
                "purchasing: <a href=\"https://petinsurance.com.au\" class=\"learn-more\" target=\"_blank\">petinsurance.com.au.</a>"
    showCaravanDisclaimer -> "Information on this page is based on data from various sources, including third parties such as " +
            "Automotive Data Services Pty Ltd (RedBook). While all care has been taken to ensure its " +
            "accuracy and reliability, RedBook and Marketplace do not warrant that the information is accurate, complete, " +
            "current or suitable for any particular purpose. To the full extent permitted by law, RedBook and Marketplace exclude " +
            "all liability for any direct, indirect, special or incidental loss, damage, expense or injury resulting from, " +
            "arising out of, or in connection with your use of or reliance on this information. Please confirm all features and " +
            "vehicle details with the seller and check if any additional fees or charges apply. You must comply with our " +
            "<a href=https://help.marketplace.example/AU/articles/en_US/KB_Article/Marketplace-Terms-of-Use-AU" +
            "?vgroup1=PKB&c=PKB%3APolicies&vcategory2=General_Policies&s=#PLATFORMLICENCEANDINTELLECTUALPROPERTY " +
            "class=\"learn-more\" target=\"_blank\">Terms of Use</a> when using this website."
    else -> ""
}
