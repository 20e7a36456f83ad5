/*
 * Plain value pair of an address name and its id, stored as JSON.
 */
package com.velderex.storage.sharedprefs.datastore

data class Address(val addressName : String,
                val addressId : String)
