package com.ebay.app.quaveRia.models.raw;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI payments/supports answer: the payment methods offered for a location and category.
 * The app reads none of its fields, so elements are not mapped (strict = false skips them).
 */
@Root(name = "payment-methods", strict = false)
@Namespace(prefix = "payment", reference = "http://www.marketplace.example/schema/payment/v1")
public class RawPaymentMethods {
}
