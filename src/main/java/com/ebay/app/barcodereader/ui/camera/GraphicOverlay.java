package com.ebay.app.barcodereader.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view which displays a graphic on top of a live feed from the camera. This layer is constructed
 * so that it exactly overlaps the camera preview. Each graphic corresponds to some object in the
 * camera feed with which it should be aligned with.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards the graphics set, the first graphic and the preview info, so adds, removes and
     * preview updates from any thread do not race with onDraw.
     */
    private final Object lock = new Object();
    private int previewWidth;
    /**
     * Stays 1.0 until onDraw sees a nonzero preview size.
     */
    private float scaleX = 1.0f;
    private int previewHeight;
    private float scaleY = 1.0f;
    private int cameraFacing = 0; // Default camera is always back facing
    private Set<T> graphics = new HashSet<>();

    /**
     * Earliest graphic added since this was last null; removing it leaves null until the next add,
     * even if other graphics remain.
     */
    private T firstGraphic;

    /**
     * Base class for a custom graphics object to be rendered in the graphic overlay. Subclass this
     * and implement the draw() method to define the graphics element. Add instances to the overlay
     * using addGraphic().
     */
    public static abstract class Graphic {
        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /**
         * Draw the graphic on the supplied canvas.
         */
        public abstract void draw(Canvas canvas);

        /**
         * Adjusts a horizontal value of the supplied value from the preview scale to the view scale.
         */
        public float scaleX(float horizontal) {
            // Uses the factor from the last onDraw, so calls made before the first draw scale by
            // 1.0.
            return horizontal * overlay.scaleX;
        }

        /**
         * Adjusts a vertical value of the supplied value from the preview scale to the view scale.
         */
        public float scaleY(float vertical) {
            return vertical * overlay.scaleY;
        }

        /**
         * Adjusts the x coordinate from the preview's coordinate system to the view coordinate system.
         */
        public float translateX(float x) {
            // A front facing camera (1) mirrors the x axis
            if (overlay.cameraFacing == 1) {
                // Mirrors after scaling: with a 1280px wide view and scale 2.0, x = 100 maps to
                // 1280 - 200 = 1080.
                return overlay.getWidth() - scaleX(x);
            } else {
                return scaleX(x);
            }
        }

        /**
         * Adjusts the y coordinate from the preview's coordinate system to the view coordinate system.
         */
        public float translateY(float translate) {
            return scaleY(translate);
        }

        /**
         * Redraw the graphic.
         */
        public void invalidate() {
            // postInvalidate, unlike invalidate, may be called from a non-UI thread.
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
            firstGraphic = null;
        }
        postInvalidate();
    }

    /**
     * Adds a graphic to the overlay.
     */
    public void addGraphic(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
            if (firstGraphic == null) {
                firstGraphic = graphic;
            }
        }
        postInvalidate();
    }

    /**
     * Removes a graphic from the overlay.
     */
    public void removeGraphic(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
            // Compared with equals, matching how the HashSet identifies graphics.
            if (firstGraphic != null && firstGraphic.equals(graphic)) {
                firstGraphic = null;
            }
        }
        postInvalidate();
    }

    /**
     * Returns the first Graphic in the set, or null if none exist.
     *
     * @return The first graphic in the set.
     */
    public T getFirstGraphic() {
        T graphic;
        synchronized (lock) {
            graphic = firstGraphic;
        }
        return graphic;
    }

    /**
     * Sets the camera attributes for size and facing direction, which informs how to transform image
     * coordinates later.
     */
    public void setPreviewInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.cameraFacing = facing;
        }
        postInvalidate();
    }

    /**
     * Draws the overlay with its associated graphic objects.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero size would divide by zero, so the previous scale is kept. Example: a 1280px
            // canvas over a 640px preview gives scaleX 2.0.
            if (previewWidth != 0 && previewHeight != 0) {
                scaleX = (float) canvas.getWidth() / (float) previewWidth;
                scaleY = (float) canvas.getHeight() / (float) previewHeight;
            }
            // Graphics draw while the lock is held, so the set cannot change mid-iteration; draw
            // order follows HashSet iteration and is unspecified.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
