// Stand-in for the unserved PayPal risk component: the source-app identifiers passed to its risk calls.
package com.paypal.android.lib.riskcomponent;

public enum SourceApp {
    UNKNOWN,
    EBAY
}
