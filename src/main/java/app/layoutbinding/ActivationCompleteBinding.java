/*
 * Holds typed references to the required views of the activation-complete screen. inflate builds
 * the tree from R.layout.new_activation_fragment_complete and hands it to bind. bind looks up each
 * child id in turn and either constructs the holder or throws, naming the first id it could not
 * find. No other state is kept.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;
import androidx.viewbinding.ViewBindings;

public final class ActivationCompleteBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLetsGo;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Same object as rootView, reached through a second cast in bind.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvRegist;

  private ActivationCompleteBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLetsGo,
      @NonNull ImageView ivBg, @NonNull ImageView ivClose, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout layout, @NonNull TextView tvRegist) {
    this.rootView = rootView;
    this.btnLetsGo = btnLetsGo;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.layout = layout;
    this.tvRegist = tvRegist;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationCompleteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    // Every failed lookup breaks out of this block with id still set to that view's id, and only a
    // full set of finds reaches the return.
    missingId: {
      id = R.id.btn_lets_go;
      Button btnLetsGo = ViewBindings.findChildViewById(rootView, id);
      if (btnLetsGo == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // This cast runs before tv_regist is looked up, so a root that is not a ConstraintLayout
      // throws ClassCastException even if tv_regist is present.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_regist;
      TextView tvRegist = ViewBindings.findChildViewById(rootView, id);
      if (tvRegist == null) {
        break missingId;
      }

      return new ActivationCompleteBinding((ConstraintLayout) rootView, btnLetsGo, ivBg, ivClose,
          ivLogo, layout, tvRegist);
    }
    // getResourceName returns the full "package:id/entry" form. A missing close icon, for example,
    // yields "Missing required view with ID: <package>:id/iv_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivationCompleteBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params, and the inflater then
    // returns the new root itself rather than the parent.
    View root = inflater.inflate(R.layout.new_activation_fragment_complete, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
