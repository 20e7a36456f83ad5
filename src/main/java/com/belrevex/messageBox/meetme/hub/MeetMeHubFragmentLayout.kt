/*
 * Builds the Meet Me hub screen as a ConstraintLayout with a map across the top, three input rows
 * stacked under it and a button container pinned to the bottom. createView creates each child,
 * gives it an id and stores it in a lateinit property, then applies one constraint set that
 * positions them all. Callers can use the properties only after createView has run; reading them
 * earlier throws UninitializedPropertyAccessException.
 */
package com.belrevex.messageBox.meetme.hub

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.fragment.app.Fragment

import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.getThemeDrawable
import com.belrevex.messageBox.meetme.MeetMeInputView
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.k_2
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.p_2
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.wrapContent

internal class MeetMeHubFragmentLayout : AnkoComponent<Fragment> {
    /**
     * Assigned in createView; as with any MapView, the hosting fragment must forward lifecycle
     * calls to it for the map to render.
     */
    lateinit var mapView: MapView
    lateinit var spokeLocation: MeetMeInputView
        private set
    lateinit var spokeDate: MeetMeInputView
        private set
    lateinit var spokeTime: MeetMeInputView
        private set
    lateinit var sendMeetmeButton: TextView
        private set

    /**
     * Lazy, so one options object is built on the first createView and reused if createView runs
     * again on this instance.
     */
    private val mapOptions by lazy {
        GoogleMapOptions().apply {
            C2(true)
        }
    }

    /**
     * Every child gets an id because applyConstraintSet looks views up by id.
     */
    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        constraintLayout {
            p_2.a(this, getThemeDrawable(context, android.R.attr.windowBackground))

            id = R.id.mb_id_meetme_hub_container

            // A theme of 0 applies no extra theme wrapper, so the view uses the layout's context
            // as is.
            mapView = ankoView({ MapView(it, mapOptions) }, theme = 0) {
                isClickable = false

                id = R.id.mb_id_meetme_hub_mapview

                // The height of 0 lets the constraints size the view, and the "H, 2:1" ratio
                // derives height from width: a width of 360dp gives a height of 180dp.
                lparams(matchParent, 0) {
                    dimensionRatio = "H, 2:1"
                }
            }

            spokeLocation = ankoView({ MeetMeInputView(it) }, theme = 0) {
                id = R.id.mb_id_meetme_hub_location

                setHint(R.string.mb_string_meetme_hub_spoke_location)
                setCompoundDrawableRight(R.drawable.mb_image_meetme_chevron_right)
            }.lparams(matchParent, wrapContent)

            spokeDate = ankoView({ MeetMeInputView(it) }, theme = 0) {
                id = R.id.mb_id_meetme_hub_day

                setHint(R.string.mb_string_meetme_hub_spoke_day)
            }.lparams(matchParent, wrapContent)

            spokeTime = ankoView({ MeetMeInputView(it) }, theme = 0) {
                id = R.id.mb_id_meetme_hub_time

                setHint(R.string.mb_string_meetme_hub_spoke_time)
            }.lparams(matchParent, wrapContent)

            // The id is set on the container rather than the text view, and the container is what
            // the constraint set pins.
            val buttonContainer = frameLayout {
                id = R.id.mb_id_meetme_hub_send_button

                p_2.a(this, Color.WHITE)

                sendMeetmeButton = themedTextView(R.style.mb_style_meetme_hub_button) {
                    setText(R.string.mb_string_meetme_hub_send_button)

                }.lparams(matchParent, wrapContent) {
                    k_2.c(this, dip(8))
                    k_2.e(this, dip(8))
                }

            }.lparams(matchParent, wrapContent)

            // Map on top, the spokes stacked below it, the send button pinned to the bottom
            applyConstraintSet {
                // There is no bottom constraint, so the map's height comes only from its ratio.
                mapView {
                    connect(
                            START to START of PARENT_ID,
                            TOP to TOP of PARENT_ID,
                            END to END of PARENT_ID
                    )
                }
                // Hangs directly from the map's bottom edge, so the rows below move with the map's
                // height.
                spokeLocation {
                    connect(
                            START to START of PARENT_ID,
                            END to END of PARENT_ID,
                            TOP to BOTTOM of mapView
                    )
                }
                // Sits 8dp below the location row.
                spokeDate {
                    connect(
                            START to START of PARENT_ID,
                            END to END of PARENT_ID,
                            TOP to BOTTOM of spokeLocation margin dip(8)
                    )
                }
                // Sits only 2dp below the day row.
                spokeTime {
                    connect(
                            START to START of PARENT_ID,
                            END to END of PARENT_ID,
                            TOP to BOTTOM of spokeDate margin dip(2)
                    )
                }
                // Pinned only to the parent's sides and bottom, with no link to the time row, so
                // its position does not depend on the height of the rows above.
                buttonContainer {
                    connect(
                            START to START of PARENT_ID,
                            END to END of PARENT_ID,
                            BOTTOM to BOTTOM of PARENT_ID
                    )
                }
            }
        }
    }
}
