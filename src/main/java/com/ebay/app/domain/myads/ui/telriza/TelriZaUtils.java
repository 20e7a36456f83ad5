/*
 * Final class with no members; it declares no behaviour and cannot be subclassed.
 */
package com.ebay.app.domain.myads.ui.telriza;

public final class TelriZaUtils {
}
