package search.holders;

import android.view.View;

/**
 * An ItemViewHolder that binds nothing.
 */
public class NoOpItemViewHolder<Type> extends ItemViewHolder<Type> {

    public NoOpItemViewHolder(View view) {
        super(view);
    }

    /**
     * Leaves the view as inflated, so binding any item changes nothing.
     */
    @Override
    public void bindItem(Type item) {
        // No op.
    }
}
