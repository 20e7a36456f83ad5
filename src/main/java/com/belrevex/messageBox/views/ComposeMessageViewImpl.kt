/*
 * Builds a one-row message compose bar with these controls in order: a meet-me button, an optional
 * extra action button, a send-image button with a badge over it, a text input and a send button.
 * Each child is styled from the MessageBox default style and added to the layout first, and one
 * constraint set then chains them from start to end. The vertical pinning of each child depends on
 * the configured gravity. A presenter consumes the exposed Rx streams of text changes, clicks and
 * badge visibility, and reads the two callbacks that must be assigned beforehand. The presenter is
 * subscribed in onStart, stopped in onStop and detached in onPause.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyConstraintLayoutParams
import com.belrevex.messageBox.extensions.getBackgroundDrawable
import com.belrevex.messageBox.extensions.getGravityAttr
import com.belrevex.messageBox.extensions.getMarginsOrDefault
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.visibilityChanges
import com.belrevex.messageBox.meetme.MeetMeButtonView
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.utils.Spacing
import com.belrevex.messageBox.views.presenters.ComposeMessageViewPresenter
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import extraaction.ExtraActionViewParams
import io.reactivex.Observable
import org.jetbrains.anko.`$$Anko$Factories$Sdk19View`
import org.jetbrains.anko.appcompat.v7.`$$Anko$Factories$AppcompatV7View`
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.c_2
import org.jetbrains.anko.dip

/**
 * contextOverride defaults to ctx and is used only for the extra action button and its attached
 * view; conversationChanges is only handed to the extra action button factory.
 */
internal class ComposeMessageViewImpl(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val contextOverride: Context? = ctx,
    conversationChanges: Observable<Conversation>
) : ConstraintLayout(ctx, attrs, defStyleAttr),
    ComposeMessageView,
    LifecycleAwareView {

    /**
     * Must be assigned before anything reads onImageRetrieveCallback, or the lateinit read throws.
     */
    lateinit var onImageRetrieve: () -> Unit

    /**
     * Same rule as onImageRetrieve, through onSendMessageCallback.
     */
    lateinit var onSendMessage: (String) -> Unit

    /**
     * Resolved on first use, which is the constraint setup in init, and then reused for every
     * child's vertical pinning.
     */
    private val gravity: Int by lazy {
        getGravityAttr(MessageBox.component().messageBox().styles().defaultStyle().gravity())
    }

    private val style: MessageStyle by lazy {
        MessageBox.component().messageBox().styles().defaultStyle()
    }

    /**
     * Created on the first lifecycle call that touches it, normally onStart.
     */
    private val presenter: ComposeMessageViewPresenter by lazy {
        ComposeMessageViewPresenter(this)
    }

    /**
     * Read both when creating the action button and in addExtraActionView, so both see the same
     * value.
     */
    private val extraActionButtonEnabled: Boolean by lazy {
        MessageBox.component().messageBox().extraSettings().isEnabled
    }
    private val meetMeButton: MeetMeButtonView
    private val composeActionButton: ImageButton
    private val sendImageButton: ImageButton
    private val pickImageBadgeText: TextView
    private val inputField: ComposeEditText
    private val sendButton: ImageButton

    /**
     * Each read wraps the field in a new observable that emits the full text after every edit.
     */
    override val inputTextChangeObservable: Observable<String>
        get() = inputField.afterTextChangeEvents().map { it.view().text.toString() }

    override val sendMessageButtonClicks: Observable<Unit>
        get() = sendButton.clicks()

    /**
     * The setter moves the cursor to the end, so setting "hi" leaves the selection at 2.
     */
    override var inputText: String
        get() {
            return inputField.text.toString()
        }
        set(text) {
            inputField.text = SpannableStringBuilder(text)
            inputField.setSelection(text.length)
        }

    override val pickImageBadgeVisibilityChangeObservable: Observable<Int>
        get() = pickImageBadgeText.visibilityChanges()

    override val sendImageButtonClicks: Observable<Unit>
        get() = sendImageButton.clicks()

    /**
     * Every child is created and added before applyConstraintSet, because the constraint blocks
     * refer to those children.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Resolves the theme's borderless selectable background; getResourceId falls back to 0
        // when the theme lacks it, and recycle releases the TypedArray.
        val attributes = ctx.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val selectableBackground = attributes.getResourceId(0, 0)
        attributes.recycle()

        val viewHelper = r10.a_2

        meetMeButton = with(viewHelper) {
            val mbStyleStartMeetMeButton = R.style.mb_style_startMeetMeButton
            val button = MeetMeButtonView(f(e(this@ComposeMessageViewImpl), mbStyleStartMeetMeButton))
            button.backgroundResource = selectableBackground
            b(this@ComposeMessageViewImpl, button)
            button.applyConstraintLayoutParams(mbStyleStartMeetMeButton)
        }

        composeActionButton = with(viewHelper) {
            // The factory is called only when the setting is on; otherwise a plain ImageButton
            // stands in.
            val extraActionButton = if (extraActionButtonEnabled) {
                MessageBox.component().messageBox().extraActions()
                    .createButton(contextOverride ?: ctx, conversationChanges)
            } else {
                null
            }
            f(e(this@ComposeMessageViewImpl), 0)
            val actionButton = extraActionButton ?: ImageButton(context)
            b(this@ComposeMessageViewImpl, actionButton)
            actionButton.applyConstraintLayoutParams(R.style.mb_style_compose_view_action_button)
            actionButton.backgroundResource = selectableBackground
            // The fixed id lets the constraint set and ExtraActionViewParams refer to this button.
            actionButton.id = R.id.mb_id_composeViewActionBtn
            // Shown only when the setting is on and the supplied button is already VISIBLE, so the
            // plain fallback button always starts hidden.
            actionButton.setVisible(extraActionButtonEnabled && extraActionButton?.visibility == View.VISIBLE)
            actionButton
        }

        // Has to run after composeActionButton is assigned, since that button is passed as the
        // anchor of the extra view.
        addExtraActionView()

        sendImageButton = with(viewHelper) {
            val sendImageStyle = style.sendImageStyle
            val button = `$$Anko$Factories$AppcompatV7View`.a()
                .invoke(f(e(this@ComposeMessageViewImpl), sendImageStyle)) as ImageButton
            button.id = R.id.mb_id_sendImageButton
            button.backgroundResource = selectableBackground
            b(this@ComposeMessageViewImpl, button)
            button.applyConstraintLayoutParams(sendImageStyle)
        }

        pickImageBadgeText = with(viewHelper) {
            val textBadgeStyle = style.badgeStyle
            val badgeText = `$$Anko$Factories$Sdk19View`.d()
                .invoke(f(e(this@ComposeMessageViewImpl), textBadgeStyle)) as TextView
            badgeText.id = R.id.mb_id_pickImageBadgeText
            // Starts hidden; only setPickImageBadgeVisible changes this from inside this class.
            badgeText.setVisible(false)
            b(this@ComposeMessageViewImpl, badgeText)
            badgeText
        }

        inputField = with(viewHelper) {
            val inputStyle = style.inputStyle
            val editText = ComposeEditText(f(e(this@ComposeMessageViewImpl), inputStyle))
            // Plain text with sentence capitalisation and multi-line input.
            editText.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE

            // If the style gives no background, the default EditText background is removed too.
            if (editText.getBackgroundDrawable(style.inputStyle) == null) {
                editText.background = null
            }
            b(this@ComposeMessageViewImpl, editText)
            editText
        }

        sendButton = with(viewHelper) {
            val sendStyle = style.sendStyle
            val button = `$$Anko$Factories$AppcompatV7View`.a()
                .invoke(f(e(this@ComposeMessageViewImpl), sendStyle)) as ImageButton
            button.id = R.id.mb_id_sendButton
            // With no styled background the button gets none at all; otherwise the selectable
            // background replaces the styled one.
            if (button.getBackgroundDrawable(sendStyle) == null) {
                button.background = null
            } else {
                button.backgroundResource = selectableBackground
            }
            b(this@ComposeMessageViewImpl, button)
            button.applyConstraintLayoutParams(sendStyle)
        }

        // Horizontal chain with 8dp gaps: meet-me at the parent start, then the action button, the
        // send-image button and the input, with the send button at the parent end.
        applyConstraintSet {
            meetMeButton {
                connect(START to START of ConstraintSet.PARENT_ID margin context.dip(8))
                applyGravityConstraints(this@applyConstraintSet, this, R.style.mb_style_startMeetMeButton)
            }
            composeActionButton {
                connect(START to END of meetMeButton margin context.dip(8))
                applyGravityConstraints(this@applyConstraintSet, this, R.style.mb_style_compose_view_action_button)
            }
            sendImageButton {
                connect(START to END of composeActionButton margin context.dip(8))
                applyGravityConstraints(this@applyConstraintSet, this, style.sendImageStyle)
            }

            // The 24dp start and bottom margins inside the send-image button's bounds push the
            // badge toward its upper end corner.
            pickImageBadgeText {
                connect(
                    START to START of sendImageButton margin context.dip(24),
                    END to END of sendImageButton,
                    TOP to TOP of sendImageButton,
                    BOTTOM to BOTTOM of sendImageButton margin context.dip(24)
                )
            }

            // Start and end are both bound, so the input fills the space between the send-image
            // and send buttons.
            inputField {
                connect(
                    START to END of sendImageButton margin context.dip(8),
                    END to START of sendButton margin context.dip(8)
                )

                applyGravityConstraints(this@applyConstraintSet, this, style.inputStyle)
                i(0)
            }
            sendButton {
                connect(END to END of ConstraintSet.PARENT_ID margin context.dip(8))

                applyGravityConstraints(this@applyConstraintSet, this, style.sendStyle)
            }
        }

        lifecycle.a(this)
    }

    // Pins the view to the parent's top, bottom or both, depending on the configured gravity
    private fun applyGravityConstraints(
        builder: ConstraintSetBuilder,
        constraints: c_2,
        @StyleRes defaultStyleRes: Int
    ) {
        // Uses the style's margins if it defines them, otherwise 4 on top and 4 on bottom.
        val defaultSpacing = getMarginsOrDefault(defaultStyleRes, Spacing(top = 4, bottom = 4))
        with(builder) {
            with(constraints) {
                // TOP pins only the top edge and BOTTOM only the bottom edge; any other value,
                // such as CENTER_VERTICAL, pins both and so centres the child vertically.
                when (gravity) {
                    Gravity.TOP -> {
                        connect(TOP to TOP of ConstraintSet.PARENT_ID margin defaultSpacing.top)
                    }
                    Gravity.BOTTOM -> {
                        connect(BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin defaultSpacing.bottom)
                    }
                    else -> {
                        connect(
                            TOP to TOP of ConstraintSet.PARENT_ID margin defaultSpacing.top,
                            BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin defaultSpacing.bottom
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the enabled flag changes; the click stream stays subscribed.
     */
    override fun disableSendMessage() {
        sendButton.isEnabled = false
    }

    override fun enableSendMessage() {
        sendButton.isEnabled = true
    }

    /**
     * Counts only VISIBLE; INVISIBLE and GONE both give false.
     */
    override fun isPickImageBadgeVisible(): Boolean {
        return pickImageBadgeText.visibility == View.VISIBLE
    }

    override fun isSendMessageEnabled(): Boolean {
        return sendButton.isEnabled
    }

    /**
     * Sets only the text; visibility is handled separately by setPickImageBadgeVisible.
     */
    fun setPickImageBadge(badge: String) {
        pickImageBadgeText.text = badge
    }

    fun setPickImageBadgeVisible(visible: Boolean) {
        pickImageBadgeText.setVisible(visible)
    }

    /**
     * Hands the lateinit lambda to callers, so it throws if onImageRetrieve was never set.
     */
    override val onImageRetrieveCallback: () -> Unit
        get() {
            return onImageRetrieve
        }

    /**
     * Throws the same way if onSendMessage was never set.
     */
    override val onSendMessageCallback: (String) -> Unit
        get() {
            return onSendMessage
        }

    fun focusInputField() {
        inputField.requestFocus()
    }

    /**
     * Does nothing when the setting is off or the factory returns no view; otherwise it attaches
     * the view along with the context and the action button as anchor.
     */
    fun addExtraActionView() {
        if (extraActionButtonEnabled) {
            val actionView = MessageBox.component()
                .messageBox()
                .extraActions()
                .createView(context)
            if (actionView != null) {
                val actionLayoutParams = ExtraActionViewParams(
                    contextOverride ?: ctx,
                    actionView,
                    composeActionButton
                )
                MessageBox.component()
                    .messageBox()
                    .extraActions()
                    .attach(actionLayoutParams)
            }
        }
    }

    /**
     * The presenter subscribes to the view's streams on each start.
     */
    override fun onStart() {
        presenter.subscribeToView()
    }

    override fun onStop() {
        presenter.onStop()
    }

    /**
     * Pause detaches the presenter, while onStop forwards separately to its own handler.
     */
    override fun onPause() {
        presenter.onDetach()
    }
}
