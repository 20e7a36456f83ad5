/*
 * Expandable ad description. The presenter receives the ad from a sticky AdDetailsErrorEvent and
 * calls setText. The view then measures how the text wraps, builds a summary cut after the
 * collapsed line count ending in "…", and shows the read-more button only when the text is longer.
 * Expanding lets a LayoutTransition animate the growth. Collapsing drives a ValueAnimator from the
 * expanded height down to the saved collapsed height, then swaps the summary back in. Both
 * animations set the transitioning flag, which blocks clicks. The expanded state, duration and
 * collapsed height survive instance-state saving.
 */
package com.ebay.app.common.adDetails.views;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsDescriptionPresenter;
import com.ebay.app.common.utils.Interpolators;
import com.ebay.app.common.views.ReadMoreLayout;
import com.ebay.app.search.activities.HashtagSearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v4.AdDetailsErrorEvent;
import v4.DescriptionCollapseEvent;

public class AdDetailsDescription extends ReadMoreLayout
        implements AdDetailsDescriptionPresenter.DescriptionView {
    // Text
    private Spanned fullText;
    /**
     * Stays null for text that fits in the collapsed line count; it is set only by setupSummary.
     */
    private Spanned summaryText;

    // Collapsed / Expanded State
    private boolean expanded;
    /**
     * Taken from getMaxLines at construction. getDuration divides by it and getCollapsedLineEnd
     * uses it minus one as a line index, so it must be at least 1.
     */
    private int collapsedLineCount;
    /**
     * Zero means not yet measured. It is recorded on the first expand and is the target height of
     * every collapse.
     */
    private int collapsedHeight;

    // Animations
    private boolean transitioning;
    /**
     * Zero means not yet computed. Once set, it is reused for every animation and saved with the
     * instance state.
     */
    private int animationDuration;
    /**
     * One animator is reused for every collapse; animateHeight replaces its values and duration
     * before each start.
     */
    private ValueAnimator heightAnimator;

    // Presenter
    protected AdDetailsDescriptionPresenter presenter;

    public AdDetailsDescription(Context context) {
        this(context, null);
    }

    public AdDetailsDescription(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsDescription(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        collapsedLineCount = getMaxLines();

        initPresenter();

        // The transition listener keeps transitioning true while the expand animation runs.
        getLayoutTransition().addTransitionListener(transitionListener);
        getLayoutTransition().setInterpolator(LayoutTransition.CHANGING, Interpolators.DEFAULT);

        // These are placeholder values until animateHeight sets the real range.
        heightAnimator = ValueAnimator.ofInt(0, 0);
        heightAnimator.setInterpolator(Interpolators.DEFAULT);
        heightAnimator.addUpdateListener(heightUpdateListener);
        heightAnimator.addListener(expandAnimatorListener);

        // Both the button and the whole view stay hidden until setText supplies non-empty text.
        readMoreButton.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    protected void initPresenter() {
        presenter = new AdDetailsDescriptionPresenter(this);
    }

    /**
     * The old summary is cleared so text from a previous ad is not reused. The full text must be
     * in the TextView before the summary layout is built, because that layout measures textView's
     * current text.
     */
    @Override
    public void setText(Spanned text) {
        fullText = text;
        summaryText = null;
        textView.setText(text);
        setupSummary(getSummaryTextStaticLayout());
    }

    @Override
    protected String getButtonText() {
        if (expanded) {
            return getResources().getString(R.string.read_less);
        } else {
            return getResources().getString(R.string.read_more);
        }
    }

    /**
     * The scale is expanded lines divided by collapsed lines divided by 2, in integer math and at
     * least 1. The duration is 225 ms per scale step, capped at 1000. With 5 collapsed lines, 30
     * lines gives 3 and 675 ms, while 60 lines gives 6 and 1350, capped to 1000. The value is
     * computed once and needs the TextView to have a layout.
     */
    private int getDuration() {
        if (animationDuration == 0) {
            int scale = Math.max(1, getLineCountForExpandedText() / collapsedLineCount / 2);
            animationDuration = Math.min(1000, 225 * scale);
        }

        return animationDuration;
    }

    /**
     * Returns the character offset just past the last line shown when collapsed.
     */
    private int getCollapsedLineEnd(StaticLayout layout) {
        return layout.getLineEnd(collapsedLineCount - 1);
    }

    private StaticLayout getSummaryTextStaticLayout() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textView.getTextSize());

        // The summary is measured at the screen width minus two spacingMedium margins, not at the
        // view's measured width, so the cut point follows that assumed width.
        int width = (int) (getResources().getDisplayMetrics().widthPixels
                - (2 * getResources().getDimension(R.dimen.spacingMedium)));

        return StaticLayout.Builder
                .obtain(textView.getText(), 0, textView.getText().length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
    }

    /**
     * Counts the full text's lines with the paint, width, alignment and spacing of the TextView's
     * current layout, with padding included.
     */
    @NonNull
    private DynamicLayout createExpandedLayout(Layout layout) {
        return new DynamicLayout(
                fullText,
                fullText,
                layout.getPaint(),
                layout.getWidth(),
                layout.getAlignment(),
                layout.getSpacingMultiplier(),
                layout.getSpacingAdd(),
                true);
    }

    private int getLineCountForExpandedText() {
        return createExpandedLayout(textView.getLayout()).getLineCount();
    }

    // Setup Functions
    private void setupSummary(StaticLayout summaryLayout) {
        // Text with no more lines than the collapsed count keeps a null summary and hides the
        // button. Longer text is cut one character before the end of the last collapsed line, and
        // never past its own length minus one, then "…" is appended. With 3 collapsed lines, a
        // third line ending at offset 120 and 500 characters in total, characters 0 to 118 are
        // kept.
        int lineCount = summaryLayout.getLineCount();
        boolean isShort = lineCount <= collapsedLineCount;
        if (!isShort) {
            int summaryWithoutSmartQuote = Math.min(
                    fullText.length() - 1,
                    getCollapsedLineEnd(summaryLayout) - 1);

            summaryText = new SpannableStringBuilder(
                    fullText, 0, summaryWithoutSmartQuote).append("…");

            // The current expanded state picks the text, so a view that is already expanded keeps
            // showing the full text.
            textView.setText(expanded ? fullText : summaryText);
        }

        readMoreButton.setVisibility(isShort ? View.GONE : View.VISIBLE);
        // The whole view is hidden when the text is empty.
        setVisibility(fullText.length() == 0 ? View.GONE : View.VISIBLE);
    }

    // Click Handlers
    @Override
    public void onClick(View v) {
        // Clicks are ignored while either animation runs, so an expand and a collapse never
        // overlap.
        if (!transitioning) {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        }
    }

    /**
     * The collapsed height is saved before the line limit is lifted. Raising max lines and setting
     * the full text makes the layout grow, and the CHANGING transition animates that growth for
     * getDuration milliseconds.
     */
    private void expand() {
        expanded = true;

        saveCollapsedHeight();

        readMoreButton.setText(getButtonText());
        enableHeightTransition();
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(fullText);
    }

    /**
     * The expanded height is read before anything changes. The CHANGING transition is switched off
     * so that only heightAnimator shrinks the view. The summary text and line limit are restored
     * only when that animator ends.
     */
    private void collapse() {
        expanded = false;
        int expandedHeight = textView.getHeight();

        readMoreButton.setText(getButtonText());
        textView.setMovementMethod(null);

        disableHeightTransition();
        notifyHeightChanged(expandedHeight);
        animateHeight(expandedHeight);
    }

    private void enableHeightTransition() {
        getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        getLayoutTransition().setDuration(LayoutTransition.CHANGING, getDuration());
    }

    private void disableHeightTransition() {
        getLayoutTransition().disableTransitionType(LayoutTransition.CHANGING);
    }

    /**
     * Only the first expand records the height; later expands keep that value, as does a value
     * restored from instance state.
     */
    private void saveCollapsedHeight() {
        if (collapsedHeight == 0) {
            collapsedHeight = textView.getHeight();
        }
    }

    /**
     * Animates the TextView from its expanded height down to collapsedHeight.
     */
    private void animateHeight(int expandedHeight) {
        heightAnimator.setIntValues(expandedHeight, collapsedHeight);
        heightAnimator.setDuration(getDuration());
        heightAnimator.start();
    }

    /**
     * A DescriptionCollapseEvent carrying the duration and the height lost is posted only when the
     * on-screen part of the text is shorter than its expanded height. For example, expanded 900,
     * collapsed 200 and visible 500 posts a delta of 700, while fully visible text posts nothing.
     */
    private void notifyHeightChanged(int expandedHeight) {
        int delta = expandedHeight - collapsedHeight;
        Rect bounds = new Rect();
        textView.getGlobalVisibleRect(bounds);

        if (bounds.height() < expandedHeight) {
            EventBus.getDefault()
                    .post(new DescriptionCollapseEvent(getDuration(), delta));
        }
    }

    // Animation Listeners
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener = animator -> {
        // Each frame pins the TextView to the animated height and requests a new layout.
        textView.getLayoutParams().height = (Integer) animator.getAnimatedValue();
        requestLayout();
    };

    private LayoutTransition.TransitionListener transitionListener =
            new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup,
                                    View view, int i) {
            // Shares the flag with the height animator's listener, so either kind of animation
            // blocks clicks.
            transitioning = true;
        }

        @Override
        public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup,
                                  View view, int i) {
            transitioning = false;
        }
    };

    /**
     * Attached to heightAnimator, which runs only during a collapse.
     */
    private Animator.AnimatorListener expandAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            transitioning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The collapsed text and line limit are swapped in and the height goes back to
            // WRAP_CONTENT, so the view sizes from its content again.
            transitioning = false;
            textView.setMaxLines(collapsedLineCount);
            textView.setText(summaryText);
            textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the Bundle built by onSaveInstanceState; the keys here match the ones
        // written there.
        Bundle bundle = (Bundle) state;

        expanded = bundle.getBoolean("Expanded");
        animationDuration = bundle.getInt("AnimationDuration");
        collapsedHeight = bundle.getInt("CollapsedHeight");
        super.onRestoreInstanceState(bundle.getParcelable("SuperState"));

        // Running expand again restores the full text, the line limit and the button label.
        // collapsedHeight is restored first, so saveCollapsedHeight keeps the saved value.
        if (expanded) {
            expand();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();

        bundle.putParcelable("SuperState", superState);
        bundle.putBoolean("Expanded", expanded);
        bundle.putInt("AnimationDuration", animationDuration);
        bundle.putInt("CollapsedHeight", collapsedHeight);

        return bundle;
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsErrorEvent response) {
        // Display is posted to the view's message queue, so it runs after this event delivery
        // returns rather than inside it.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.display(response.getAd());
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();

        // Registration follows the same visible-only pattern as the other ad-details views; sticky
        // events are redelivered on each registration.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Override
    public void openSearch(@NonNull String keyword,
                            @NonNull List<String> locationIds) {
        // Opens a hashtag search for the keyword within the given locations. The search parameters
        // go in a nested bundle, the caller's activity class name is sent as ParentActivity, and
        // CLEAR_TOP reuses an existing instance below in the stack.
        Intent intent = new Intent(getContext(), HashtagSearchAdListActivity.class);
        SearchParameters searchParameters = new SearchParametersFactory.Builder()
                .setKeyword(keyword)
                .setLocationIds(locationIds)
                .build();
        intent.putExtras(createSearchBundle(searchParameters));
        intent.putExtra("ParentActivity", getContext().getClass().getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
    }

    /**
     * Parameters are stored under "search-parameters" inside a bundle kept under "args".
     */
    private Bundle createSearchBundle(SearchParameters searchParameters) {
        Bundle bundle = new Bundle();

        Bundle args = new Bundle();
        args.putParcelable("search-parameters", searchParameters);
        bundle.putBundle("args", args);
        return bundle;
    }
}
