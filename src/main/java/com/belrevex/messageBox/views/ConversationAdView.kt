/*
 * Shows a tappable row for the advert tied to the current conversation: an image at the start, a
 * title of up to two lines beside it and a one-line price at the end. The layout is built in code
 * in init, which also registers the view as an observer of its own lifecycle. onStart subscribes
 * to the current conversation's state, maps it to a ConversationAd and calls bind on the main
 * thread. bind loads the image, sets the texts and sends clicks to the configured ad click
 * handler. Every subscription goes into one CompositeDisposable, which onStop clears.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.applyConstraintLayoutParams
import com.belrevex.messageBox.extensions.loadImageIfNotAlreadyLoading
import com.belrevex.messageBox.extensions.mapToConversationAd
import com.belrevex.messageBox.extensions.subscribeOnMain
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.style.ConversationAdViewStyle
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.dip
import org.jetbrains.anko.themedImageView
import org.jetbrains.anko.themedTextView

class ConversationAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.getInstance()
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleAwareView {

    /**
     * Resolved from the MessageBox singleton on first access, which happens in init when the child
     * views are themed.
     */
    private val style: ConversationAdViewStyle by lazy {
        MessageBox.getInstance().messageBoxProvider.styleProvider.conversationAdViewStyle
    }

    /**
     * Holds the state subscription and every click subscription made by bind; onStop clears them
     * together.
     */
    private val disposables = CompositeDisposable()
    /**
     * lateinit because it is assigned inside an apply block, whereas titleView and priceView are
     * assigned directly in init.
     */
    private lateinit var conversationAdImage: ImageView
    private val titleView: TextView
    private val priceView: TextView

    init {
        // Takes the parent's full width and wraps its height to the content.
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val backgroundAttribute = intArrayOf(R.attr.selectableItemBackground)
        val backgroundValue =
            with(context.obtainStyledAttributes(backgroundAttribute)) {
                // Reads the theme's selectable background resource; the typed array is recycled
                // only after the drawable has been fetched from it.
                val backgroundResourceId = getResourceId(0, 0)
                val backgroundDrawable = ContextCompat.getDrawable(context, backgroundResourceId)
                recycle()
                backgroundDrawable
            }
        // White base layer under the selectable background
        background = LayerDrawable(arrayOf(ColorDrawable(Color.WHITE), backgroundValue))

        with(style.imageStyle.theme) {
            themedImageView(this) {
                id = R.id.mb_id_conversationAdImage
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.applyConstraintLayoutParams(this)
        }.apply { conversationAdImage = this }

        titleView = with(style.titleTheme) {
            themedTextView(this) {
                id = R.id.mb_id_conversationAdTitle
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }
        }

        priceView = with(style.priceTheme) {
            themedTextView(this) {
                id = R.id.mb_id_conversationAdPrice
                maxLines = 1
            }
        }

        // The image sits 8dp from the start, top and bottom. The title runs from 8dp after the
        // image to 8dp before the price, 6dp from the top. The price's top lines up with the
        // title's top, and its end sits 8dp from the parent's end.
        applyConstraintSet {
            conversationAdImage {
                connect(
                    START to START of PARENT_ID margin dip(8),
                    TOP to TOP of PARENT_ID margin dip(8),
                    BOTTOM to BOTTOM of PARENT_ID margin dip(8)
                )
            }
            titleView {
                connect(
                    START to END of conversationAdImage margin dip(8),
                    TOP to TOP of PARENT_ID margin dip(6),
                    END to START of priceView margin dip(8)
                )
                e(0.0F)
                i(0)
            }
            priceView {
                connect(
                    TOP to TOP of titleView,
                    END to END of PARENT_ID margin dip(8)
                )
                e(0.0F)
                g(0.0F)
                i(0)
                c(1)
            }
        }

        // Registers this view so the annotated pause, resume and destroy callbacks below receive
        // events from the lifecycle that getLifecycle returns.
        lifecycle.addObserver(this)
    }

    private fun bind(conversationAd: ConversationAd) {
        // The style's placeholder shows while the ad image URL loads.
        val requestOptions = RequestOptions()
            .p(style.imageStyle.defaultImage)
            .placeholder(style.imageStyle.placeholder)
        conversationAdImage.loadImageIfNotAlreadyLoading(conversationAd.imageUrl, requestOptions)
        titleView.text = conversationAd.title
        priceView.text = conversationAd.price
        // A tap opens the ad through the provider's click handler with this view's context and the
        // ad's id; the subscription lasts until the next clear of disposables.
        clicks()
            .subscribeOnMain()
            .subscribeSafelyObservable {
                MessageBox.getInstance().messageBoxProvider.adClickHandler
                    .onConversationAdClicked(context, conversationAd.adId)
            }
            .addTo(disposables)
    }

    // region LifecycleAwareView
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = super<LifecycleAwareView>.onDestroy()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super<LifecycleAwareView>.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super<LifecycleAwareView>.onResume()

    /**
     * Each state emission that maps to an ad binds the row again; observeOn runs bind on the main
     * thread because it writes to views.
     */
    override fun onStart() {
        currentConversationSupplier.getStateObservable()
            .mapToConversationAd()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::bind)
            .addTo(disposables)
    }

    /**
     * clear, unlike dispose, leaves the container usable, so a later onStart can add new
     * subscriptions to it.
     */
    override fun onStop() = disposables.clear()

    /**
     * Delegates to the interface's implementation; init registers the observer on the lifecycle
     * returned here.
     */
    override fun getLifecycle(): Lifecycle = super<LifecycleAwareView>.getLifecycle()
    // endregion
}
