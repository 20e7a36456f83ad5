/*
 * Declares a read-only string title that implementers supply for an action bar.
 */
package com.ebay.app.common.fragments

interface ActionBarTitled {
    val actionBarTitle: String
}
