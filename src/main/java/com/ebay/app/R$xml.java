/*
 * Holds four named integer identifiers for XML resources, in a class that cannot be instantiated.
 */
package com.ebay.app;

public final class R$xml {
    public static int default_search_config = 2132344833;
    public static int network_security_config = 2132344836;
    public static int paths = 2132344837;
    public static int settings = 2132344838;

    private R$xml() {
    }
}
