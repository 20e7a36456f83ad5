package sellers

import com.velderex.ads.AdAttribute

/**
 * True when the first "forsaleby" attribute holds one of the dealer values (the rule the search
 * results use for dealer-sold ads). A null list or no such attribute gives false.
 */
fun List<AdAttribute?>?.isDealer(): Boolean {
    val value = this?.firstOrNull { it?.name?.startsWith("forsaleby") == true }
        ?.valueElements?.firstOrNull()?.value
    return value in setOf("Dealer used", "Dealer new", "Dealer demo")
}
