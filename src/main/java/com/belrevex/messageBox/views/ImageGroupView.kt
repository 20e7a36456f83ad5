/*
 * Displays a grid of rounded images in a FrameLayout, with an optional overlay text view for extra
 * images, and reports image taps as indices. Layout attributes are read from XML in the
 * constructor. Each change to them is forwarded to ImageGroupPresenter. The presenter drives the
 * view back through the ImageGroupContract methods: it adds or removes image views, places each
 * child by margins and size, loads URLs, and shows or hides the overlay. Measuring takes the same
 * round trip. Children are addressed by their index among image children, so the overlay text view
 * does not count toward image positions.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.childrenSequence
import com.belrevex.messageBox.extensions.getChildViews
import com.belrevex.messageBox.extensions.loadImageIfNotAlreadyLoading
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.views.presenters.ImageGroupPresenter
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import org.jetbrains.anko.dip

internal class ImageGroupView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImageGroupContract {

    /**
     * Fallback values used when the XML omits the matching styleable attribute.
     */
    companion object {
        private const val DEFAULT_MAX_IMAGE_COUNT = 4
        private const val DEFAULT_COLUMN_COUNT = 2
        private const val DEFAULT_ASPECT_RATIO = 1f
        private const val DEFAULT_IMAGE_MARGIN = 1f
    }

    // attrs - start
    override var maxImageCount: Int by Delegates.observable(DEFAULT_MAX_IMAGE_COUNT) { _, _, _ ->
        presenter.onMaxImageCountChanged()
    }

    /**
     * Starts at 1 and changes only through setImageViewCount. Every assignment notifies the
     * presenter, even one with an unchanged value.
     */
    override var imageCount: Int by Delegates.observable(1) { _, _, _ ->
        presenter.onImageCountChanged()
    }
        private set

    override var columnCount: Int by Delegates.observable(DEFAULT_COLUMN_COUNT) { _, _, _ ->
        presenter.onColumnCountChanged()
    }

    override var aspectRatio: Float by Delegates.observable(DEFAULT_ASPECT_RATIO) { _, _, _ ->
        presenter.onAspectRatioChanged()
    }

    override var imageMargin: Float by Delegates.observable(DEFAULT_IMAGE_MARGIN) { _, _, _ ->
        presenter.onImageMarginChanged()
    }

    /**
     * The default is 25dp converted to pixels for this context's display density.
     */
    override var cornerRadius: Float by Delegates.observable(dip(25).toFloat()) { _, _, _ ->
        presenter.onCornerRadiusChanged()
    }

    // attrs - end

    private val presenter = ImageGroupPresenter(this)

    /**
     * Emits the position of a tapped image. Being a PublishSubject, it gives late subscribers no
     * earlier taps.
     */
    private val imageClickSubject = PublishSubject.create<Int>()

    override fun setImageViewCount(count: Int) {
        imageCount = count
    }

    /**
     * The presenter and subject are initialized before this block runs, so each attribute
     * assignment below fires its observer and reaches a constructed presenter.
     */
    init {
        setClipChildren(true)
        setClipToPadding(true)
        setPadding(0, 0, 0, 0)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ImageGroupView, defStyleAttr, 0)

        maxImageCount = a.getInt(R.styleable.ImageGroupView_mb_ImageGroupView_maxImageCount, DEFAULT_MAX_IMAGE_COUNT)
        columnCount = a.getInt(R.styleable.ImageGroupView_mb_ImageGroupView_columnCount, DEFAULT_COLUMN_COUNT)
        aspectRatio = a.getFloat(R.styleable.ImageGroupView_mb_ImageGroupView_imageAspectRatio, DEFAULT_ASPECT_RATIO)
        // getDimension converts the attribute to pixels but returns the fallback unchanged, so the
        // margin defaults to 1 pixel while the corner radius default comes from 25dp.
        imageMargin = a.getDimension(R.styleable.ImageGroupView_mb_ImageGroupView_imageMargin, DEFAULT_IMAGE_MARGIN)
        cornerRadius = a.getDimension(R.styleable.ImageGroupView_mb_ImageGroupView_cornerRadius, dip(25).toFloat())

        // Recycled only after the last read, since the TypedArray cannot be used afterwards.
        a.recycle()
    }

    /**
     * Image views follow the group's clickable state. Views added later receive it from
     * resetClickEvents.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        imageViews.forEach { it.isClickable = clickable }
    }

    /**
     * Recomputed from the current children on every access, so it reflects views added or removed
     * since the last call.
     */
    private val imageViews: List<ImageView>
        get() = getChildViews().filterIsInstance<ImageView>()

    private val moreImagesTextView: MoreImagesTextView?
        get() = getChildViews().filterIsInstance<MoreImagesTextView>().firstOrNull()

    override fun getCurrentImageViewCount(): Int {
        return getChildViews().count { it is ImageView }
    }

    fun getImageClicks(): Observable<Int> = imageClickSubject

    /* onMeasure reports the measured size to the presenter, which then sets the dimensions and position of
    all of the children and calls back here to set the measured size */
    override fun setMeasuredSize(width: Int, height: Int) {
        setMeasuredDimension(width, height)
    }

    override fun showMoreImages(text: String, cornerRadius: Map<Corner, Float>) {
        // Reuses an existing overlay. Otherwise it creates one styled by a theme attribute and
        // appends it after the current children, so the FrameLayout draws it above the images
        // added before it.
        val textView = moreImagesTextView ?: MoreImagesTextView(context, null, R.attr.mb_attr_imageGroup_moreImagesTextAppearance)
                .also { addView(it) }
        textView.text = text
        textView.setRadii(cornerRadius.toCornerRadiusArray())
    }

    /**
     * Each corner contributes two equal entries, giving eight values in the order top-left,
     * top-right, bottom-right, bottom-left, and an absent corner gives 0f. For example, {TopLeft:
     * 8f} becomes [8, 8, 0, 0, 0, 0, 0, 0].
     */
    private fun Map<Corner, Float>.toCornerRadiusArray(): FloatArray {
        return floatArrayOf(
                this[Corner.TopLeft] ?: 0f,
                this[Corner.TopLeft] ?: 0f,

                this[Corner.TopRight] ?: 0f,
                this[Corner.TopRight] ?: 0f,

                this[Corner.BottomRight] ?: 0f,
                this[Corner.BottomRight] ?: 0f,

                this[Corner.BottomLeft] ?: 0f,
                this[Corner.BottomLeft] ?: 0f
        )
    }

    override fun hideMoreImages() {
        moreImagesTextView?.let { removeView(it) }
    }

    override fun addImageViews(count: Int) {
        // Appends count center-cropped image views without removing existing ones. A count of zero
        // or less adds none.
        for (i in 0.until(count)) {
            val imageView = CornerImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }

            addView(imageView)
        }
    }

    override fun removeImageViews() {
        getChildViews().filterIsInstance<ImageView>().forEach { removeView(it) }
    }

    override fun loadImage(imageViewIndex: Int, imageUrl: String, placeholderRes: Int, errorRes: Int, cornerRadius: Map<Corner, Float>) {
        // The index counts only CornerImageView children. An out-of-range index silently does
        // nothing.
        childrenSequence().filter { it is CornerImageView }.elementAtOrNull(imageViewIndex)?.let {
            it as CornerImageView
            it.setRadii(cornerRadius.toCornerRadiusArray())

            val options = RequestOptions.G0()
                    .i0(placeholderRes)
                    .fallback(errorRes)

            it.loadImageIfNotAlreadyLoading(imageUrl, options)
        }
    }

    override fun setMoreImagesLayout(loc: Int, top: Int, width: Int, height: Int) {
        moreImagesTextView?.let {
            // The cast relies on children added here carrying FrameLayout.LayoutParams. Position
            // is expressed as start and top margins. Reassigning layoutParams makes the change
            // take effect on the next layout.
            val imageLayoutParams = (it.layoutParams as LayoutParams)
            imageLayoutParams.marginStart = loc
            imageLayoutParams.topMargin = top
            imageLayoutParams.width = width
            imageLayoutParams.height = height
            it.layoutParams = imageLayoutParams
        }
    }

    override fun setImageViewConstraints(imageViewIndex: Int, loc: Int, top: Int, width: Int, height: Int) {
        // The index counts only ImageView children, skipping the overlay text view. An
        // out-of-range index does nothing.
        childrenSequence().filter { it is ImageView }.elementAtOrNull(imageViewIndex)?.let {
            val imageLayoutParams = (it.layoutParams as LayoutParams)
            imageLayoutParams.marginStart = loc
            imageLayoutParams.topMargin = top
            imageLayoutParams.width = width
            imageLayoutParams.height = height
            it.layoutParams = imageLayoutParams
        }
    }

    override fun resetClickEvents() {
        val imageViews = imageViews

        // Each image view reports the position it held in the list when subscribed, not its
        // position at tap time.
        imageViews.forEachIndexed { index, imageView ->
            imageView.clicks().subscribeSafelyObservable {
                imageClickSubject.onNext(index)
            }
        }
        // Syncs the group's current clickable state onto the image views, including newly added
        // ones.
        imageViews.forEach { it.isClickable = isClickable }
    }

    /**
     * Public entry point. The presenter decides the view count, layout and overlay text, then
     * calls back through the contract methods.
     */
    fun loadImages(imageUrls: List<String>, placeholder: RequestOptions?, showMoreLayout: Boolean, morePicsTwo: Boolean) {
        presenter.loadImages(imageUrls, placeholder, showMoreLayout, morePicsTwo)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super runs first so that measuredWidth and measuredHeight hold the values the presenter
        // reads before it calls setMeasuredSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        presenter.measure(measuredWidth, measuredHeight)
    }
}
