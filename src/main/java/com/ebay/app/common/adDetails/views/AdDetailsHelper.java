/*
 * A final class with no members, so it holds no state or behavior.
 */
package com.ebay.app.common.adDetails.views;

public final class AdDetailsHelper {

}
