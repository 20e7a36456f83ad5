/*
 * Holds a private static default instance built from an empty nested subclass.
 */
package app.ui.recycler;

public abstract class RecyclerDefaults {

    private static RecyclerDefaults defaultInstance = new DefaultRecyclerDefaults();

    private static class DefaultRecyclerDefaults extends RecyclerDefaults {

    }
}
