/*
 * bind looks up four child views in turn (checkbox, description, info button, price) and stops at
 * the first one that is missing, naming its resource id in a NullPointerException. The root itself
 * serves as both the container field and the binding's root. inflate builds the zenta_lia layout,
 * adds it to the parent if asked, then runs bind on it, so the same lookups and the same failure
 * apply.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import androidx.viewbinding.ViewBindings;

/**
 * Views of the car background report option on the order screen (layout zenta_lia). Only bind or
 * inflate can build an instance, so every field is non-null once constructed.
 */
public final class ZentaLiaBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final TextView price;

  private ZentaLiaBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull LinearLayout container, @NonNull TextView description,
      @NonNull ImageView infoButton, @NonNull TextView price) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.container = container;
    this.description = description;
    this.infoButton = infoButton;
    this.price = price;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZentaLiaBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    missingId: {
      id = R.id.zentaLiaOptionCheckbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The root is the container itself and needs no lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.zentaLiaOptionDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.zentaLiaOptionInfoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.zentaLiaOptionPrice;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new ZentaLiaBinding((LinearLayout) rootView, checkbox, container, description,
          infoButton, price);
    }
    // id still holds the lookup that broke out, so the message names that view by its full
    // resource name in the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ZentaLiaBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view yet. Adding it afterwards means the view passed to bind is the inflated root and not
    // the parent. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.zenta_lia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
