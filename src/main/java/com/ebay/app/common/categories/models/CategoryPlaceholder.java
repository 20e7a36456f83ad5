/*
 * Declares an empty final class with no fields or methods.
 */
package com.ebay.app.common.categories.models;

public final class CategoryPlaceholder {
}
