/*
 * Full-screen dialog that shows a Tooltip's text and colors over a highlighting view. That view
 * has a rectangular hole cut around a target view, and the tooltip view is placed beside the hole.
 * The tooltip is registered with ToolTipsManager when the dialog is built and removed in dismiss.
 * showAnchoredTo depends on the binding, the pixel offset and the status-bar height, all set in
 * onCreate, so it must be called after the dialog has been created. The hole comes from the
 * target's on-screen position, moved up by the status-bar height and padded by the offset.
 */
package app.tooltip

import android.app.Dialog
import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.config4.AppConfig
import app.ext.dpToPx
import app.layoutbinding.TooltipDialogBinding
import app.tooltips.ToolTipsManager
import app.tooltips.Tooltip
import com.ebay.app.R

/**
 * targetAdditionalOffset is given in dp and replaced with pixels in onCreate; canCancel is applied
 * only in onCreate.
 */
class ToolTipDialog @JvmOverloads constructor(
    context: Context,
    private val toolTip: Tooltip = Tooltip.Default,
    private var targetAdditionalOffset: Float = 0f,
    private val includeStatusBar: Boolean = true,
    listener: ToolTipListener? = null,
    private var canCancel: Boolean = false,
    private val toolTipsManager: ToolTipsManager = AppConfig.INSTANCE_HOLDER.get().emailConfig,
    private var identifier: String = ""
) : Dialog(context, R.style.ToolTipDialogStyle) {

    /**
     * Assigned in onCreate; applyColors or showAnchoredTo called earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TooltipDialogBinding

    /**
     * Stays 0 when includeStatusBar is false or the system dimension is not found.
     */
    private var statusBarHeight = 0

    interface ToolTipListener

    init {
        // Paired with removeTooltip in dismiss, so each shown dialog adds exactly one entry.
        toolTipsManager.addTooltip(toolTip)
    }

    private fun readStatusBarHeight() {
        // getIdentifier returns 0 when the resource does not exist, which the check below relies
        // on.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0 && includeStatusBar) statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Example from showAnchoredTo (radius 0, byWidth true): a 200x50 target at screen (100, 300),
     * status bar 60, offset 8px gives left 92, top 232, right 308, bottom 298, so the target is
     * padded by 8 on every side.
     */
    private fun computeHighlightRect(target: View, radius: Float, byWidth: Boolean): RectF {
        val locationArray = IntArray(2)
        target.getLocationOnScreen(locationArray)

        val minLeftX = computeLeftX(locationArray, radius, byWidth)
        val minTopY = computeTopY(locationArray, radius, byWidth)
        // Right and bottom are built from left and top, which already had the offset subtracted,
        // so the 2 * offset terms put the padding back on the far side.
        val maxRightX = computeRightX(minLeftX, target.width, radius, byWidth)
        val maxBottomY = computeBottomY(minTopY, target.height, radius, byWidth)

        return RectF(minLeftX, minTopY, maxRightX, maxBottomY)
    }

    private fun computeBottomY(topCoordinate: Float, targetHeight: Int, radius: Float, byWidth: Boolean): Float {
        return if (byWidth) topCoordinate + targetHeight - radius / TWO + TWO * targetAdditionalOffset
        else topCoordinate + targetHeight + targetAdditionalOffset
    }

    private fun computeLeftX(location: IntArray, radius: Float, byWidth: Boolean): Float {
        // With byWidth false, the left and right sides are also padded by radius / 2, while top
        // and bottom get only the offset.
        return if (byWidth) location[0].toFloat() - targetAdditionalOffset
        else location[0] - radius / TWO - targetAdditionalOffset
    }

    private fun computeRightX(leftCoordinate: Float, targetWidth: Int, radius: Float, byWidth: Boolean): Float {
        return if (byWidth) leftCoordinate + targetWidth + 2 * targetAdditionalOffset
        else leftCoordinate + targetWidth + radius / TWO + targetAdditionalOffset
    }

    private fun computeTopY(location: IntArray, radius: Float, byWidth: Boolean): Float {
        // The on-screen y includes the status bar, so its height is subtracted here to line the
        // hole up with the target.
        return if (byWidth) location[1] - statusBarHeight - radius / TWO - targetAdditionalOffset
        else (location[1] - statusBarHeight).toFloat() - targetAdditionalOffset
    }

    private fun applyColors() {
        val toolTipDialogView = binding.dialogToolTipView

        toolTipDialogView.binding.tooltipTriangle.setTriangleColor(ContextCompat.getColor(context, toolTip.triangleColor))
        toolTipDialogView.binding.tooltipBody.background = ContextCompat.getDrawable(context, toolTip.bodyBackground)
    }

    /**
     * cancel(), the back key and both click handlers all end here, so the manager entry is removed
     * however the dialog closes.
     */
    override fun dismiss() {
        super.dismiss()
        toolTipsManager.removeTooltip(toolTip)
    }

    override fun onBackPressed() {
        // A tooltip that is not dismissible falls back to the default back handling, which closes
        // the dialog only if canCancel was true.
        if (toolTip.isDismissible) dismiss()
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TooltipDialogBinding.inflate(layoutInflater)

        // The window feature must be requested before setContentView, which comes after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        setContentView(binding.root)
        applyColors()

        readStatusBarHeight()
        setCancelable(canCancel)

        val dialogViewTargeted = binding.dialogToolTipView
        // From here on the field holds pixels, and every compute method and the hole use that
        // value.
        targetAdditionalOffset = dpToPx(dialogViewTargeted, targetAdditionalOffset)
        dialogViewTargeted.setTitleText(toolTip.titleText)
        dialogViewTargeted.setDescriptionText(toolTip.descriptionText)
        dialogViewTargeted.binding.tooltipViewDescriptionText.gravity = toolTip.descriptionGravity
        dialogViewTargeted.setButtonText(toolTip.buttonText)
        dialogViewTargeted.layoutParams.width =
            dialogViewTargeted.resources.getDimension(toolTip.widthRes).toInt()

        dialogViewTargeted.binding.tooltipViewButton.setOnClickListener { onPrimaryButtonClicked(this, it) }
        if (toolTip.isDismissible) {
            // Tapping the dimmed area closes the dialog only for dismissible tooltips.
            binding.highlightingView.setOnClickListener { onSecondaryButtonClicked(this, it) }
        }
        if (toolTip.hasBackgroundColor()) {
            // The dimmed background is drawn only for tooltips that ask for it.
            binding.highlightingView.setBackgroundColor(ContextCompat.getColor(dialogViewTargeted.context, R.color.toolTipDialogBackground))
        }
    }

    /**
     * Has an effect only if called before onCreate, where setCancelable reads it.
     */
    fun setCanCancel(canCancel: Boolean) {
        this.canCancel = canCancel
    }

    fun setIdentifier(identifier: String) {
        this.identifier = identifier
    }

    /**
     * The tooltip view is placed at the hole's bottom-left with the hole's size, and
     * anchorPosition is passed through as its alignment.
     */
    fun showAnchoredTo(target: View, anchorPosition: Int) {
        val highlightRect = computeHighlightRect(target, ZERO, true)
        binding.highlightingView.setRectangleHole(highlightRect, targetAdditionalOffset)

        binding.dialogToolTipView.showAt(
            x = highlightRect.left.toInt(),
            y = highlightRect.bottom.toInt(),
            width = (highlightRect.right - highlightRect.left).toInt(),
            height = (highlightRect.bottom - highlightRect.top).toInt(),
            alignment = anchorPosition,
        )
    }

    companion object {
        private const val TWO = 2f
        private const val ZERO = 0f

        /**
         * Both buttons only dismiss the dialog, which also unregisters the tooltip; the view
         * argument is not read.
         */
        private fun onPrimaryButtonClicked(dialog: ToolTipDialog, view: View) {
            dialog.dismiss()
        }

        private fun onSecondaryButtonClicked(dialog: ToolTipDialog, view: View) {
            dialog.dismiss()
        }
    }
}
