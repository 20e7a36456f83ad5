/*
 * RecyclerView decoration that reserves dividerHeight pixels above every item except adapter
 * position 0 and draws the drawable in the gap below each visible child. A height of 0 turns off
 * both the offsets and the drawing.
 */
package ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    private Drawable divider;

    public DividerItemDecoration(Drawable d, int dividerHeightPx) {
        this.divider = d;
        this.dividerHeight = dividerHeightPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // every item but the first gets the divider as top offset
        if (parent.getChildAdapterPosition(view) != 0 && this.dividerHeight != 0) {
            outRect.top = this.dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.dividerHeight == 0) {
            return;
        }
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        // Dividers span the width inside the horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin. With bottom 200, margin 8 and
            // height 2, the bounds run from 208 to 210, filling the next item's top offset. The
            // last visible child gets a divider too.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = this.dividerHeight + top;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // All instances compare equal regardless of drawable or height, and hashCode uses the
        // class name to match.
        return this == obj || (obj instanceof DividerItemDecoration);
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
