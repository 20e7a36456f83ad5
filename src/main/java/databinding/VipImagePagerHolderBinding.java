/*
 * Gives typed access to the single image view of the vip_image_pager_holder layout, whose root is
 * a FrameLayout. inflate creates the layout and passes the root to bind. bind finds
 * vip_detail_image by id and throws NullPointerException naming that id when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_image_pager_holder}
 */
public final class VipImagePagerHolderBinding {
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView vipDetailImage;

  private VipImagePagerHolderBinding(
      @androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageView vipDetailImage) {
    this.rootView = rootView;
    this.vipDetailImage = vipDetailImage;
  }

  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VipImagePagerHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VipImagePagerHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call. When attachToParent is true, the root is
    // added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vip_image_pager_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipImagePagerHolderBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vip_detail_image;
      android.widget.ImageView vipDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (vipDetailImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, and getRoot returns it typed as
      // such.
      return new VipImagePagerHolderBinding((android.widget.FrameLayout) rootView, vipDetailImage);
    }
    // Only reached after the break above, so id is always R.id.vip_detail_image here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
