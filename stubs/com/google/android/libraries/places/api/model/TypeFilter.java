// Stand-in for the TypeFilter enum that the served Places SDK (6.x) no longer has: the place-type
// filter of an autocomplete request; toString gives the type name the request's types filter takes.
package com.google.android.libraries.places.api.model;

import java.util.Locale;

public enum TypeFilter {
    ADDRESS,
    CITIES,
    ESTABLISHMENT,
    GEOCODE,
    REGIONS;

    @Override
    public String toString() {
        return this == CITIES ? "(cities)" : this == REGIONS ? "(regions)" : name().toLowerCase(Locale.ROOT);
    }
}
