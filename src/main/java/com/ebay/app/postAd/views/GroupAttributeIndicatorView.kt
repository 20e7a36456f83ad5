/*
 * Draws a circular completion badge on a Canvas: a filled inner circle, a progress arc from the
 * top, the completed count in the centre and a caption below it. Styling is read once from XML
 * attributes, and the Paint objects are rebuilt from those values on every invalidate.
 * completedProgress, in degrees, picks one of three looks. Exactly 0 shows only the count, exactly
 * 360 shows a full arc, a tick bitmap and the all-done caption, and anything else shows a partial
 * arc and the count. The setters only store values, so callers must call invalidate to redraw.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ebay.app.R
import kotlin.math.min

class GroupAttributeIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var totalCount: Int = 0
    private var completedCount: Int = 0
    private var progressPaint: Paint? = null
    private var backgroundPaint: Paint? = null
    private var upperTextPaint: Paint? = null
    private var bottomTextPaint: Paint? = null

    private var upperTextSize: Float = 0F
    private var upperTextColor: Int = 0

    private var bottomTextSize: Float = 0F
    private var bottomTextColor: Int = 0

    private var innerCircleColor: Int = 0

    /**
     * Sweep in degrees. It is compared exactly against 0F and 360F in onDraw, so only those two
     * exact values select the initial and completed looks.
     */
    var completedProgress : Float = 0F

    private var progressBarColor: Int = 0
    private var progressBarWidth: Float = 0F

    private val progressRect = RectF()
    /**
     * Size used for a dimension whenever the parent does not impose an exact size.
     */
    private val minSize: Int = resources.getDimensionPixelSize(R.dimen.postad_group_attributes_indicator_min_size)

    init {
        readAttributes(attrs, defStyleAttr)
        initPaints()

    }

    /**
     * Only stores the value and does not request a redraw.
     */
    var numOfCompletedField: Int
        get() {
            return completedCount
        }
        set(value) {
            if (completedCount != value) {
                completedCount = value
            }
        }


    /**
     * Used only to format the default caption.
     */
    var totalNumOfField: Int
        get() {
            return totalCount
        }
        set(value) {
            if (totalCount != value) {
                totalCount = value
            }
        }

    /**
     * The sweep angle comes out equal to completedProgress, for example 90F gives a quarter arc.
     */
    fun getProgressAngle(): Float {
        return completedProgress / 360F * 360F
    }


    /**
     * Every invalidate rebuilds all four paints from the attribute values. Any colour the draw
     * helpers set on a paint is therefore replaced before the next draw.
     */
    override fun invalidate() {
        initPaints()
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The rect is inset by the stroke width. For example, with a width of 100 and a stroke of
        // 8 the rect spans 8..92, so the stroke, centred on the rect edge, covers 4..12 and stays
        // inside the view.
        progressRect.set(
            progressBarWidth,
            progressBarWidth,
            (width - progressBarWidth),
            (height - progressBarWidth)
        )

        // Default caption built from the total count. The 360 branch replaces it.
        var bottomTextDescription = context.getString(
            R.string.postAdOptionalDetailGroupIndicatorProgressOutOfTotalNumber,
            totalCount.toString()
        )

        // upperTextPaint is set by initPaints during init, so in practice this block always runs.
        upperTextPaint?.let { upperTextPaint ->
            val radius: Float = width / 2F
            // The count's baseline is placed at half the view width. The caption baseline is that
            // value plus the count's descent plus the padding.
            val yPositionOfTopText: Float = radius

            // The bottom text sits below the centred top text, offset by the upper text descent and padding.
            val yPositionOfBottomText: Float = yPositionOfTopText + upperTextPaint
                .descent() + resources.getDimensionPixelOffset(R.dimen.postad_group_attributes_indicator_general_padding)

            when (completedProgress) {
                0F -> {
                    drawBackground(canvas, R.color.postAdGroupAttrsIndicatorInitBackground)
                    drawUpperText(canvas, radius, yPositionOfTopText, completedCount)
                }
                360F -> {
                    drawBackground(canvas, R.color.postAdGroupAttrsIndicatorCompletedBackground)
                    drawProgress(canvas, R.color.postAdGroupAttrsIndicatorCompletedColor)

                    val bitmap = loadBitmap(context, R.drawable.ic_good)

                    // The bitmap is centred, then shifted up by the caption paint's ascent, which
                    // is negative, to leave room for the caption below.
                    canvas.drawBitmap(
                        bitmap,
                        (width - bitmap.width) / 2F,
                        (height - bitmap.height) / 2F + (bottomTextPaint?.ascent() ?: 0F),
                        null
                    )

                    bottomTextDescription = context
                        .getString(R.string.postAdOptionalDetailGroupIndicatorAllDoneDescription)
                }
                else -> {
                    drawBackground(canvas, R.color.postAdGroupAttrsIndicatorNotCompletedBackground)
                    drawProgress(canvas, R.color.postAdGroupAttrsIndicatorNotCompletedProgressColor)
                    drawUpperText(canvas, radius, yPositionOfTopText, completedCount)
                }
            }

            // Skips drawing when the caption string resolves to empty.
            if (bottomTextDescription.isNotEmpty()) {
                bottomTextPaint?.let {textView ->
                    textView.setTextSize(bottomTextSize)
                    canvas.drawText(bottomTextDescription, radius, yPositionOfBottomText, textView)
                }
            }
        }
    }

    /**
     * Width and height are measured independently by the same rule.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureDimension(widthMeasureSpec)
        val height = measureDimension(heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    private fun drawProgress(canvas: Canvas?, progressColor: Int) {
        progressPaint?.apply {
            color = ContextCompat.getColor(context, progressColor)
            // 270 degrees is the 12 o'clock position, and a positive sweep runs clockwise from
            // there.
            canvas?.drawArc(progressRect, 270f, getProgressAngle(), false, this)
        }
    }

    private fun drawBackground(canvas: Canvas?, displayColor: Int) {
        backgroundPaint?.apply {
            color = ContextCompat.getColor(context, displayColor)
            // The radius is (width - 3 × stroke) / 2. For example, (100 - 24) / 2 = 38, which is
            // the arc's rect radius 42 minus half the stroke, 4. The filled circle therefore
            // reaches exactly the inner edge of the arc.
            val radius = (width - (progressBarWidth * 3)) / 2
            canvas?.drawCircle(width / 2F, height / 2F, radius, this)
        }
    }

    private fun drawUpperText(canvas: Canvas?, xPos: Float, yPos: Float, completedField: Int) {
        upperTextPaint?.apply {
            textSize = upperTextSize
            canvas?.drawText(completedField.toString(), xPos, yPos, this)
        }
    }

    private fun loadBitmap(context: Context, drawableId: Int): Bitmap {
        // The !! throws if the drawable cannot be resolved.
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        // The bitmap is rasterized at the drawable's intrinsic size, and a new one is created on
        // each call.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    private fun initPaints() {
        upperTextPaint = TextPaint().apply {
            color = upperTextColor
            textSize = upperTextSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        bottomTextPaint = TextPaint().apply {
            color = bottomTextColor
            textSize = bottomTextSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        progressPaint = Paint().apply {
            color = progressBarColor
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = progressBarWidth
        }

        backgroundPaint = Paint().apply {
            color = innerCircleColor
            isAntiAlias = true
        }
    }

    /**
     * Any attribute not supplied falls back to 0, which means a transparent colour or a zero size.
     */
    private fun readAttributes(attributeSet: AttributeSet?, defStyleAttr: Int) {
        val attributes = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.GroupAttributeIndicatorView,
            defStyleAttr, 0
        )

        progressBarColor = attributes.getColor(R.styleable.GroupAttributeIndicatorView_progressBarColor, 0)
        progressBarWidth = attributes.getDimension(R.styleable.GroupAttributeIndicatorView_progressBarWidth, 0F)
        upperTextSize = attributes.getDimension(R.styleable.GroupAttributeIndicatorView_upperTextSize, 0F)
        upperTextColor = attributes.getColor(R.styleable.GroupAttributeIndicatorView_upperTextColor, 0)
        innerCircleColor = attributes.getColor(R.styleable.GroupAttributeIndicatorView_innerCircleBackgroundColor, 0)
        bottomTextSize = attributes.getDimension(R.styleable.GroupAttributeIndicatorView_bottomTextSize, 0F)
        bottomTextColor = attributes.getColor(R.styleable.GroupAttributeIndicatorView_bottomTextColor, 0)

        // The TypedArray must be recycled after reading.
        attributes.recycle()
    }

    private fun measureDimension(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        // EXACTLY uses the given size. AT_MOST takes the smaller of minSize and the limit, for
        // example a limit of 500 yields minSize when minSize is below 500. UNSPECIFIED uses
        // minSize.
        return when (specMode) {
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.AT_MOST -> min(minSize, specSize)
            else -> minSize
        }
    }

    companion object
}
