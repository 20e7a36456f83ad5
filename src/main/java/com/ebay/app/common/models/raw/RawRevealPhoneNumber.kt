package com.ebay.app.common.models.raw

import rh0.c_2
import rh0.j_2
import rh0.n_2

/**
 * The namespace reference is repeated on the class, field and nested class, so change every copy
 * together.
 */
@n_2(strict = false)
@j_2(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
class RawRevealPhoneNumber {
    @c_2(name = "phone", required = false)
    @j_2(reference = "http://www.marketplace.example/schema/ad/v1")
    var phone: Phone? = null

    @j_2(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    class Phone {

        /**
         * Either number may stay null independently of the other.
         */
        @c_2(name = "local", required = false)
        @j_2(reference = "http://www.marketplace.example/schema/ad/v1")
        var local: String? = null

        @c_2(name = "international", required = false)
        @j_2(reference = "http://www.marketplace.example/schema/ad/v1")
        var international: String? = null
    }

}
