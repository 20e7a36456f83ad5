/*
 * Declares an empty final class with no fields, constants or methods.
 */
package com.ebay.app.syi.adform.ui.main;

public final class AdFormMainConstants {}
