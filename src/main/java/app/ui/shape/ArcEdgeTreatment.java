package app.ui.shape;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapePath;

public class ArcEdgeTreatment extends EdgeTreatment {

    float size = -1;

    @Override
    public void drawEdge(@NonNull ShapePath shapePath,
                         float angle,
                         float interpolation,
                         float size) {
        // Interpolation scales the radius: 0 collapses the arc, 1 draws it at full size.
        float interpolatedRadius = size * interpolation;
        shapePath.reset(0f, interpolatedRadius, 180f, 180f - angle);

            // The arc starts at 180 degrees and sweeps the given angle, inside a square whose
            // side is twice the interpolated radius.
            shapePath.addArc(0f, 0f, 2f * interpolatedRadius, 2f * interpolatedRadius,
                    180f, angle);
    }

}
