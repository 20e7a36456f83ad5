/*
 * Holds two RoundedImageViews, the image and plus views, under a ConstraintLayout root. inflate
 * builds the tree from the user profile image layout, adds it to a parent only on request, and
 * passes it to bind. bind looks up both views by id, image first, and casts the root last.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;
import com.ebay.app.common.views.RoundedImageView;

import androidx.viewbinding.ViewBindings;

public final class UserProfileImageViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView userProfileImageViewImage;

  @NonNull
  public final RoundedImageView userProfileImageViewPlus;

  private UserProfileImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView userProfileImageViewImage,
      @NonNull RoundedImageView userProfileImageViewPlus) {
    this.rootView = rootView;
    this.userProfileImageViewImage = userProfileImageViewImage;
    this.userProfileImageViewPlus = userProfileImageViewPlus;
  }

  /**
   * Inflates without attaching, so parent only supplies layout parameters and may be null. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static UserProfileImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_profile_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both children are missing, the exception names the image view, since it is looked up first.
   */
  @NonNull
  public static UserProfileImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.user_profile_image_view_image;
      RoundedImageView userProfileImageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImageViewImage == null) {
        break missingId;
      }

      id = R.id.user_profile_image_view_plus;
      RoundedImageView userProfileImageViewPlus = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImageViewPlus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a root of another type throws ClassCastException
      // here, after both lookups have succeeded.
      return new UserProfileImageViewBinding((ConstraintLayout) rootView,
          userProfileImageViewImage, userProfileImageViewPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
