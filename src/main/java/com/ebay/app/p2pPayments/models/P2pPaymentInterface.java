package com.ebay.app.p2pPayments.models;

/**
 * What a p2p payment and an invoice share: its currency, its description and which side of the
 * conversation started it.
 */
public interface P2pPaymentInterface {
    String getCurrencyCode();

    String getDescription();

    enum Origin {
        POSTER,
        REPLIER
    }
}
