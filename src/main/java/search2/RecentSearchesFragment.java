/*
 * Shows the recent-search list held by the AdPictureManager singleton as rows under a fixed first
 * child of a container, and routes row taps and keyboard hiding to the host activity. The list is
 * redrawn on resume and whenever the manager reports updates, for which the fragment is subscribed
 * from onResume until onPause. Deleting one row or clearing all removes the searches through the
 * manager with a 3500 ms duration. Either path also offers an Undo snackbar that calls undoDelete
 * and refreshes.
 */
package search2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.KeyboardHideListener;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.recentSearch.models.RecentSearch;

import recentsearch.AdPictureManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecentSearchesFragment extends BaseFragment implements AdPictureManager.RecentSearchListener {

  private KeyboardHideListener host;
  private LinearLayout container;
  private ViewGroup rootView;
  private boolean dismissEnabled = true;
  private SearchSelectedListener listener;
  private boolean loaded = false;
  /**
   * Hides the keyboard on any touch of the root view and returns false so the touch is not
   * consumed.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      if (dismissEnabled) notifyHostDismissed();
      return false;
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both casts throw ClassCastException unless the host activity implements
    // SearchSelectedListener and KeyboardHideListener.
    listener = (SearchSelectedListener)getActivity();
    host = (KeyboardHideListener)getActivity();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    rootView = (ViewGroup)inflater.inflate(R.layout.search_fragment, container, false);
    rootView.setOnTouchListener(touchListener);
    this.container = (LinearLayout)rootView.findViewById(R.id.recent_search_container);

    Button clearAll = (Button)rootView.findViewById(R.id.recent_search_clear_all);
    clearAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        notifyHostDismissed();
        // Takes every current search for deletion, then renders an empty list, which hides the
        // container.
        removeSearches(AdPictureManager.getInstance().getRecentSearches(), 3500L);
        renderRecentSearches(new ArrayList<RecentSearch>());
      }
    });
    if (loaded) {
      renderRecentSearches(AdPictureManager.getInstance().getRecentSearches());
    }
    return rootView;
  }

  @Override public void onDestroy() {
    listener = null;
    host = null;
    if (rootView != null) {
      rootView.setOnTouchListener(null);
    }
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    // Drops the row views along with the view hierarchy; onCreateView finds a fresh container.
    container.removeAllViews();
    container = null;
    super.onDestroyView();
  }

  @Override public void onPause() {
    super.onPause();
    // Unsubscribing here pairs with addListener in onResume, so updates only arrive while the
    // fragment is resumed.
    AdPictureManager.getInstance().removeListener(this);

  }

  @Override public void onResume() {
    super.onResume();
    if (!loaded) {
      // Draws the current list at once, then subscribes for later changes.
      AdPictureManager.getInstance().refresh(false);
      renderRecentSearches(AdPictureManager.getInstance().getRecentSearches());
      AdPictureManager.getInstance().addListener(this);
    }
  }

  @Override public void onRecentSearchSelected(RecentSearch selectedSearch) {
  }

  @Override public void onRecentSearchesUpdated(final List<RecentSearch> searches) {
    // Rendering goes through runOnUiThread, so the views are touched there rather than on the
    // caller's thread.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        renderRecentSearches(searches);
      }
    });
  }

  @Override public void onRecentSearchRemoved(RecentSearch removedSearch, int position) {

  }

  private void bindRow(final View view, final RecentSearch search) {
    TextView titleTV = (TextView)view.findViewById(R.id.title);
    titleTV.setText(search.getDisplayName());

    TextView subTitleTV = (TextView)view.findViewById(R.id.subTitle);
    TextView subTitleSuffixTV = (TextView)view.findViewById(R.id.subTitleSuffix);
    // With a keyword, the subtitle shows the category and location joined by ' - ', with the
    // category resolved via resolveSiteLocale. A location count of 3 adds the suffix '(3)', while
    // a count of 1 or less clears it.
    if (search.hasKeyword()) {
      subTitleTV.setText(String.format("%s - %s",
          AppFormatUtils.resolveSiteLocale(search.getSearchParameters().getCategoryId(),
              search.getCategoryName()), search.getLocationName()));
      if (search.getLocationCount() > 1) {
        subTitleSuffixTV.setText(String.format("(%d)", search.getLocationCount()));
      } else {
        subTitleSuffixTV.setText("");
      }

    } else {
      subTitleTV.setText(search.getLocationName());
    }
    ImageView dismissIV = (ImageView)view.findViewById(R.id.dismiss);
    dismissIV.setOnClickListener(new View.OnClickListener() {

      // The dismiss listener holds the row only weakly, so once the row is collected the click
      // does nothing.
      WeakReference<View> viewRef = new WeakReference<>(view);

      @Override public void onClick(View v) {
        View theView = viewRef.get();
        if (theView != null) {
          notifyHostDismissed();
          container.removeView(theView);

          // Delete only this view, then delete the actually recent search
          ArrayList<RecentSearch> recentSearches = new ArrayList<>();
          recentSearches.add(search);
          removeSearches(recentSearches, 3500L);

          if (container.getChildCount() == 1) {
            // Only the header row is left, so hide the container.
            container.setVisibility(View.GONE);
          }
        }
      }
    });
    // Row taps pass the search parameters to the host; listener is null after onDestroy, so taps
    // are ignored then.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null)
          listener.onSearchSelected(search.getSearchParameters());
      }
    });
  }

  /**
   * The snackbar is shown before the manager deletes, and every caller here passes 3500 ms.
   */
  private void removeSearches(List<RecentSearch> searches, long duration) {
    showUndoSnackbar(searches);
    AdPictureManager.getInstance().deleteRecentSearches(searches, duration);
  }

  private void notifyHostDismissed() {
    if (host != null) {
      host.hideKeyboard();
    }
  }

  private boolean isRecentSearchEnabled() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppInstance2.getInstance());
    // Recent searches show unless the default preferences store false under EnableRecentSearch.
    return prefs.getBoolean("EnableRecentSearch", true);
  }

  private void renderRecentSearches(final List<RecentSearch> searches) {
    // A null list, an empty list or a disabled setting each hide the container without touching
    // its rows.
    if (searches == null || searches.isEmpty() || !isRecentSearchEnabled()) {
      container.setVisibility(View.GONE);
    } else {
      container.setVisibility(View.VISIBLE);
      // Keeps the first child and clears the rest before the rows are rebuilt, e.g. with 4
      // children it removes 3 starting at index 1.
      container.removeViews(1, container.getChildCount() - 1);
      for (int i = 0, numOfSearches = searches.size(); i < numOfSearches; i++) {
        RecentSearch search = searches.get(i);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.search_recent_search_row, container, false);
        bindRow(view, search);
        container.addView(view);
      }
    }
  }

  private void showUndoSnackbar(final List<RecentSearch> searches) {
    // The message uses the plural form for the search count, which is also passed as its format
    // argument.
    mSnackbar = UiUtils.makeSnackbar(rootView, getResources().getQuantityString(R.plurals.DeleteRecentSearchSnackbar, searches.size(), searches.size())
        , 0)
        .p0(getString(R.string.Undo), new View.OnClickListener() {
          // Undo asks the manager to reverse the deletion, then calls refresh(false).
          @Override public void onClick(View v) {
            AdPictureManager manager = AdPictureManager.getInstance();
            manager.undoDelete();
            manager.refresh(false);
          }
        });
    mSnackbar.X();
  }

  /**
   * Implemented by the host activity, which receives the parameters of a tapped row.
   */
  public interface SearchSelectedListener {
    void onSearchSelected(SearchParameters searchParameters);
  }
}
