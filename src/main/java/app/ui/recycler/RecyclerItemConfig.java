/*
 * Abstract configuration that a list screen asks for its item decoration, layout manager,
 * animator, adapter, padding and span lookup. The context is held only weakly, so getContext
 * returns null after destroy has run or once the context has been collected.
 */
package app.ui.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.utils.UiUtils;

import java.lang.ref.WeakReference;

public abstract class RecyclerItemConfig<T extends RecyclerView.ViewHolder> {

    private WeakReference<Context> mContextWeakReference;

    public RecyclerItemConfig(Context context) {
        mContextWeakReference = new WeakReference<>(context);
    }

    public void destroy() {
        mContextWeakReference.clear();
    }

    public Context getContext() {
        return mContextWeakReference.get();
    }

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract RecyclerView.ItemAnimator getItemAnimator();

    public abstract BaseRecyclerViewAdapter getAdapter(BaseRecyclerViewAdapter.AdapterFactory adapterFactory);



    /**
     * Subclasses can override this to apply a padding to the list
     */
    public int[] getPadding() {
        // Builds a new four-element array each call, with zero in the first and third slots and
        // 8dp, converted to pixels for the current context, in the second and fourth.
        return new int[]{0, UiUtils.dpToPxFromContext(getContext(), 8), 0, UiUtils.dpToPxFromContext(getContext(), 8)};
    }



    public GridLayoutManager.SpanSizeLookup getSpanSizeLookUp() {
        return new GridLayoutManager.DefaultSpanSizeLookup();
    }
}
