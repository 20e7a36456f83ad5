/*
 * Draws a straight edge as one line from the current point to x equal to length and y zero, and
 * reports it as not rounded.
 */
package app.ui.shape;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapePath;

public class StraightEdgeTreatment {


    boolean isRounded() {
        return false;
    }

    public void drawStraightEdge(
            float length,
            float interpolation,
            float angle,
            @NonNull ShapePath shapePath) {
        shapePath.lineTo(length, 0f);
    }
}
