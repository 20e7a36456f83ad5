package ui.decoration2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a uniform space (in pixels) on every side of each item
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    /**
     * Accept a horizontal and vertical spacing applied around each item.
     * @param horizontalSpacingPixels spacing for the left and right sides
     * @param verticalSpacingPixels spacing for the top and bottom sides
     */
    public SpacingItemDecoration(int horizontalSpacingPixels, int verticalSpacingPixels) {
        this.horizontalSpacing = horizontalSpacingPixels;
        this.verticalSpacing = verticalSpacingPixels;
    }

    /**
     * Each item gets the spacing on all of its sides, so neighbours are separated by twice the
     * value. For example, a horizontal spacing of 8 gives 16 px between columns and 8 px at the
     * outer edges.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = outRect.right = horizontalSpacing;
        outRect.bottom = outRect.top = verticalSpacing;
    }
}
