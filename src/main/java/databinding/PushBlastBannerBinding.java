/*
 * Gives typed access to the push_blast_banner layout: an image, a title, a call-to-action button
 * and a close button under a LinearLayout root. inflate creates the layout, optionally attaches
 * it, and always finishes in bind, which can also wrap a view tree inflated elsewhere. bind
 * resolves the four children in declaration order and throws on the first one missing, so a built
 * binding never holds a null child field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code push_blast_banner}
 */
public final class PushBlastBannerBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView thumbnail;

  @androidx.annotation.NonNull
  public final android.widget.TextView title;

  @androidx.annotation.NonNull
  public final android.widget.Button ctaButton;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton closeButton;

  private PushBlastBannerBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageView thumbnail,
      @androidx.annotation.NonNull android.widget.TextView title,
      @androidx.annotation.NonNull android.widget.Button ctaButton,
      @androidx.annotation.NonNull android.widget.ImageButton closeButton) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.title = title;
    this.ctaButton = ctaButton;
    this.closeButton = closeButton;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container; use the
   * three-argument form when those matter.
   */
  @androidx.annotation.NonNull
  public static PushBlastBannerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PushBlastBannerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.push_blast_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PushBlastBannerBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // A missing child jumps out of the labeled block with id still set to its id; the block
    // returns only when all four lookups succeed. Example: with no close_button view, thumbnail,
    // title and cta_button are found, then id is R.id.close_button at the break.
    missingId: {
      id = R.id.thumbnail;
      android.widget.ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cta_button;
      android.widget.Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      android.widget.ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if bind is given a root of
      // another type.
      return new PushBlastBannerBinding((android.widget.LinearLayout) rootView, thumbnail, title, ctaButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
