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

            // Since sin(90 - angle) equals cos(angle), the line ends at (sin, cos) of the angle
            // times size times interpolation.
            shapePath.lineTo(
                    (float) (size * Math.sin(Math.toRadians(angle)) * interpolation),
                    (float) (size * Math.sin(Math.toRadians(90 - angle)) * interpolation));
    }

}
