/*
 * Builds, in code with Anko, the view tree for a location picker screen: a white search bar at the
 * top, a map in the middle and a bar at the bottom holding a set-location button. The search bar
 * holds a single-line text input, an error label laid over it, and a small slot where a clear
 * button and a hidden progress spinner sit on top of each other. createView assigns each lateinit
 * view property as it builds that view, so the caller must run it before reading any of them. Two
 * constraint sets place the views: an inner one lays out the search bar's two containers, and an
 * outer one stacks the search bar, the map and the bottom bar.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.themedTintedImageButton
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.constraint.layout.themedConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

/**
 * The theme defaults to the meet-me config value and is applied to the root layout in createView.
 */
class MeetMeLocationPickerFragmentLayout(private val theme: Int = MessageBox.instance.config.meetMe.theme) : AnkoComponent<Fragment> {

  /**
   * Built lazily, once per layout instance, and handed to the MapView constructor in createView.
   */
  private val mapOptions by lazy {
    GoogleMapOptions().apply {
      C2(false)
    }
  }

  // Fades the end of the location input into the white background
  private val gradientDrawable by lazy {
    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.TRANSPARENT, Color.WHITE))
  }

  /**
   * Reading any of these before createView has run throws UninitializedPropertyAccessException.
   */
  lateinit var mapView: MapView
  lateinit var locationInput: EditText private set
  lateinit var clearInputButton: ImageButton private set
  lateinit var setLocationButton: TextView private set
  lateinit var errorText: TextView private set
  lateinit var progressBar: ProgressBar private set

  override fun createView(ui: AnkoContext<Fragment>): View {
    with(ui) {
      val v = themedConstraintLayout(theme) {
        backgroundColor = ContextCompat.getColor(context, R.color.mb_color_meetme_background)
        id = R.id.mb_id_meetme_hub_container
        // Borderless ripple used as the clear button background
        val attrs = intArrayOf(R.attr.selectableItemBackgroundBorderless)
        // The returned TypedArray must be recycled once the value is read, which is why the id is
        // copied out first.
        val ta = context.obtainStyledAttributes(attrs)
        // Index 0 refers to the only entry in attrs; if the attribute does not resolve, the
        // default 0 is returned and the clear button ends up with no background.
        val indicatorMaterialBackground = ta.getResourceId(0, 0)
        ta.recycle()
        mapView = ankoView({ MapView(it, mapOptions) }, theme = 0) {
          isClickable = false
          id = R.id.mb_id_meetme_hub_mapview
          // A height of 0 is a match constraint, so the map's height comes from the outer
          // constraint set, which fits it between the search bar and the bottom bar.
          layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, 0)
        }
        val searchSpoke = constraintLayout {
          id = R.id.mb_id_meetme_picker_location_input_container
          backgroundColor = Color.WHITE
          ViewCompat.setElevation(this, dip(2).toFloat())
          val leftContainer = frameLayout {
            id = R.id.mb_id_meetme_picker_location_left_container
            locationInput = editText {
              id = R.id.mb_id_meetme_picker_location_input
              maxLines = 1
              background = null
              ellipsize = TextUtils.TruncateAt.END
              // The end padding is 0 because the gradient strip at the end of the frame covers
              // that edge.
              setPadding(dip(16), dip(16), 0, dip(16))
              inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
              imeOptions = EditorInfo.IME_ACTION_DONE
              textSize = 16f
            }.lparams(matchParent, wrapContent)
            // The strip is 20dp wide and pinned to the end; because it is added after the input,
            // the FrameLayout draws it on top, so long text fades out instead of ending abruptly.
            frameLayout {
              background = gradientDrawable
            }.lparams(dip(20), matchParent) {
              gravity = Gravity.END
            }
            // The error label overlays the bottom of the input, 2dp above its edge, and its 16dp
            // left margin matches the input's start padding so the two line up.
            errorText = textView {
              id = R.id.mb_id_meetme_picker_location_input_error
              textColor = Color.RED
              maxLines = 1
              ellipsize = TextUtils.TruncateAt.END
              textSize = 12f
            }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
              gravity = Gravity.BOTTOM
              bottomMargin = dip(2)
              leftMargin = dip(16)
            }
          }.lparams(matchConstraint, wrapContent)
          val rightContainer = frameLayout {
            id = R.id.mb_id_meetme_picker_location_right_container
            clearInputButton = themedTintedImageButton(R.style.mb_style_meetme_button_clear_input) {
              id = R.id.mb_id_sendImageButton
              backgroundResource = indicatorMaterialBackground
            }
            // The spinner shares the 24dp frame with the clear button and starts GONE, so only the
            // button shows at first.
            progressBar = progressBar {
              isIndeterminate = true
              visibility = View.GONE
            }
          }.lparams(dip(24), dip(24))
          // Applied after both containers exist, since the constraints refer to them.
          applyConstraintSet {
            leftContainer {
              connect(
                  START to START of PARENT_ID,
                  TOP to TOP of PARENT_ID,
                  BOTTOM to BOTTOM of PARENT_ID,
                  END to START of rightContainer margin dip(8)
              )
            }
            rightContainer {
              connect(
                  TOP to TOP of PARENT_ID,
                  END to END of PARENT_ID margin dip(16),
                  BOTTOM to BOTTOM of PARENT_ID
              )
            }
          }
        }.lparams(matchParent, wrapContent)
        val buttonContainer = frameLayout {
          id = R.id.mb_id_meetme_hub_send_button
          // A 4dp elevation lifts the bottom bar above the map, higher than the search bar's 2dp.
          ViewCompat.setElevation(this, dip(4).toFloat())
          backgroundColor = Color.WHITE
          setLocationButton = themedTextView(R.style.mb_style_meetme_hub_button) {
            setText(R.string.mb_string_meetme_hub_setlocation_button)
          }.lparams(matchParent, wrapContent) {
            horizontalMargin = dip(10)
            verticalMargin = dip(10)
          }
        }.lparams(matchParent, wrapContent)
        // The search bar is pinned to the top and the bottom bar to the bottom, and the map is
        // constrained between them. Together with its 0 height, this makes the map fill whatever
        // vertical space is left.
        applyConstraintSet {
          searchSpoke {
            connect(
                START to START of PARENT_ID,
                TOP to TOP of PARENT_ID,
                END to END of PARENT_ID
            )
          }
          mapView {
            connect(
                START to START of PARENT_ID,
                END to END of PARENT_ID,
                TOP to BOTTOM of searchSpoke,
                BOTTOM to TOP of buttonContainer
            )
          }
          buttonContainer {
            connect(
                START to START of PARENT_ID,
                END to END of PARENT_ID,
                BOTTOM to BOTTOM of PARENT_ID
            )
          }
        }
      }
      // Returns the themed root ConstraintLayout, which holds all three sections.
      return v
    }
  }
}
