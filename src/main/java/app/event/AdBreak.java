/*
 * Holds one ad break's position index, identifier, list of URLs and type string, each set once in
 * the constructor and never reassigned.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class AdBreak {
    private final int index;
    private final String id;
    private final ArrayList<String> urls;
    private final String type;

    public AdBreak(int index, @NonNull final String id, @NonNull final ArrayList<String> urls, @NonNull final String type) {
        this.index = index;
        this.id = id;
        this.urls = urls;
        this.type = type;
    }
}
