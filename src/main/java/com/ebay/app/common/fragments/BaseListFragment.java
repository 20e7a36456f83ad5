/*
 * Base fragment for a RecyclerView list that adds item selection through an action mode, a
 * swipe-to-refresh spinner and scroll position kept across recreation. On each scroll it records
 * the first visible position and that child's top offset. These values, plus the app bar offset
 * from OffsetChangedEvent on the EventBus, decide whether pull-to-refresh is enabled: only at the
 * top of the list, and only if the subclass allows it. The view and adapter fields are expected to
 * be set by subclasses. The scroll listener lives from resume to pause, and the bus registration
 * lives from start to stop.
 */
package com.ebay.app.common.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;

import app.events.OffsetChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseListFragment<Adapter extends BaseRecyclerViewAdapter>
        extends BaseFragment implements BaseRecyclerViewAdapter.ItemClickListener, ActionMode.Callback {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String LIST_PROGRESS_BAR_IN_QUEUE = "listProgressBarInQueue";
    private static final String SCROLL_POSITION = "scrollPosition";
    private static final String SCROLL_OFFSET = "scrollOffset";
    private static final String APP_BAR_LAYOUT_OFFSET = "appBarLayoutOffset";

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected Adapter mRecyclerAdapter;

    /**
     * True from posting a show of the spinner until posting its hide; isRefreshing only changes
     * once the posted runnable runs, so this flag stops duplicate shows being queued.
     */
    private boolean mIsProgressBarInQueueToBeRefreshed = false;
    protected ActionMode mActionMode;
    /**
     * Adapter position of the first visible item; it can be -1 when nothing is visible, which
     * restoreScrollPosition clamps.
     */
    protected int mScrollPosition = 0;
    /**
     * Top of the first non-hidden child in pixels; negative once that child is partly scrolled
     * off.
     */
    private int mScrollOffset = 0;
    /**
     * Offset from the latest OffsetChangedEvent; a negative value is treated as a hidden app bar.
     */
    private int mAppBarLayoutOffset;
    /**
     * Child index, not adapter position, of the first child with a height above zero.
     */
    private int mFirstNonHiddenItemInList = 0;

    /**
     * The position is saved before the enable check runs, so the check sees the fresh values.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            saveScrollPosition();
            completeScrollAction(BaseListFragment.this);
        }
    };

    protected abstract void setupSwipeRefreshLayout();

    protected void onClick(int position) {
    }

    /**
     * Called when the user is long-pressing on any item in the recyclerview
     *
     * @param position The position of the item
     */
    @Override
    public void onItemLongPressed(int position) {
        // A position of -1 means no item, so no selection changes and the action mode is left
        // alone.
        if (position == -1) {
            return;
        }
        mRecyclerAdapter.toggleActivation(position);

        // The first activation starts the action mode with this fragment as its callback; later
        // ones invalidate it so onPrepareActionMode can refresh the menu.
        if (mActionMode == null) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        } else {
            mActionMode.invalidate();
        }

        // Deselecting the last item ends the mode; onDestroyActionMode then clears activations and
        // resets mActionMode.
        if (mRecyclerAdapter.getActivatedItemCount() <= 0 && mActionMode != null) {
            mActionMode.finish();
        }
    }

    public void onActionModeToggleClick(int position) {
        onItemLongPressed(position);
    }

    public void onGenericActionClick(int position, View toggleView) {
        //Do nothing by default
    }

    protected void setupRecyclerView() {
        restoreScrollPosition();
    }

    @Override
    public void showProgressBar() {
        // Shows only if no refresh is visible or already queued; setRefreshing is posted to the
        // view's queue, so the flag stands for the pending show.
        if (mSwipeRefreshLayout != null
                && !mSwipeRefreshLayout.isRefreshing()
                && !mIsProgressBarInQueueToBeRefreshed) {
            mIsProgressBarInQueueToBeRefreshed = true;
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        }
    }

    @Override
    public void hideProgressBar() {
        // Hides when the spinner is visible or a show is still queued; the hide is also posted, so
        // it runs after any queued show. The options menu is invalidated in every case.
        if (mSwipeRefreshLayout != null
                && (mSwipeRefreshLayout.isRefreshing() || mIsProgressBarInQueueToBeRefreshed)) {
            mIsProgressBarInQueueToBeRefreshed = false;
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state the fields keep their defaults.
        if (savedInstanceState != null) {
            mIsProgressBarInQueueToBeRefreshed = savedInstanceState.getBoolean(LIST_PROGRESS_BAR_IN_QUEUE);
            mScrollPosition = savedInstanceState.getInt(SCROLL_POSITION);
            mScrollOffset = savedInstanceState.getInt(SCROLL_OFFSET);
            mAppBarLayoutOffset = savedInstanceState.getInt(APP_BAR_LAYOUT_OFFSET);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSwipeRefreshLayout();
    }

    @Override
    public final void onItemClick(View view, int position) {
        // While the action mode is open, a tap toggles selection just like a long press.
        if (mActionMode == null) {
            if (position != -1) {
                onClick(position);
            }
        } else {
            onItemLongPressed(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Finishing the mode here also clears the selection through onDestroyActionMode.
        if (mActionMode != null) {
            mActionMode.finish();
        }

        // Removed here and added again in onResume, so the listener is registered once per resumed
        // period.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The saved scroll is restored first; the listener is then attached through a posted
        // runnable.
        restoreScrollPosition();
        addScrollListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the fragment is started, onEvent receives app bar offsets.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(LIST_PROGRESS_BAR_IN_QUEUE, mIsProgressBarInQueueToBeRefreshed);
        outState.putInt(SCROLL_POSITION, mScrollPosition);
        outState.putInt(SCROLL_OFFSET, mScrollOffset);
        outState.putInt(APP_BAR_LAYOUT_OFFSET, mAppBarLayoutOffset);
    }

    protected void restoreScrollPosition() {
        if (mRecyclerView != null) {
            // Example: an empty list saves -1, so restoring scrolls to position 0 with the saved
            // offset.
            int scrollPosition = Math.max(mScrollPosition, 0);

            // The cast needs a LinearLayoutManager; any other manager throws ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(scrollPosition, mScrollOffset);

            updateSwipeRefreshLayoutEnabledState();
        }
    }

    protected void saveScrollPosition() {
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            mFirstNonHiddenItemInList = findFirstNonHiddenItemInList(layoutManager);
            // Example: if a zero-height child 0 makes the first non-hidden index 1, scrolling back
            // from saved position 3 until position 1 is first visible fires the hook once. Later
            // scrolls with 1 already saved don't fire it again.
            if (firstVisiblePosition == mFirstNonHiddenItemInList && mScrollPosition != mFirstNonHiddenItemInList) {
                onScrollUpToZeroPosition();
            }
            mScrollPosition = firstVisiblePosition;
            // The offset is read from the first non-hidden child, so a zero-height hidden child
            // doesn't supply it.
            View firstVisibleView = layoutManager.getChildAt(mFirstNonHiddenItemInList);
            mScrollOffset = (firstVisibleView != null) ? firstVisibleView.getTop() : 0;
        }
    }

    /**
     * To find the top view, we iterate all the views
     * and check their size to determine if they are hidden.
     */
    private int findFirstNonHiddenItemInList(LinearLayoutManager layoutManager) {
        int itemCount = layoutManager.getChildCount();
        for (int i = 0; i < itemCount; ++i) {
            View itemView = layoutManager.getChildAt(i);
            if (itemView.getHeight() > 0) {
                return i;
            }
        }
        // Returns 0 when no child has a height, including when there are no children.
        return 0;
    }

    protected void onScrollUpToZeroPosition() {
        // Subclasses can override this method to perform their scroll up refresh logic
    }

    public void scrollBy(int scrollDistance) {
        // Vertical smooth scroll, started 50 ms later.
        mRecyclerView.postDelayed(() -> mRecyclerView.smoothScrollBy(0, scrollDistance), 50);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Subclasses override these two to build and refresh the selection menu; this base
        // supplies none.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any action item ends the mode and counts as handled.
        if (mode != null) {
            mode.finish();
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reset so that the next long press starts a new mode.
        mActionMode = null;
        mRecyclerAdapter.clearActivations();
    }

    protected boolean allowSwipeRefresh() {
        // Pull-to-refresh is off unless a subclass opts in.
        return false;
    }

    /**
     * Hook for subclasses that nest a scrolling view; its result feeds recyclerViewIsNotAtTop.
     */
    protected boolean nestedScrollViewIsNotAtTop() {
        return false;
    }

    protected void onNestedScrollViewScrollChanged() {
        updateSwipeRefreshLayoutEnabledState();
    }

    protected void addScrollListener() {
        if (mRecyclerView != null)
            mRecyclerView.post(
                    () -> mRecyclerView.addOnScrollListener(mScrollListener)
            );
    }

    protected void enableSwipeRefreshLayout(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    private void updateSwipeRefreshLayoutEnabledState() {
        // Away from the top, refresh is disabled whatever allowSwipeRefresh returns.
        if (recyclerViewIsNotAtTop()) {
            enableSwipeRefreshLayout(false);
        } else {
            enableSwipeRefreshLayout(allowSwipeRefresh());
        }
    }

    protected boolean recyclerViewIsNotAtTop() {
        // Example: with a top padding of 16, a first child top of 16 still counts as the top,
        // since 16 is not more than 16; a top of -20 does not.
        return mScrollPosition > mFirstNonHiddenItemInList
                || Math.abs(mScrollOffset) > getTopPadding()
                || appBarLayoutIsHidden()
                || nestedScrollViewIsNotAtTop();
    }

    private int getTopPadding() {
        return (mRecyclerView != null) ? mRecyclerView.getPaddingTop() : 0;
    }

    private boolean appBarLayoutIsHidden() {
        return mAppBarLayoutOffset < 0;
    }

    @Subscribe
    public void onEvent(OffsetChangedEvent offsetChangedEvent) {
        // Stores the offset and re-checks at once, so collapsing the app bar disables refresh even
        // without a list scroll.
        mAppBarLayoutOffset = offsetChangedEvent.offset;
        updateSwipeRefreshLayoutEnabledState();
    }

    /**
     * Lets the anonymous scroll listener run the private enable check.
     */
    static void completeScrollAction(BaseListFragment baseListFragment) {
        baseListFragment.updateSwipeRefreshLayoutEnabledState();
    }
}
