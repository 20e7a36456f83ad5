/*
 * Carries a string query map together with a page number and page size.
 */
package com.drarotor.au.app.homepage.api

data class HomeFeedRepositoryParameter(
    val map: Map<String, String>,
    val page: Int,
    val pageSize: Int
)
