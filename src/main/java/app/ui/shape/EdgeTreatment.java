package app.ui.shape;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapePath;

public class EdgeTreatment {

    /**
     * Resolves the corner size for the bounds and draws with it.
     */
    public void drawEdgeForBounds(
            @NonNull ShapePath shapePath,
            float angle,
            float interpolation,
            @NonNull RectF bounds,
            @NonNull CornerSize cornerSize) {
        // The bounds reach drawEdge only through the resolved corner size.
        drawEdge(shapePath, angle, interpolation, cornerSize.getCornerSize(bounds));
    }

    /**
     * Draws with an already resolved size; subclasses override this.
     */
    public void drawEdge(@NonNull ShapePath shapePath, float angle, float interpolation, float size) {
        // The base version throws, so any treatment that is drawn must override drawEdge.
        throw new NullPointerException();
    }
}
