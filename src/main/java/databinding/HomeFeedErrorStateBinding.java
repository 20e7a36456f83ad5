/*
 * Gives typed access to the views of the home_feed_error_state layout: a container, a title, a
 * body text and a retry button. It can be inflated on its own, or wrapped around an already
 * inflated subtree through bind, as FragmentHomeFeedBinding.bind does. bind checks the four ids in
 * order and throws on the first absent one, so a returned instance has all child fields non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.homepagefeed.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code home_feed_error_state}
 */
public final class HomeFeedErrorStateBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout, while errorView
   * comes from its own id lookup.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout errorView;

  @androidx.annotation.NonNull
  public final android.widget.TextView errorTitle;

  @androidx.annotation.NonNull
  public final android.widget.TextView errorText;

  @androidx.annotation.NonNull
  public final android.widget.Button retryButton;

  private HomeFeedErrorStateBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout errorView,
      @androidx.annotation.NonNull android.widget.TextView errorTitle,
      @androidx.annotation.NonNull android.widget.TextView errorText,
      @androidx.annotation.NonNull android.widget.Button retryButton) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.errorTitle = errorTitle;
    this.errorText = errorText;
    this.retryButton = retryButton;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static HomeFeedErrorStateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a null parent the layout gets no parent layout parameters; the one-argument overload
   * takes this path.
   */
  @androidx.annotation.NonNull
  public static HomeFeedErrorStateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_feed_error_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static HomeFeedErrorStateBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id is assigned ahead of each lookup so that after a break it identifies the missing view;
    // for example, a layout lacking error_text leaves id at R.id.error_text, and retry_button is
    // never searched.
    missingId: {
      id = R.id.error_view;
      android.widget.LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.error_title;
      android.widget.TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.error_text;
      android.widget.TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      android.widget.Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new HomeFeedErrorStateBinding((android.widget.LinearLayout) rootView, errorView, errorTitle, errorText, retryButton);
    }
    // Turns the numeric id into its resource name so the NullPointerException message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
