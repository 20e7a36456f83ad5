/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.ebay.app.common.models;

public final class ModelHolder {
}
