/*
 * Empty final class that declares no constants.
 */
package com.ebay.app.common.utils;

public final class AppConstants {
}
