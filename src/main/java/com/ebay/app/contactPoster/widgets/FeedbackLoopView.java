/*
 * A four-smiley satisfaction prompt that records which face the user tapped, then replaces itself
 * with a thank-you message. A tap on a smiley writes the current time into default shared
 * preferences, sends an analytics event built from the values given to setGAData, and hides the
 * smileys. When animation is on, the tap also sets a flag that makes the next onLayout animate the
 * view's height toward the thank-you view. Eligibility reads the same preference timestamp to
 * decide whether the prompt may appear again, and SavedState carries the thank-you flag across
 * recreation.
 */
package com.ebay.app.contactPoster.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.ebay.app.R$color;
import com.ebay.app.R$id;
import com.ebay.app.R$layout;
import com.ebay.app.R$styleable;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.Calendar;

/**
 * Provides feedback loop message allowing user to give feedback.
 */
public class FeedbackLoopView extends LinearLayout implements View.OnClickListener {

    /**
     * Both children are looked up in initView and must be non-null afterwards, because every later
     * method uses them without checks.
     */
    private View thankYouView;
    private ViewGroup smileysContainer;
    /**
     * The analytics values stay null until setGAData is called, and onClick passes whatever they
     * hold at click time.
     */
    private String gaScreenName;
    private String gaCategory;
    private String gaAction;
    private String gaLabel;
    private String gaValue;
    /**
     * Set true by scheduleThankYou and saved in SavedState, so a recreated view goes straight to
     * the thank-you state.
     */
    private boolean thankYouShown = false;
    /**
     * One-shot trigger that onLayout reads and clears, so the height animation starts during the
     * layout pass that scheduleThankYou requests.
     */
    private boolean animateOnLayout = false;
    /**
     * Defaults to true; only the attribute-reading constructor can turn it off, through the
     * use_animation styleable attribute.
     */
    private boolean useAnimation = true;
    
    /**
     * Kept for the preference write in onClick.
     */
    Context context;

    public static class Eligibility {
        /**
         * 20 days × 86,400,000 ms per day = 1,728,000,000 ms.
         */
        private static final long TWENTY_DAYS_IN_MILLIS = 1728000000L;
        
        /**
         * The view is shown only when the user has not opted out and the last response is older than twenty days.
         */
        public static boolean shouldShow(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final boolean isOptedOut = preferences.getBoolean("FeedbackLoopOptOut", false);
            // With no stored timestamp the default of 0 makes the elapsed time the whole epoch
            // offset, so a first-time user qualifies. A response at time T hides the prompt until
            // now − T is strictly greater than the limit, so exactly twenty days later it is still
            // hidden.
            final boolean isIntervalElapsed = (Calendar.getInstance().getTimeInMillis() - preferences.getLong("FeedbackLoopLastShown", 0))
                    > (TWENTY_DAYS_IN_MILLIS);
            
            return !isOptedOut && isIntervalElapsed;
        }
    }

    /**
     * Instance created in code: no attributes are read, so useAnimation keeps its default of true.
     */
    public FeedbackLoopView(Context context) {
        super(context);
        initView(context);
    }

    public FeedbackLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Reads use_animation with a default of true, then recycles the TypedArray, which must not
        // be used after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R$styleable.FeedbackLoopView);
        useAnimation = typedArray.getBoolean(R$styleable.FeedbackLoopView_use_animation, true);
        typedArray.recycle();
        
        initView(context);
    }

    /**
     * Stores the analytics values for the next onClick: screen becomes the tracked screen name,
     * category the category, action the hierarchy, label the location and value the ad id.
     */
    public void setGAData(String screen, String category, String action, String label, String value) {
        gaScreenName = screen;
        gaCategory = category;
        gaAction = action;
        gaLabel = label;
        gaValue = value;
    }

    /**
     * State of any other type goes straight to the superclass. For SavedState, the superclass gets
     * the wrapped state first, then the thank-you layout is reapplied without animation, because
     * the children already exist from the constructor.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
 
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
 
        thankYouShown = savedState.thankYouShown;
        if (thankYouShown) {
            smileysContainer.setVisibility(View.GONE);
            thankYouView.setVisibility(View.VISIBLE);
        }
    }
 
    /**
     * Wraps the superclass state so the thank-you flag survives recreation; onRestoreInstanceState
     * unwraps it in the reverse order.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
 
        SavedState ss = new SavedState(superState);
 
        ss.thankYouShown = thankYouShown;
        
        return ss;
    }

    /**
     * Marks the thank-you state and forces a layout pass. The animation itself waits for onLayout,
     * so it reads child heights after layout.
     */
    private void scheduleThankYou() {
        animateOnLayout = true;
        thankYouShown = true;
        requestLayout();
    }
    
    /**
     * Inflates the layout into this view and wires each of the four smiley ids. An id missing from
     * the layout is skipped, and only ImageViews get the tint.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        inflate(context, R$layout.feedback_loop_view, this);
        smileysContainer = findViewById(R$id.feedback_smileys);
        thankYouView = findViewById(R$id.feedback_thank_you);
        
        // SRC_ATOP paints this colour over the non-transparent pixels of each smiley image,
        // tinting it while keeping its shape.
        final int selectionColor = getResources().getColor(R$color.controlActivated);
        
        for(int id : new int[] {R$id.very_dissatisfied, R$id.somewhat_dissatisfied, R$id.somewhat_satisfied, R$id.very_satisfied}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
            if (view instanceof ImageView) {
                ((ImageView)view).setColorFilter(selectionColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
    
    /**
     * Builds, but does not start, a 1000 ms accelerating animation of this view's own layout
     * height from fromHeight to toHeight. For example, 300 to 120 shrinks the view by 180 px,
     * slowly at first. Each frame rewrites the layout params, so the view must already have them,
     * as a view added to a parent does.
     */
    private ValueAnimator createHeightAnimator(int fromHeight, int toHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = value;
                setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            // Sets the smileys to GONE at the end, repeating what showThankYou did before the
            // animation started.
            @Override public void onAnimationEnd(Animator animator) {
                smileysContainer.setVisibility(View.GONE);
            }
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });
        
        return animator;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if (animateOnLayout) {
            // The flag is cleared before the animator starts because every animation frame calls
            // setLayoutParams, which requests another layout. Without the reset, each of those
            // passes would start a new animator.
            animateOnLayout = false;
            
            int smileysHeight = smileysContainer.getHeight();
            int thankYouHeight = thankYouView.getHeight();
            ValueAnimator heightAnimator = createHeightAnimator(smileysHeight, thankYouHeight);
            heightAnimator.start();
        }
    }

    /**
     * Switches visibility at once with no animation. onClick calls it first and, when animation is
     * enabled, then schedules the height change.
     */
    public void showThankYou() {
        smileysContainer.setVisibility(View.GONE);
        thankYouView.setVisibility(View.VISIBLE);
        
    }

    /**
     * Maps the clicked id to a response tag. An id outside the four smileys leaves the tag null
     * and skips the preference write and the analytics, yet still shows the thank-you view.
     */
    @Override
    public void onClick(View view) {
        String responseTag = null;
        boolean trigerredByButton = false;

        final int viewId = view.getId();
        if (viewId == R$id.very_dissatisfied) {
            responseTag = "VeryDissatisfied";
            trigerredByButton = true;
        } else if (viewId == R$id.somewhat_dissatisfied) {
            responseTag = "SomewhatDissatisfied";
            trigerredByButton = true;
        } else if (viewId == R$id.somewhat_satisfied) {
            responseTag = "SomewhatSatisfied";
            trigerredByButton = true;
        } else if (viewId == R$id.very_satisfied) {
            responseTag = "VerySatisfied";
            trigerredByButton = true;
        }

        if (trigerredByButton) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Eligibility.shouldShow compares against this timestamp, so each answer hides the
            // prompt for the next twenty days.
            editor.putLong("FeedbackLoopLastShown", Calendar.getInstance().getTimeInMillis());
            editor.apply();
        }

        if (trigerredByButton){
            // For example, a tap on very_satisfied appends the label response=VerySatisfied.
            new AnalyticsBuilder()
                    .setCategoryName(gaCategory)
                    .setCategoryHierarchy(gaAction)
                    .setLocation(gaLabel)
                    .setAdId(gaValue)
                    .appendLabel("response=" + responseTag)
                    .trackEvent(gaScreenName);
        }
        
        showThankYou();
        
        // With animation on, the view resizes from the smileys' height to the thank-you height
        // after the next layout.
        if (useAnimation) {
            scheduleThankYou();
        }
    }

    /**
     * Parcelable state holding the thank-you flag. writeToParcel and the Parcel constructor must
     * keep the same order: super state first, then the flag.
     */
    static class SavedState extends BaseSavedState {
        boolean thankYouShown;
 
        SavedState(Parcelable superState) {
            super(superState);
        }
 
        private SavedState(Parcel in) {
            super(in);
            // readValue returns the Boolean that writeValue stored, and the cast unboxes it.
            thankYouShown = (Boolean) in.readValue(null);
        }
 
        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(thankYouShown);
        }
 
        /**
         * Creator required by the Parcelable contract, so the framework can rebuild SavedState
         * from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
 
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
