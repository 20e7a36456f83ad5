package com.ebay.app.featurePurchase.networking.apis

/**
 * The feature-purchase payment-flow API. The app declares no calls on it; the API proxies
 * only hold its factory.
 */
interface PayFlowService {

    /** Builds the service for the API proxies. */
    class Factory
}
