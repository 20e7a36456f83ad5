/*
 * Binds fragment_photo_details to typed fields for its toolbar, image view and edit and done
 * buttons. Inflation always passes through bind, which resolves the four views by id before the
 * private constructor stores them, so callers of inflate or bind either get a fully populated
 * binding or an exception naming the missing view.
 */
package com.ebay.app.syi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.syi.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_photo_details}
 */
public final class FragmentPhotoDetailsBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @androidx.annotation.NonNull
  public final android.widget.ImageView photoDetailsImage;

  @androidx.annotation.NonNull
  public final android.widget.Button editButton;

  @androidx.annotation.NonNull
  public final android.widget.Button doneButton;

  private FragmentPhotoDetailsBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
      @androidx.annotation.NonNull android.widget.ImageView photoDetailsImage,
      @androidx.annotation.NonNull android.widget.Button editButton,
      @androidx.annotation.NonNull android.widget.Button doneButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.photoDetailsImage = photoDetailsImage;
    this.editButton = editButton;
    this.doneButton = doneButton;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate with a null parent and no attachment.
   */
  @androidx.annotation.NonNull
  public static FragmentPhotoDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentPhotoDetailsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from parent's layout params;
    // attaching is then done by addView only when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentPhotoDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and falls through to the error path with id
    // set to the view just searched for.
    missingId: {
      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.photo_details_image;
      android.widget.ImageView photoDetailsImage = ViewBindings.findChildViewById(rootView, id);
      if (photoDetailsImage == null) {
        break missingId;
      }

      id = R.id.edit_button;
      android.widget.Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      android.widget.Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; another root type causes ClassCastException here.
      return new FragmentPhotoDetailsBinding((android.widget.LinearLayout) rootView, toolbar, photoDetailsImage, editButton, doneButton);
    }
    // For example, with done_button absent the checks stop at the fourth lookup and the exception
    // reports done_button's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
