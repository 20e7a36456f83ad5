/*
 * Contract for saving and observing the list of recent location strings.
 */
package com.velderex.pickercategorylocation.datastore

import kotlinx.coroutines.flow.Flow

interface LocationRepo {
    suspend fun saveLocationsList(list: List<String>)
    suspend fun getLocationsList(): Flow<List<String>>
}
