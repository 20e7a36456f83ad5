/*
 * Holds one eagerly created, process-wide instance of this RecyclerDefaults subclass, returned by
 * getInstance.
 */
package app.config4;

import app.ui.recycler.RecyclerDefaults;

public class SharedInstanceHolder extends RecyclerDefaults {
    private static SharedInstanceHolder instance = new SharedInstanceHolder();

    public static SharedInstanceHolder getInstance() {
        return instance;
    }
}
