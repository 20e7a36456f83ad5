/*
 * Tells a JsonMapper which containers to create and how to fill them. JSON arrays become JSONArray
 * instances that grow with add, and JSON objects become LinkedHashMap instances, so keys keep
 * their insertion order. Nested objects and arrays under any key are handed to the orderedMapper
 * from priceOptions.
 */
package com.solretix.util;

import com.solretix.dependencies.internal.minidev.json.JSONArray;
import com.solretix.dependencies.internal.minidev.json.b_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mapper that builds JSON arrays and insertion-ordered maps.
 */
public final class JsonContainerFactory extends JsonMapper<b_2> {

    protected JsonContainerFactory(ParseOptions options) {
        super(options);
    }
    
    /**
     * The key is ignored; every nested object gets the same mapper.
     */
    @Override
    public final JsonMapper<b_2> childObject(String key) {
        return priceOptions.orderedMapper;
    }
    @Override
    public final void addArrayItem(Object array, Object item) {
        ((JSONArray) array).add(item);
    }

    @Override
    public final Object newArray() {
        return new JSONArray();
    }

    @Override
    public final JsonMapper<b_2> childArray(String key) {
        return priceOptions.orderedMapper;
    }

    @Override
    public final Object newObject() {
        return new LinkedHashMap();
    }

    
    /**
     * map must be a Map, such as one produced by newObject, or the cast throws ClassCastException.
     */
    @Override
    public final void putMapEntry(Object map, String key, Object value) {
        ((Map) map).put(key, value);
    }
}
