/*
 * Wraps another corner size and adds a fixed offset to it, clamping the sum at zero.
 */
package app.ui.shape;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {
    private final CornerSize cornerSize;
    private final float offset;

    public OffsetCornerSize(float offset, @NonNull CornerSize cornerSize) {
        // Flattens nested offsets into a single wrapper, so an offset of 2 around an offset of 3
        // around a base stores offset 5 and the base itself.
        while (cornerSize instanceof OffsetCornerSize) {
            offset += ((OffsetCornerSize) cornerSize).offset;
            cornerSize = ((OffsetCornerSize) cornerSize).cornerSize;
        }
        this.cornerSize = cornerSize;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        // A negative sum is clamped, so a base of 4 with an offset of -6 yields 0.
        return Math.max(0, cornerSize.getCornerSize(bounds) + offset);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize that = (OffsetCornerSize) o;
        return cornerSize.equals(that.cornerSize) && offset == that.offset;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {cornerSize, Float.valueOf(offset)});
    }
}
