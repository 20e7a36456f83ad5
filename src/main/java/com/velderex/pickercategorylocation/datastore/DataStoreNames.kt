/*
 * Name of the preferences DataStore file that holds recent locations.
 */
package com.velderex.pickercategorylocation.datastore

val prefsName: String = "datastore_prefs"
