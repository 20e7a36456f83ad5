/*
 * Binds a LinearLayout root that holds a user-profile stats view and a user-profile tags view.
 * bind looks up the stats view first and the tags view second. It returns the holder only when
 * both are present; otherwise it throws an exception naming the first missing id.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.ratings.views.UserProfileStatsView;
import com.ebay.app.ratings.views.UserProfileTagsView;

import androidx.viewbinding.ViewBindings;

public final class UserProfileStatsTagsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UserProfileStatsView userProfileStatsView;

  @NonNull
  public final UserProfileTagsView userProfileTagsView;

  private UserProfileStatsTagsBinding(@NonNull LinearLayout rootView,
      @NonNull UserProfileStatsView userProfileStatsView,
      @NonNull UserProfileTagsView userProfileTagsView) {
    this.rootView = rootView;
    this.userProfileStatsView = userProfileStatsView;
    this.userProfileTagsView = userProfileTagsView;
  }

  /**
   * Accepts an already inflated tree. The two children are found by id anywhere below the root,
   * and the root is cast only after both resolve.
   */
  @NonNull
  public static UserProfileStatsTagsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.user_profile_stats_view;
      UserProfileStatsView userProfileStatsView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileStatsView == null) {
        break missingId;
      }

      id = R.id.user_profile_tags_view;
      UserProfileTagsView userProfileTagsView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileTagsView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException rather than with the
      // missing-view exception.
      return new UserProfileStatsTagsBinding((LinearLayout) rootView, userProfileStatsView,
          userProfileTagsView);
    }
    // Reached only through a break, with id holding whichever of the two lookups returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
