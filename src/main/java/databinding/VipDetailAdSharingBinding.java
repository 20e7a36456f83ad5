/*
 * Gives typed access to the vip_detail_ad_sharing layout: four image buttons for sharing under a
 * LinearLayout root. inflate creates the layout and bind resolves the buttons in declaration
 * order, throwing on the first missing one, so a returned binding holds all four. bind sets no
 * listeners on the buttons.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_detail_ad_sharing}
 */
public final class VipDetailAdSharingBinding {
  /**
   * The layout root, private and returned by getRoot.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton facebookShareButton;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton messengerShareButton;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton whatsappShareButton;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton genericShareButton;

  /**
   * Private so that only bind, after its null checks, can create a binding; arguments arrive in
   * the same order bind looks them up.
   */
  private VipDetailAdSharingBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageButton facebookShareButton,
      @androidx.annotation.NonNull android.widget.ImageButton messengerShareButton,
      @androidx.annotation.NonNull android.widget.ImageButton whatsappShareButton,
      @androidx.annotation.NonNull android.widget.ImageButton genericShareButton) {
    this.rootView = rootView;
    this.facebookShareButton = facebookShareButton;
    this.messengerShareButton = messengerShareButton;
    this.whatsappShareButton = whatsappShareButton;
    this.genericShareButton = genericShareButton;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VipDetailAdSharingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds to parent when attachToParent is true; this keeps parent layout
   * parameters on the root while letting bind receive the root itself.
   */
  @androidx.annotation.NonNull
  public static VipDetailAdSharingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_detail_ad_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipDetailAdSharingBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id is assigned just before each search, so a break leaves it on the absent button. Example:
    // a layout with only the first two buttons finds those, breaks with id at
    // R.id.whatsapp_share_button, and never searches for generic_share_button.
    missingId: {
      id = R.id.facebook_share_button;
      android.widget.ImageButton facebookShareButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookShareButton == null) {
        break missingId;
      }

      id = R.id.messenger_share_button;
      android.widget.ImageButton messengerShareButton = ViewBindings.findChildViewById(rootView, id);
      if (messengerShareButton == null) {
        break missingId;
      }

      id = R.id.whatsapp_share_button;
      android.widget.ImageButton whatsappShareButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappShareButton == null) {
        break missingId;
      }

      id = R.id.generic_share_button;
      android.widget.ImageButton genericShareButton = ViewBindings.findChildViewById(rootView, id);
      if (genericShareButton == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root class.
      return new VipDetailAdSharingBinding((android.widget.LinearLayout) rootView, facebookShareButton, messengerShareButton, whatsappShareButton, genericShareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
