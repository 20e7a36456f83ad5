/*
 * Declares an empty final utility class with no members.
 */
package com.ebay.app.common.location.models;

public final class LocationUtils {
}
