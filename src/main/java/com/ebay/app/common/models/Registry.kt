/*
 * Pairs a registry code with a registry authority, both kept as plain strings.
 */
package com.ebay.app.common.models

data class Registry(
    val registryCode: String,
    val registryAuthority: String
)
