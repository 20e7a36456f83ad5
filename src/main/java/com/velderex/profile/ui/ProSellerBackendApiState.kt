/*
 * The three states a backend call can be in: normal, loading or error.
 */
package com.velderex.profile.ui

enum class ProSellerBackendApiState {
    Normal,
    Loading,
    Error
}
