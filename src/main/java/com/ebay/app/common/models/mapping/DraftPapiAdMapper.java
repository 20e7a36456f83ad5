/*
 * Extends the ad mapper so that each non-null price it maps has its draft price-type code
 * rewritten in place on that price object.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.ad.raw.RawPapiPrice;

public class DraftPapiAdMapper extends PapiAdMapper {
    // Maps the draft price types "FIXED" and "NEGOTIABLE" to "SPECIFIED_AMOUNT" and "PLEASE_CONTACT".
    private void replaceDraftAdPriceType(RawPapiPrice price) {
        // Matching ignores case; any other type, null included, is left unchanged.
        if ("FIXED".equalsIgnoreCase(price.getPriceType())) {
            price.withPriceType("SPECIFIED_AMOUNT");
        }
        else if ("NEGOTIABLE".equalsIgnoreCase(price.getPriceType())) {
            price.withPriceType("PLEASE_CONTACT");
        }
    }

    @Override
    protected void onMapPriceDataNonNull(RawPapiPrice price) {
        replaceDraftAdPriceType(price);
    }
}
