/*
 * Load status the bridge screen observes: idle or finished, fetching, or failed.
 */
package com.drarotor.au.uworkin.common.repository

enum class BackendState {
    Normal, Loading, Error
}
