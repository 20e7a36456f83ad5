/*
 * Defines a closed set of ad slots, each a singleton holding a numeric position, a string key and
 * an AdMob size; every slot uses the medium rectangle except the sticky banner.
 */
package app.model.settings

import com.google.android.gms.ads.AdSize

sealed class AdPlacement(val position: Int, val name: String, val adSize: AdSize) {

    /**
     * Prints the object's simple class name, such as "HpTopPlacement", not its key "hptop", so
     * slots sharing a key still print differently.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }

    object HpTopPlacement : AdPlacement(0, "hptop", AdSize.MEDIUM_RECTANGLE)
    object HpBottomPlacement : AdPlacement(1, "hpbottom", AdSize.MEDIUM_RECTANGLE)
    object MotorsPlacement : AdPlacement(2, "motors", AdSize.MEDIUM_RECTANGLE)
    /**
     * Shares the "motors" key with MotorsPlacement at position 1 instead of 2; BottomAltPlacement
     * pairs with BottomPlacement the same way, at 5 versus 6.
     */
    object MotorsAltPlacement : AdPlacement(1, "motors", AdSize.MEDIUM_RECTANGLE)
    object SrpStickyPlacement : AdPlacement(999, "srpsticky", AdSize.MEDIUM_RECTANGLE)
    object SrpMiddlePlacement : AdPlacement(16, "srpmiddle", AdSize.MEDIUM_RECTANGLE)
    object SrpTopPlacement : AdPlacement(6, "srptop", AdSize.MEDIUM_RECTANGLE)
    object ZSrpsBottomPlacement : AdPlacement(3, "zsrpsbottom", AdSize.MEDIUM_RECTANGLE)
    object ZSrpsTopPlacement : AdPlacement(2, "zsrpstop", AdSize.MEDIUM_RECTANGLE)
    object BottomPlacement : AdPlacement(6, "bottom", AdSize.MEDIUM_RECTANGLE)
    object Gallery2Placement : AdPlacement(2, "gallery2", AdSize.MEDIUM_RECTANGLE)
    object GalleryPlacement : AdPlacement(1, "gallery", AdSize.MEDIUM_RECTANGLE)
    object BottomAltPlacement : AdPlacement(5, "bottom", AdSize.MEDIUM_RECTANGLE)
    object TopPlacement : AdPlacement(3, "top", AdSize.MEDIUM_RECTANGLE)
    object StickyBannerPlacement : AdPlacement(2, "sticky", AdSize.BANNER)
}
