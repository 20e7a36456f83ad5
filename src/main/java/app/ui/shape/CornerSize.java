/*
 * Maps a shape's bounds rectangle to a corner size as a float.
 */
package app.ui.shape;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface CornerSize {

    public float getCornerSize(@NonNull RectF bounds);
}
