/*
 * Gives typed access to the vip_detail_ask_seller_question_holder layout, a LinearLayout root
 * holding one button. inflate creates the layout and bind finds the button, throwing
 * NullPointerException with its resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_detail_ask_seller_question_holder}
 */
public final class VipDetailAskSellerQuestionHolderBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Non-null on any instance, because the private constructor is reached only after bind has found
   * this button.
   */
  @androidx.annotation.NonNull
  public final android.widget.Button askSellerQuestionButton;

  private VipDetailAskSellerQuestionHolderBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.Button askSellerQuestionButton) {
    this.rootView = rootView;
    this.askSellerQuestionButton = askSellerQuestionButton;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no container layout parameters.
   */
  @androidx.annotation.NonNull
  public static VipDetailAskSellerQuestionHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VipDetailAskSellerQuestionHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_detail_ask_seller_question_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipDetailAskSellerQuestionHolderBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // One lookup only: if ask_seller_question_button is absent, id already holds its id at the
    // break.
    missingId: {
      id = R.id.ask_seller_question_button;
      android.widget.Button askSellerQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (askSellerQuestionButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root class throws ClassCastException.
      return new VipDetailAskSellerQuestionHolderBinding((android.widget.LinearLayout) rootView, askSellerQuestionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
