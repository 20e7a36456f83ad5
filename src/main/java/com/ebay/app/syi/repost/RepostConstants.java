/*
 * Declares an empty final class with no fields, constants or methods.
 */
package com.ebay.app.syi.repost;

public final class RepostConstants {}
