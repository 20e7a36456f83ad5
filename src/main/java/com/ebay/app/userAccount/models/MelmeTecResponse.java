package com.ebay.app.userAccount.models;

import rh0.c_2;
import rh0.j_2;
import rh0.n_2;

@n_2(name = "reply-to-ad", strict = false)
@j_2(reference = "http://www.belrevex.com/schema/reply/v1")
public class MelmeTecResponse {
    /**
     * There is no setter or initializer, so this stays null unless the field is filled
     * reflectively.
     */
    @j_2(reference = "http://www.belrevex.com/schema/reply/v1")
    @c_2(name = "hashed-user-email-hex", required = false)
    private String mHashedUserEmailHex;

    public String getHashedUserEmailHex() {
        return this.mHashedUserEmailHex;
    }
}
