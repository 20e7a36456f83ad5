/*
 * Holds a registry code and a registry authority, either of which may be null.
 */
package com.ebay.app.common.models

data class RegistryInfo(val registryCode: String?, val registryAuthority: String?)
