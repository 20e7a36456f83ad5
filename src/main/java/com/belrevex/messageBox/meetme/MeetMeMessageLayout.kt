/*
 * Builds, in code, the view tree for a meet-me message card: a title, a subtitle, a thin divider,
 * a short map strip, hinted location and day/time rows, and a band of action buttons at the
 * bottom. createView creates the whole tree in one pass and stores the views that callers need in
 * the lateinit fields. A final ConstraintSet then stacks the rows top to bottom inside the card.
 * Reading any field before createView has run throws UninitializedPropertyAccessException. The
 * MapView gets its options from mapOptions, which is first built when createView reads it.
 */
package com.belrevex.messageBox.meetme

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.baseContext
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

/**
 * The default styleId is evaluated on each construction that omits the argument, so it reads the
 * MessageBox dependency graph at that moment.
 */
class MeetMeMessageLayout(private val styleId: Int = MessageBox.AppDependencies.instance().component().styles().defaultStyleId()) : AnkoComponent<Context> {

    /**
     * Assigned once in createView and read nowhere else in this class.
     */
    private lateinit var cardView: CardView
    /**
     * Holds the root LinearLayout that createView returns. It is set by the apply at the end of
     * createView, after the whole tree is built.
     */
    lateinit var container: LinearLayout
        private set
    /**
     * Written in createView right after the MapView is added to the constraint layout. Unlike the
     * other view fields, its setter is public.
     */
    lateinit var mapView: MapView
    lateinit var subTitle: TextView
        private set
    lateinit var divider: View
        private set
    lateinit var location: TextView
        private set
    lateinit var dayTime: TextView
        private set
    /**
     * The action fields hold the FrameLayout containers, not their label TextViews, so listeners
     * and visibility changes belong on these containers.
     */
    lateinit var buttonAccept: FrameLayout
        private set
    lateinit var buttonDecline: FrameLayout
        private set
    lateinit var buttonNewTime: FrameLayout
        private set
    lateinit var buttonRetry: FrameLayout
        private set
    lateinit var buttonCancel: FrameLayout
        private set

    /**
     * Every view gets a resource id, because applyConstraintSet and the hint rows are matched by
     * id. Views without a field, such as the title and the hints, are reachable only through those
     * ids.
     */
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        linearLayout {
            id = R.id.mb_id_meetme_view_container
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            cardView = cardView {
                // CardView takes radius and elevation in pixels, so these values are not scaled by
                // dip and look smaller on denser screens.
                radius = 12f
                cardElevation = 4f

                id = R.id.mb_id_meetme_view_cardview

                // The themed context of this layout is adjusted first, so every child created
                // later in this block resolves its style attributes against the copied theme.
                constraintLayout {
                    // Copy the theme of the base context onto this layout's themed context
                    val baseTheme = (context.baseContext() as? ContextThemeWrapper)?.theme
                    // When no ContextThemeWrapper theme can be found, nothing is copied and the
                    // layout keeps the theme of its own context.
                    if (baseTheme != null) {
                        (context as? ContextThemeWrapper)?.theme?.setTo(baseTheme)
                    }
                    id = R.id.mb_id_meetme_view_innerContainer
                    // This is read after the theme copy, because ContextCompat.getColor resolves
                    // the color through the context's theme on newer platforms.
                    backgroundColor = ContextCompat.getColor(context, R.color.mb_color_meetme_background)

                    // The title is kept in a local value only so the constraint set below can
                    // anchor the subtitle to it.
                    val title = textView(R.style.mb_style_meetme_title) {
                        id = R.id.mb_id_meetme_view_title
                        // dip converts density-independent units to pixels. For example, 16
                        // becomes 48 px on a screen with a density of 3.
                        leftPadding = dip(16)
                        topPadding = dip(8)
                        textResource = R.string.mb_string_meetme_meeting_title
                    }.lparams(width = matchParent, height = wrapContent)


                    subTitle = textView(R.style.mb_style_meetme_subtitle) {
                        id = R.id.mb_id_meetme_view_subtitle
                        leftPadding = dip(16)
                        rightPadding = dip(8)
                    }.lparams(width = matchParent, height = wrapContent)

                    // An empty FrameLayout, so its 2 dp height comes only from its layout params.
                    // It is the anchor that the map hangs from.
                    divider = frameLayout {
                        id = R.id.mb_id_meetme_view_divider
                    }.lparams(width = matchParent, height = dip(2))

                    // The MapView is built by hand so its constructor can receive mapOptions. It
                    // then goes through the same AnkoInternals wrapping and addView calls that the
                    // DSL builders use. Theme 0 leaves the context unwrapped.
                    val map = MapView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0), mapOptions)
                    map.id = R.id.mb_id_meetme_view_mapview
                    // A height of 0 lets the ratio decide the height. "H, 9:2" makes the height
                    // follow the width, so a 360 dp wide map is 80 dp tall.
                    map.layoutParams = ConstraintLayout.LayoutParams(matchParent, 0).apply {
                        dimensionRatio = "H, 9:2"
                        // validate makes the params re-read the fields set in code, which includes
                        // parsing the dimensionRatio string. Without it the ratio would not take
                        // effect.
                        validate()
                    }
                    AnkoInternals.addView(this, map)
                    mapView = map

                    // Hint labels have no field and are looked up by id in the constraint set.
                    // Their width is 0, so they stretch between the start and end constraints.
                    textView(R.style.mb_style_meetme_hint) {
                        id = R.id.mb_id_meetme_view_locationHint
                        text = context.getString(R.string.mb_string_meetme_location)
                        // The hint has 12 dp on top and no bottom padding, and its value row below
                        // has no top padding, so each hint sits tight against its value.
                        setPadding(context.dip(16), context.dip(12), context.dip(16), context.dip(0))
                    }.lparams(width = 0, height = wrapContent)

                    location = textView(R.style.mb_style_meetme_title) {
                        id = R.id.mb_id_meetme_view_location
                        setPadding(context.dip(16), context.dip(0), context.dip(16), context.dip(0))
                    }.lparams(width = 0, height = wrapContent)

                    textView(R.style.mb_style_meetme_hint) {
                        id = R.id.mb_id_meetme_view_dayTimeHint
                        text = context.getString(R.string.mb_string_meetme_daytime)
                        setPadding(context.dip(16), context.dip(12), context.dip(16), context.dip(0))
                    }.lparams(width = 0, height = wrapContent)

                    dayTime = textView(R.style.mb_style_meetme_title) {
                        id = R.id.mb_id_meetme_view_dayTime
                        // The 12 dp bottom padding on dayTime is the only gap between the detail
                        // rows and the button band.
                        setPadding(context.dip(16), context.dip(0), context.dip(16), context.dip(12))
                    }.lparams(width = 0, height = wrapContent)

                    // Each styled builder call applies its style resource through a themed context
                    // wrapper around the new view.
                    buttonAccept = frameLayout(R.style.mb_style_meetme_button_container) {
                        id = R.id.mb_id_meetme_view_accept
                        textView(R.style.mb_style_meetme_button) {
                            // The label stays non-clickable so that taps are handled by the
                            // enclosing FrameLayout, which is the view exposed as buttonAccept.
                            isClickable = false
                            setAllCaps(true)
                            text = context.getString(R.string.mb_string_meetme_button_accept)
                            // Only the accept label gets its own color; decline and new-time take
                            // their color from the button style.
                            textColor = ContextCompat.getColor(context, R.color.mb_color_meetme_accept)

                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(width = wrapContent, height = wrapContent)

                    buttonDecline = frameLayout(R.style.mb_style_meetme_button_container) {
                        id = R.id.mb_id_meetme_view_decline
                        textView(R.style.mb_style_meetme_button) {
                            isClickable = false
                            text = context.getString(R.string.mb_string_meetme_button_decline)
                            setAllCaps(true)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(width = wrapContent, height = wrapContent)

                    buttonNewTime = frameLayout(R.style.mb_style_meetme_button_container) {
                        id = R.id.mb_id_meetme_view_newTime
                        textView(R.style.mb_style_meetme_button) {
                            isClickable = false
                            setAllCaps(true)
                            text = context.getString(R.string.mb_string_meetme_button_newtime)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(width = wrapContent, height = wrapContent)

                    // Cancel and Retry are built without a label style, so size, caps, alignment
                    // and padding are set inline. Their width of 0 stretches them across the whole
                    // card.
                    buttonCancel = frameLayout(R.style.mb_style_meetme_button_container) {
                        visibility = View.VISIBLE
                        id = R.id.mb_id_meetme_view_cancel
                        textView {
                            maxLines = 1
                            isClickable = false
                            textSize = 16f
                            setAllCaps(true)
                            // Retry sets no color, so its label uses the default text color of its
                            // context.
                            textColor = Color.DKGRAY
                            // The text is aligned to the end edge, so the label sits at the right
                            // side of the full-width container in left-to-right layouts.
                            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                            text = context.getString(R.string.mb_string_meetme_button_cancel)
                            setPadding(context.dip(16), context.dip(4), context.dip(16), context.dip(16))
                        }.lparams(width = matchParent, height = wrapContent)
                    }.lparams(width = 0, height = wrapContent)

                    buttonRetry = frameLayout(R.style.mb_style_meetme_button_container) {
                        visibility = View.VISIBLE
                        id = R.id.mb_id_meetme_view_retry
                        textView {
                            maxLines = 1
                            isClickable = false
                            textSize = 16f
                            setAllCaps(true)
                            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                            text = context.getString(R.string.mb_string_meetme_button_retry)
                            setPadding(context.dip(16), context.dip(4), context.dip(16), context.dip(16))
                        }.lparams(width = matchParent, height = wrapContent)
                    }.lparams(width = 0, height = wrapContent)




                    // applyConstraintSet builds a ConstraintSet from the children already added,
                    // applies the connections in this block, and then applies the set back to this
                    // layout. All the views must therefore already exist.
                    applyConstraintSet {
                        // From the title down to dayTime, each row's top is linked to the bottom
                        // of the row above it and its sides to the parent, which gives a single
                        // vertical column.
                        title {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to TOP of ConstraintSet.PARENT_ID,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }
                        subTitle {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of title,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }
                        divider {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of subTitle,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }

                        // The map's top is linked to the divider's bottom, so the map strip starts
                        // right under the 2 dp line.
                        mapView {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of divider,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }

                        R.id.mb_id_meetme_view_locationHint {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of mapView,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }
                        location {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of R.id.mb_id_meetme_view_locationHint,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }
                        R.id.mb_id_meetme_view_dayTimeHint {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of location,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }
                        dayTime {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of R.id.mb_id_meetme_view_dayTimeHint,
                                END to END of ConstraintSet.PARENT_ID
                            )
                        }

                        // New time, decline and accept link to each other in both directions,
                        // which makes them a horizontal chain spanning the parent. With the
                        // default chain style, the free space is spread around the three buttons.
                        buttonNewTime {
                            connect(
                                START to START of ConstraintSet.PARENT_ID,
                                TOP to BOTTOM of dayTime,
                                END to START of buttonDecline,
                                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID
                            )
                            // Each chained button's vertical position is its bias between the
                            // bottom of dayTime and the bottom of the parent, so the three share
                            // one row.
                            horizontalBias = 0.5f
                        }
                        buttonDecline {
                            connect(
                                START to END of buttonNewTime,
                                TOP to BOTTOM of dayTime,
                                END to START of buttonAccept,
                                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID
                            )
                            horizontalBias = 0.5f
                        }
                        buttonAccept {
                            connect(
                                TOP to BOTTOM of dayTime,
                                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                                START to END of buttonDecline,
                                END to END of ConstraintSet.PARENT_ID
                            )
                            horizontalBias = 0.5f
                        }
                        // Cancel and Retry use the same vertical constraints as the chain, so they
                        // take the same band as the three buttons and as each other. Where more
                        // than one of these is visible, the one added later is drawn on top, and
                        // Retry is added last.
                        buttonCancel {
                            connect(
                                TOP to BOTTOM of dayTime,
                                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                                START to START of ConstraintSet.PARENT_ID,
                                END to END of ConstraintSet.PARENT_ID
                            )
                            horizontalBias = 0f
                        }
                        buttonRetry {
                            connect(
                                TOP to BOTTOM of dayTime,
                                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                                START to START of ConstraintSet.PARENT_ID,
                                END to END of ConstraintSet.PARENT_ID
                            )
                            horizontalBias = 0f
                        }
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = wrapContent) {
                // The 10 dp margin around the card leaves room for its elevation shadow inside the
                // root LinearLayout.
                margin = context.dip(10)
            }

        }
    }.apply { container = this }

    /**
     * A by lazy delegate defers building the options until createView first reads them, so its
     * place below createView in the class does not matter.
     */
    private val mapOptions: GoogleMapOptions by lazy {
        GoogleMapOptions().apply {
            C2(true)
        }
    }

}
