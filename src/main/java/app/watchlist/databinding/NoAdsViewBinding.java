/*
 * View-binding holder for a layout whose root is a LinearLayout holding two TextViews and an
 * ImageView. bind looks up each child by id and builds the holder only when all three are found.
 * If any lookup fails, it throws an exception that names the first missing id.
 */
package app.watchlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ebay.app.domain.watchlist.R;

public final class NoAdsViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noAdsDescription;

  @NonNull
  public final ImageView noAdsImage;

  @NonNull
  public final TextView noAdsTitle;

  private NoAdsViewBinding(@NonNull LinearLayout rootView, @NonNull TextView noAdsDescription,
      @NonNull ImageView noAdsImage, @NonNull TextView noAdsTitle) {
    this.rootView = rootView;
    this.noAdsDescription = noAdsDescription;
    this.noAdsImage = noAdsImage;
    this.noAdsTitle = noAdsTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The labeled block lets any failed lookup break out while id still holds the resource that was
   * not found, and getResourceName turns that id into a readable name for the message. A child
   * with a matching id but the wrong type, or a root that is not a LinearLayout, fails with
   * ClassCastException instead.
   */
  @NonNull
  public static NoAdsViewBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.noAdsDescription;
      TextView noAdsDescription = (TextView) ViewBindings.findChildViewById(view, id);
      if (noAdsDescription == null) {
        break missingId;
      }

      id = R.id.noAdsImage;
      ImageView noAdsImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (noAdsImage == null) {
        break missingId;
      }

      id = R.id.noAdsTitle;
      TextView noAdsTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (noAdsTitle == null) {
        break missingId;
      }

      return new NoAdsViewBinding((LinearLayout) view, noAdsDescription, noAdsImage, noAdsTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
