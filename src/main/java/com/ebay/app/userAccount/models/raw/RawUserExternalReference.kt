/*
 * Maps a user-external-reference XML element in the user namespace to an object through Simple
 * XML, reading the rel attribute and the user id and display name child elements.
 */
package com.ebay.app.userAccount.models.raw

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * With strict = false, unknown elements are skipped; required = false plus empty-string defaults
 * keep missing ones empty, and var fields let the parser fill them.
 */
@Root(name = "user-external-reference", strict = false)
@Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
data class RawUserExternalReference @JvmOverloads constructor(
    @field:Attribute(name = "rel", required = false)
    var rel: String = "",
    @field:Element(name = "user-id", required = false)
    @param:Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    var userId: String = "",
    @field:Element(name = "user-display-name", required = false)
    @param:Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    var userDisplayName: String = ""
)
