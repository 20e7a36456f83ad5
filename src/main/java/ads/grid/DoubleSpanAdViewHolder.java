/*
 * Binds a home-grid ad card whose width is always half the RecyclerView's inner width. A card
 * spanning two columns is marked squared. A one-column card is given a height of half its width.
 * The size is set in a one-shot pre-draw listener, once the parent RecyclerView has been measured.
 */
package ads.grid;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.SquarableFrameLayout;
import com.ebay.app.home.adapters.HomeScreenAdapter;

import app.adcard.SearchAdViewHolder;

public class DoubleSpanAdViewHolder extends SearchAdViewHolder<HomeScreenAdapter> {

    public DoubleSpanAdViewHolder(View itemView, HomeScreenAdapter adapter, BaseRecyclerViewAdapter.AdapterFactory recentlyViewedRepo) {
        super(itemView, adapter, recentlyViewedRepo);
    }

    @Override
    public void bind(@NonNull Ad ad) {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = getAdapter().getSpanSizeLookup();
        // A null lookup or any span size other than 2 counts as not a whole row.
        boolean isWholeRow = spanSizeLookup != null && spanSizeLookup.getSpanSize(getAdapterPosition()) == 2;
        ((SquarableFrameLayout) itemView).setSquared(isWholeRow);
        // The listener removes itself on its first call, so the size is set once for each bind.
        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // as we do not want this to be called multiple times
                itemView.getViewTreeObserver().removeOnPreDrawListener(this);

                // set the width according to the recycler view's width
                RecyclerView recyclerView = (RecyclerView) itemView.getParent();
                if (recyclerView != null) {
                    int totalWidth = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                    // Example: a RecyclerView 1000 px wide with 20 px padding on each side gives
                    // 960, so the card is 480 wide, and 240 high when it is not a whole row.
                    int width = totalWidth / 2;
                    itemView.getLayoutParams().width = width;

                    if (!isWholeRow) {
                        itemView.getLayoutParams().height = width / 2;
                    }
                }

                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });

        super.bind(ad);
    }
}
