/*
 * Marks where a photo lives; direct implementations must sit in this module and package.
 */
package com.ebay.app.syi.adform.viewmodel

sealed interface PhotoLocation
