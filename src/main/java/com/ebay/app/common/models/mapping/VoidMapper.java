/*
 * Mapper for the Void type that returns its argument unchanged, which can only be null.
 */
package com.ebay.app.common.models.mapping;

import app.api.proxy.Mapper;

public class VoidMapper implements Mapper<Void, Void> {
    @Override
    public Void mapFromRaw(Void item) {
        return item;
    }
}
