/*
 * Maps a reply-to-ad XML element in the declared namespace through Simple XML. strict = false
 * ignores unmapped content, and the hashed email hex stays null when absent.
 */
package com.ebay.app.userAccount.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "reply-to-ad", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
public class MelmeTecResponse {
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    @Element(name = "hashed-user-email-hex", required = false)
    private String mHashedUserEmailHex;

    public String getHashedUserEmailHex() {
        return this.mHashedUserEmailHex;
    }
}
