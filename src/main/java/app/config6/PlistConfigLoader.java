/*
 * Maps a plist input stream onto one fixed class. forClass hands the class to the private
 * constructor, which pairs it with a DefaultPlistMapper and rejects null. parse reads the whole
 * stream into bytes and passes them, with the stored class, to the mapper.
 */
package app.config6;

import ch.nth.simpleplist.parser.PlistParseException;

import configsource.ConfigParser;

import ioutil.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import plist.DefaultPlistMapper;
import plist.PlistMapper;

public class PlistConfigLoader<T> implements ConfigParser<T> {

    private final PlistMapper parser;

    private final Class<? extends T> type;

    /**
     * Creates a config loader for use with the {@code T} class specified.
     */
    public static <T> PlistConfigLoader<T> forClass(Class<? extends T> clazz) {
        return new PlistConfigLoader<T>(clazz);
    }

    private PlistConfigLoader(Class<? extends T> clazz) {
        parser = new DefaultPlistMapper();
        // The mapper is created before this check, but a loader never survives with a null type.
        if (clazz == null) {
            throw new IllegalArgumentException("clazz == null");
        }
        type = clazz;
    }

    /**
     * The unchecked cast holds because type is declared as a subtype of T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T parse(InputStream in) throws PlistParseException, IOException {
        final byte[] data = StreamUtils.toByteArray(in);
        return (T) parser.map(type, data);
    }
}
