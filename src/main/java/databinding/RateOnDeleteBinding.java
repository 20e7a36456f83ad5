/*
 * Gives typed access to the rate_on_delete_activity layout, whose FrameLayout root holds twelve
 * named views: three containers, a close button, an image, four texts, a list, an action button
 * and a progress bar. inflate builds the layout and hands its root to bind, and bind can also wrap
 * a tree inflated elsewhere. bind resolves the twelve ids in a fixed order and fails on the first
 * missing one, so a returned binding has every child field set and non-null. The fields are final,
 * so a binding refers to the same views for its lifetime.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velderex.config.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code rate_on_delete_activity}
 */
public final class RateOnDeleteBinding {
  /**
   * The layout root itself, kept private and exposed by getRoot; rootLayout below comes from its
   * own id lookup.
   */
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rootLayout;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton closeButton;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout contentLayout;

  @androidx.annotation.NonNull
  public final android.widget.ImageView adImage;

  @androidx.annotation.NonNull
  public final android.widget.TextView adTitle;

  @androidx.annotation.NonNull
  public final android.widget.TextView adPrice;

  @androidx.annotation.NonNull
  public final android.widget.TextView selectBuyerHint;

  /**
   * bind sets no adapter or layout manager on this list; it only finds and type-checks it.
   */
  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView potentialBuyersList;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout completionLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView ratedMessage;

  @androidx.annotation.NonNull
  public final android.widget.Button actionButton;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * Private, so every instance passes through bind and its null checks; the parameter order
   * matches the field order and the argument order in bind.
   */
  private RateOnDeleteBinding(
      @androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout rootLayout,
      @androidx.annotation.NonNull android.widget.ImageButton closeButton,
      @androidx.annotation.NonNull android.widget.LinearLayout contentLayout,
      @androidx.annotation.NonNull android.widget.ImageView adImage,
      @androidx.annotation.NonNull android.widget.TextView adTitle,
      @androidx.annotation.NonNull android.widget.TextView adPrice,
      @androidx.annotation.NonNull android.widget.TextView selectBuyerHint,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView potentialBuyersList,
      @androidx.annotation.NonNull android.widget.LinearLayout completionLayout,
      @androidx.annotation.NonNull android.widget.TextView ratedMessage,
      @androidx.annotation.NonNull android.widget.Button actionButton,
      @androidx.annotation.NonNull android.widget.ProgressBar progressBar) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.adImage = adImage;
    this.adTitle = adTitle;
    this.adPrice = adPrice;
    this.selectBuyerHint = selectBuyerHint;
    this.potentialBuyersList = potentialBuyersList;
    this.completionLayout = completionLayout;
    this.ratedMessage = ratedMessage;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
  }

  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RateOnDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false to the inflater and calls addView itself, so bind always receives
   * the layout root rather than the parent; attachToParent true therefore needs a non-null parent.
   */
  @androidx.annotation.NonNull
  public static RateOnDeleteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rate_on_delete_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RateOnDeleteBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // All twelve lookups share one failure path: id is updated before each search, so a break
    // leaves it on the absent view. Example: if ad_price is missing, root_layout through ad_title
    // are found, id is R.id.ad_price at the break, and the six lookups after it are never tried,
    // so only the first missing id is reported.
    missingId: {
      id = R.id.root_layout;
      android.widget.LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      android.widget.ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      android.widget.LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ad_image;
      android.widget.ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_title;
      android.widget.TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.ad_price;
      android.widget.TextView adPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.select_buyer_hint;
      android.widget.TextView selectBuyerHint = ViewBindings.findChildViewById(rootView, id);
      if (selectBuyerHint == null) {
        break missingId;
      }

      id = R.id.potential_buyers_list;
      androidx.recyclerview.widget.RecyclerView potentialBuyersList = ViewBindings.findChildViewById(rootView, id);
      if (potentialBuyersList == null) {
        break missingId;
      }

      id = R.id.completion_layout;
      android.widget.LinearLayout completionLayout = ViewBindings.findChildViewById(rootView, id);
      if (completionLayout == null) {
        break missingId;
      }

      id = R.id.rated_message;
      android.widget.TextView ratedMessage = ViewBindings.findChildViewById(rootView, id);
      if (ratedMessage == null) {
        break missingId;
      }

      id = R.id.action_button;
      android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast throws ClassCastException otherwise, and only
      // after all child lookups have passed.
      return new RateOnDeleteBinding((android.widget.FrameLayout) rootView, rootLayout, closeButton, contentLayout, adImage, adTitle, adPrice, selectBuyerHint, potentialBuyersList, completionLayout, ratedMessage, actionButton, progressBar);
    }
    // Builds the message from the resource name of the id left by the break, then throws
    // NullPointerException instead of returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
