/*
 * An empty final class that declares no fields or methods.
 */
package com.ebay.app.common.adapters;

public final class AdapterUtils {

}
