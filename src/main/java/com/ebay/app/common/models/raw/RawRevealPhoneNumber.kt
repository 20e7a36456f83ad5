/*
 * Simple XML model for a revealed phone number, read as an optional phone element carrying local
 * and international string forms in the ad namespace.
 */
package com.ebay.app.common.models.raw

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * Non-strict parsing skips XML content that has no matching field here.
 */
@Root(strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
class RawRevealPhoneNumber {
    /**
     * Because required is false, phone stays null when the element is missing, and parsing does
     * not fail.
     */
    @field:Element(name = "phone", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
    var phone: Phone? = null

    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    class Phone {

        @field:Element(name = "local", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
        var local: String? = null

        @field:Element(name = "international", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
        var international: String? = null
    }

}
