/*
 * Presents another Drawable as its own, forwarding drawing, sizing, state, level, tint, hotspot
 * and filter calls to the wrapped drawable. setDrawable makes this wrapper the wrapped drawable's
 * callback. The wrapped drawable's invalidation and scheduling requests then come back through
 * invalidateDrawable, scheduleDrawable and unscheduleDrawable and are passed on to whatever holds
 * this wrapper. Bounds and level changes made on the wrapper are copied to the wrapped drawable
 * through onBoundsChange and onLevelChange.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Can be null after construction with null or after setDrawable(null), but the forwarding
     * methods use it without a check, so a drawable must be set before they are called.
     */
    private Drawable wrapped;

    public DrawableWrapper(Drawable drawable) {
        setDrawable(drawable);
    }

    public void setDrawable(Drawable drawable) {
        // Clearing the old drawable's callback stops it from invalidating this wrapper once it has
        // been replaced.
        if (wrapped != null) {
            wrapped.setCallback(null);
        }
        this.wrapped = drawable;
        if (wrapped != null) {
            // Registering this wrapper as the callback lets the wrapped drawable's redraw requests
            // reach the host through this object.
            wrapped.setCallback(this);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        // Returns the wrapped drawable's current drawable, not this wrapper.
        return wrapped.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrapped.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return wrapped.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The who argument is ignored; any invalidation from the wrapped drawable becomes an
        // invalidation of this wrapper, which Drawable passes to its own callback.
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(wrapped);
    }

    @Override
    public boolean isStateful() {
        return wrapped.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        wrapped.jumpToCurrentState();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Drawable.setBounds calls this when the wrapper's bounds change, so the wrapped drawable
        // is given the same rectangle as the wrapper.
        wrapped.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The wrapped drawable's result is returned, so setLevel on the wrapper reports a change
        // only when the wrapped drawable reports one.
        return wrapped.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling requests are re-issued as this wrapper's own, so the host sees them as coming
        // from the wrapper rather than from the wrapped drawable.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(wrapped, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrapped.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        wrapped.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        wrapped.setFilterBitmap(filterBitmap);
    }

    @Override
    public void setHotspot(float x, float y) {
        // DrawableCompat passes hotspot calls to the wrapped drawable on platform versions that
        // support hotspots.
        DrawableCompat.setHotspot(wrapped, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        return wrapped.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(wrapped, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(wrapped, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(wrapped, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || wrapped.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
