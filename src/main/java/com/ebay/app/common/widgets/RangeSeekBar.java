/*
 * Draws a horizontal slider with two handles that selects an integer sub-range between a minimum
 * and a maximum value. valueToPosition maps selected values to pixel positions along a centered
 * bar, and positionToValue maps them back. The handles' pixel positions are kept apart from the
 * selected values. In a touch, the gesture detector's onDown marks which handle is pressed, each
 * move clamps that handle and updates its value, and release animates the handles to the exact
 * positions of their rounded values. Bar geometry depends on the view size, so positions only mean
 * something after onSizeChanged has run.
 */
package com.ebay.app.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ebay.app.R;

public class RangeSeekBar extends View {

    /**
     * Bar geometry in pixels, recomputed by computeBarDimensions from the view width and handle
     * sizes; barStart and barEnd are the handle centers for minValue and maxValue.
     */
    private float barStart;
    private float barEnd;
    private float barLength;

    private float centerY;
    /**
     * maxValue minus minValue, floored at zero; it is a float so value-to-pixel conversions divide
     * in floating point instead of truncating.
     */
    private float valueRange;
    private int minValue;
    private int maxValue;
    private int minSelectedValue;
    private int maxSelectedValue;

    private GestureDetector gestureDetector;
    /**
     * Handle centers in pixels. While dragging they follow the finger and can sit between value
     * steps; on release they are animated to the snapped value positions.
     */
    private float maxPosition;
    private float minPosition;
    /**
     * Set by the gesture listener on touch down and cleared on release or cancel; they choose
     * which handle a move drags and which handle draws a halo.
     */
    private boolean isMinPressed;
    private boolean isMaxPressed;

    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint selectedLinePaint;
    private Paint haloPaint;
    private Paint shadowPaint;
    private int selectionColor;
    private int unselectedColor;

    private float shadowWidth;
    private float handleRadius;
    private float handlePressedHaloWidth;
    /**
     * Fixed 48 dp touch size; half of it, or the handle radius if that is larger, is the
     * half-extent of each handle's hit box.
     */
    private float touchTargetSize;
    private float seekBarWidth;


    private ValueAnimator maxAnimator;
    private ValueAnimator minAnimator;


    public RangeSeekBar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Retrieve the dimension information and initialize any paint
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, defStyle, 0);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        try {
            selectionColor = a.getColor(R.styleable.RangeSeekBar_selectedColor, Color.BLUE);
            unselectedColor = a.getColor(R.styleable.RangeSeekBar_unselectedColor, Color.LTGRAY);
            handleRadius = a.getDimension(R.styleable.RangeSeekBar_handleRadius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics));
            handlePressedHaloWidth = a.getDimension(R.styleable.RangeSeekBar_handlePressedHaloWidth,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics));
            minValue = a.getInt(R.styleable.RangeSeekBar_minValue, 0);
            maxValue = a.getInt(R.styleable.RangeSeekBar_maxValue, 10);
            // maxSelectedValue must be set before setMinSelectedValue, which clamps below it. With
            // the field still at 0, an initial minimum of 3 would become -1 and then clamp up to
            // minValue.
            maxSelectedValue = maxValue;
            setMinSelectedValue(a.getInt(R.styleable.RangeSeekBar_initialMinSelectedValue, minValue));
            setMaxSelectedValue(a.getInt(R.styleable.RangeSeekBar_initialMaxSelectedValue, maxValue));
            seekBarWidth = a.getDimension(R.styleable.RangeSeekBar_seekBarWidth,  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        } finally {
            a.recycle();
        }

        touchTargetSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
        shadowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);

        initPaints();
    }

    private void initPaints() {
        useSoftwareLayer();
        computeValueRange();
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);
        unselectedPaint.setStrokeWidth(seekBarWidth);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectionColor);

        selectedLinePaint = new Paint(selectedPaint);
        selectedLinePaint.setStrokeWidth(seekBarWidth);

        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setColor(selectionColor);
        // Half-opaque copy of the selection color, used for the ring around a pressed handle.
        haloPaint.setAlpha(128);

        shadowPaint = new Paint(0);
        shadowPaint.setColor(Color.argb(127, 0, 0, 0));
        // Blurs the shadow circle's edge by shadowWidth pixels so it spreads out from under the
        // handle.
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowWidth, BlurMaskFilter.Blur.NORMAL));
        gestureDetector = new GestureDetector(getContext(), new TouchGestureListener());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Same value as barStart, since the bar is centered in the full view width. Segments
        // outside the handles use the unselected paint; the segment between them uses the selected
        // one.
        float leftBoundaryX = (getWidth() - barLength) / 2;
        canvas.drawLine(leftBoundaryX, centerY, minPosition, centerY, unselectedPaint);
        canvas.drawLine(maxPosition, centerY, getWidth() - ((getWidth() - barLength) / 2), centerY, unselectedPaint);
        canvas.drawLine(minPosition, centerY, maxPosition, centerY, selectedLinePaint);
        // Drawing order sets the layering: the halo first, then each handle's blurred shadow, then
        // the solid handle on top.
        if (isMinPressed) {
            canvas.drawCircle(minPosition, centerY, handleRadius + handlePressedHaloWidth, haloPaint);
        }
        if (isMaxPressed) {
            canvas.drawCircle(maxPosition, centerY, handleRadius + handlePressedHaloWidth, haloPaint);
        }
        canvas.drawCircle(minPosition, centerY, handleRadius, shadowPaint);
        canvas.drawCircle(maxPosition, centerY, handleRadius, shadowPaint);
        canvas.drawCircle(minPosition, centerY, handleRadius, selectedPaint);
        canvas.drawCircle(maxPosition, centerY, handleRadius, selectedPaint);
    }

    private float getMaxPositionFromValue() {
        return valueToPosition(maxSelectedValue);
    }

    private float getMinPositionFromValue() {
        return valueToPosition(minSelectedValue);
    }

    /**
     * Handle size changes. This occurs also on the first measurement.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Update the bar dimensions
        centerY = h / 2.0F;
        computeBarDimensions();
        // Positions depend on barLength and barStart, so the handles are placed again from their
        // values after every size change.
        updatePositions();
    }

    private void updatePositions() {
        minPosition = getMinPositionFromValue();
        maxPosition = getMaxPositionFromValue();
        invalidate();
    }

    /**
     * Re-compute bar dimensions for the current view size. The bar length ensures
     * that the circle is always within the view.
     */
    private void computeBarDimensions() {
        // The bar is shortened by the handle diameter plus twice the larger of shadow and halo
        // width, so a handle at either end keeps its halo or shadow inside the view. Example:
        // width 400 px, no padding, radius 16, shadow 5 and halo 4 give barLength 358, barStart 21
        // and barEnd 379. Padding shortens the bar, but the bar stays centered in the whole width.
        barLength = getWidth() - getPaddingLeft() - getPaddingRight() - (handleRadius * 2) - (Math.max(shadowWidth, handlePressedHaloWidth) * 2);
        barEnd = getWidth() - ((getWidth() - barLength) / 2);
        barStart = (getWidth() - barLength) / 2;
    }

    private void computeValueRange() {
        valueRange = maxValue - minValue;
        if (valueRange < 0) {
            valueRange = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired size is padding plus the suggested minimum; resolveSizeAndState then lets an
        // exact or at-most parent spec override or cap it.
        int width = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int height = getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight();

        width = resolveSizeAndState(width, widthMeasureSpec, 1);
        height = resolveSizeAndState(height, heightMeasureSpec, 1);
        setMeasuredDimension(width, height);
    }

    /**
     * Start animating the handles to the correct location and cancel
     * any previously running animations on them.
     */
    private void animateToPositions() {
        cancelAnimators();
        float targetMinPosition = getMinPositionFromValue();
        float targetMaxPosition = getMaxPositionFromValue();

        // Each handle animates only if it is away from its target. The else branches still
        // invalidate, so the redraw on release removes the halo even when nothing moves.
        if (minPosition != targetMinPosition) {
            minAnimator = createAnimator(minPosition, targetMinPosition);
            minAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    minPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            minAnimator.start();
        } else {
            invalidate();
        }

        if (maxPosition != targetMaxPosition) {
            maxAnimator = createAnimator(maxPosition, targetMaxPosition);
            maxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    maxPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            maxAnimator.start();
        } else {
            invalidate();
        }
    }

    private ValueAnimator createAnimator(float initialPosition, float destinationPosition) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(initialPosition, destinationPosition);
        // 100 ms with deceleration: a short settle from the dragged pixel position to the snapped
        // one.
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        return valueAnimator;
    }

    /**
     * Return the position in the current view for the specified value
     */
    private float valueToPosition(int value) {
        // Linear map from value to pixel. Example: range 0 to 10, barLength 358 and barStart 21
        // turn value 5 into 0.5 × 358 + 21 = 200.
        return (((value - minValue) / valueRange) * barLength) + barStart;
    }

    private int positionToValue(float position) {
        // Inverse of valueToPosition, rounded to the nearest whole value. Example with the same
        // bar: position 210 gives (189 / 358) × 10 ≈ 5.28, which rounds to 5.
        return Math.round(((position - barStart) / barLength) * valueRange) + minValue;
    }

    /**
     * Switches to a software layer outside of edit mode.
     */
    private void useSoftwareLayer() {
        // Software rendering is used so the blur mask filter on the shadow paint is drawn; the
        // layout editor preview keeps its default layer.
        if (!isInEditMode()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * On down, picks the handle that was touched. When the handles are closer than the
     * touch target size, the side of their midpoint that was hit decides.
     */
    class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // The down event claims a handle only if it lands inside a handle's hit box. The
            // listener returns true either way, so the detector reports the down as handled.
            if (isMaxHandleHit(e.getX(), e.getY()) || isMinHandleHit(e.getX(), e.getY())) {

                // Update state and touch values
                getParent().requestDisallowInterceptTouchEvent(true);
                // Stops any settling animation so its updates cannot overwrite the position the
                // finger is about to set. Parent interception is turned off so a scrolling
                // container does not take over the drag.
                cancelAnimators();

                // When the handles are closer than one touch target their hit boxes overlap. Hits
                // are then tested against two virtual points half a target to the right and left
                // of their midpoint. Example: with 48 dp targets, a touch right of the midpoint
                // falls in the box centered 24 dp to its right, which picks the max handle.
                if (maxPosition - minPosition < touchTargetSize) {
                    float centerPosition = minPosition + ((maxPosition - minPosition) / 2);

                    if (isHandleHit(e.getX(), e.getY(), centerPosition + (touchTargetSize / 2))) {
                        isMaxPressed = true;
                    } else if (isHandleHit(e.getX(), e.getY(), centerPosition - (touchTargetSize / 2))) {
                        isMinPressed = true;
                    }
                } else {
                    // With the handles apart, max is checked first; reaching the else means the
                    // min handle's box was hit.
                    if (isMaxHandleHit(e.getX(), e.getY())) {
                        isMaxPressed = true;
                    } else {
                        isMinPressed = true;
                    }
                }

            }
            return true;
        }
    }

    private void cancelAnimators() {
        if (maxAnimator != null) {
            maxAnimator.cancel();
            maxAnimator = null;
        }

        if (minAnimator != null) {
            minAnimator.cancel();
            minAnimator = null;
        }
    }

    private boolean isMaxHandleHit(float eventX, float eventY) {
        return isHandleHit(eventX, eventY, maxPosition);
    }

    private boolean isMinHandleHit(float eventX, float eventY) {
        return isHandleHit(eventX, eventY, minPosition);
    }

    private boolean isHandleHit(float eventX, float eventY, float handleEventPosition) {
        // Half-extent of the square hit box: at least 24 dp, growing to the handle radius for
        // larger handles. Example: radius 16 dp gives a 48 dp square centered on the handle.
        float accessibilityTouchTargetSize = Math.max(handleRadius, touchTargetSize / 2);
        return eventX > handleEventPosition - accessibilityTouchTargetSize && eventX < handleEventPosition + accessibilityTouchTargetSize
                && eventY > centerY - accessibilityTouchTargetSize && eventY < centerY + accessibilityTouchTargetSize;
    }

    public float getHandlePressedHaloWidth() {
        return handlePressedHaloWidth;
    }

    public float getHandleRadius() {
        return handleRadius;
    }

    public int getMaxSelectedValue() {
        return maxSelectedValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinSelectedValue() {
        return minSelectedValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public float getSeekBarWidth()
    {
        return seekBarWidth;
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Handle diameter plus room on each side for the larger of half the halo and the shadow.
        // Defaults of 16, 4 and 5 dp give 32 + 10 = 42 dp.
        return (int) ((2 * handleRadius) + (2 * Math.max(handlePressedHaloWidth / 2, shadowWidth)));
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Room for two handle diameters plus a halo on each side; the defaults give 64 + 8 = 72
        // dp.
        return (int) (handleRadius * 4 + (handlePressedHaloWidth * 2));
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps animator callbacks from invalidating a detached view.
        cancelAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture listener overrides only onDown, so moves and releases normally fall through
        // to the manual handling below.
        boolean eventHandled = gestureDetector.onTouchEvent(event);

        if (!eventHandled) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release turns parent interception back on and clears the pressed flags so the
                // halos disappear. It then animates the handles from their dragged pixels to the
                // positions of their snapped values.
                getParent().requestDisallowInterceptTouchEvent(false);
                isMinPressed = false;
                isMaxPressed = false;
                animateToPositions();
                // Return true to support further input handling
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float position = event.getX();

                if (isMaxPressed) {
                    // The max handle stays at least one value step (getPixelsPerValue) right of
                    // the min handle and no further right than barEnd; the min branch mirrors this
                    // against barStart. Example: 358 px over 10 values is 35.8 px per step.
                    if (position < minPosition + getPixelsPerValue()) {
                        position = minPosition + getPixelsPerValue();
                    } else if (position > barEnd) {
                        position = barEnd;
                    }

                    maxPosition = position;
                    // The selected value is updated live during the drag. The handle itself stays
                    // at the unsnapped finger position until release.
                    updateMaxSelectedValue();
                    invalidate();
                } else if (isMinPressed) {
                    if (position < barStart) {
                        position = barStart;
                    } else if (position > maxPosition - getPixelsPerValue()) {
                        position = maxPosition - getPixelsPerValue();
                    }

                    minPosition = position;
                    updateMinSelectedValue();
                    invalidate();
                }

                return true;
            }
            return eventHandled;
        } else {
            return eventHandled;
        }
    }

    public void setHandlePressedHaloWidth(float handlePressedHaloWidth) {
        this.handlePressedHaloWidth = handlePressedHaloWidth;
        requestLayout();
    }

    public void setHandleRadius(float handleRadius) {
        this.handleRadius = handleRadius;
        // Bar length depends on the radius, so dimensions and handle positions are recomputed;
        // requestLayout follows because the suggested minimum size depends on the radius too.
        computeBarDimensions();
        updatePositions();
        requestLayout();
    }

    public void setMaxSelectedValue(int value) {
        // Verify against absolute range
        value = value <= minSelectedValue ? minSelectedValue + 1 : value;
        maxSelectedValue = value > maxValue ? maxValue : value;
        notifyRangeChanged();
        updatePositions();
    }

    public void setMaxValue(int maxValue) {
        if (maxValue <= minValue) {
            throw new IllegalArgumentException("Max value cannot be less than or equal to min value");
        }
        this.maxValue = maxValue;
        computeValueRange();
        // Both selected values are clamped again against the new maximum; max goes first so the
        // min clamp sees the updated upper selection.
        setMaxSelectedValue(maxSelectedValue);
        setMinSelectedValue(minSelectedValue);
        updatePositions();
    }

    public void setMinSelectedValue(int value) {
        // Verify against absolute range
        value = value >= maxSelectedValue ? maxSelectedValue - 1 : value;
        minSelectedValue = value < minValue ? minValue : value;
        notifyRangeChanged();
        updatePositions();
    }

    public void setMinValue(int minValue) {
        if (minValue >= maxValue) {
            throw new IllegalArgumentException("Min value cannot be greater or equal to max value");
        }
        this.minValue = minValue;
        computeValueRange();
        // Recomputes the range and places the handles again for the new minimum.
        updatePositions();
    }

    /**
     * The listener is not stored.
     */
    public void setRangeChangedListener(RangeChangedListener listener) {
    }

    // No-op
    private void notifyRangeChanged() {
    }

    private float getPixelsPerValue() {
        // Pixels per value step. Example: 358 px across a range of 10 is 35.8 px.
        return barLength / valueRange;
    }

    public void setSeekBarWidth(float seekBarWidth)
    {
        this.seekBarWidth = seekBarWidth;
        unselectedPaint.setStrokeWidth(seekBarWidth);
        selectedLinePaint.setStrokeWidth(seekBarWidth);
        invalidate();
    }

    public void setSelectionColor(int selectionColor)
    {
        this.selectionColor = selectionColor;
        selectedPaint.setColor(selectionColor);
        selectedLinePaint.setColor(selectionColor);
        haloPaint.setColor(selectionColor);
        // setColor also replaces alpha with the color's own alpha, so the halo's half opacity is
        // applied again afterwards.
        haloPaint.setAlpha(128);
        invalidate();
    }

    public void setUnselectedColor(int unselectedColor)
    {
        this.unselectedColor = unselectedColor;
        unselectedPaint.setColor(unselectedColor);
        invalidate();
    }

    private void updateMinSelectedValue() {
        // Snaps the dragged pixel position to a whole value; the range-changed notification fires
        // only when that value actually changes.
        int selectedValue = positionToValue(minPosition);
        if (selectedValue != minSelectedValue) {
            minSelectedValue = selectedValue;
            notifyRangeChanged();
        }
    }

    private void updateMaxSelectedValue() {
        int selectedValue = positionToValue(maxPosition);
        if (selectedValue != maxSelectedValue) {
            maxSelectedValue = selectedValue;
            notifyRangeChanged();
        }
    }

    public interface RangeChangedListener {
    }

}
