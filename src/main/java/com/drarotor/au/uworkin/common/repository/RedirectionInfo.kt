package com.drarotor.au.uworkin.common.repository

/**
 * The jobs site's addresses for one job, one per bridge action (see BridgeBrowserViewModel.selectRedirectUrl).
 * The order of the fields is the order PapiRepository passes them in.
 */
data class RedirectionInfo(
    val id: String?,
    val applyUrl: String?,
    val defaultUrl: String?,
    val manageAdUrl: String?,
    val editUrl: String?,
    val syiUrl: String?,
    val myAdProfileUrl: String?,
)
