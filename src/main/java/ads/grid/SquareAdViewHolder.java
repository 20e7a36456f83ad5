/*
 * Binds a home-grid ad card that is marked squared when it takes one grid span. Otherwise it gets
 * a height of half its measured width. That height is set once, in a pre-draw listener, after the
 * card has been measured.
 */
package ads.grid;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.SquarableFrameLayout;
import com.ebay.app.home.adapters.HomeScreenAdapter;

import app.adcard.SearchAdViewHolder;

public class SquareAdViewHolder extends SearchAdViewHolder<HomeScreenAdapter> {

    public SquareAdViewHolder(View itemView, HomeScreenAdapter adapter, BaseRecyclerViewAdapter.AdapterFactory recentlyViewedRepo) {
        super(itemView, adapter, recentlyViewedRepo);
    }

    @Override
    public void bind(Ad ad) {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = getAdapter().getSpanSizeLookup();
        // A null lookup counts as not single-span, so the card then takes the half-height path.
        boolean isSingleSpan = spanSizeLookup != null && spanSizeLookup.getSpanSize(getAdapterPosition()) == 1;
        ((SquarableFrameLayout) itemView).setSquared(isSingleSpan);
        // Single-span cards register no listener, so their height is left unchanged here.
        if (!isSingleSpan) {
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // as we do not want this to be called multiple times
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // set the height according to the ad card view's measured width
                    int width = itemView.getMeasuredWidth();
                    double singleConfigHeightRatio = 0.5;
                    // Example: a measured width of 600 gives a height of 300; the int cast
                    // truncates, so 601 also gives 300.
                    itemView.getLayoutParams().height = (int)(width * singleConfigHeightRatio);
                    return true;
                }
            });
        }

        super.bind(ad);
    }
}
