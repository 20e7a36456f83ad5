/*
 * Binds the fragment_add_photos view tree to typed fields: inflate builds the tree and hands it to
 * bind, which finds the six required child views by id and passes them with the root to the
 * private constructor. A missing view fails at binding time rather than at first use, so every
 * public field is non-null for the binding's lifetime.
 */
package com.ebay.app.syi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.syi.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_add_photos}
 */
public final class FragmentAddPhotosBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @androidx.annotation.NonNull
  public final android.widget.TextView photosTitle;

  @androidx.annotation.NonNull
  public final android.widget.TextView photosSubtitle;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout addPhotosEmpty;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView addPhotosRecycler;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressBar;

  private FragmentAddPhotosBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
      @androidx.annotation.NonNull android.widget.TextView photosTitle,
      @androidx.annotation.NonNull android.widget.TextView photosSubtitle,
      @androidx.annotation.NonNull android.widget.LinearLayout addPhotosEmpty,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView addPhotosRecycler,
      @androidx.annotation.NonNull android.widget.ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.photosTitle = photosTitle;
    this.photosSubtitle = photosSubtitle;
    this.addPhotosEmpty = addPhotosEmpty;
    this.addPhotosRecycler = addPhotosRecycler;
    this.progressBar = progressBar;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: no parent, not attached.
   */
  @androidx.annotation.NonNull
  public static FragmentAddPhotosBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentAddPhotosBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the root gets layout params from parent while
    // adding stays under this method's control; with attachToParent true the parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentAddPhotosBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labelled block leaves id
    // naming the first view not found, in the order toolbar to progressBar.
    missingId: {
      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.photos_title;
      android.widget.TextView photosTitle = ViewBindings.findChildViewById(rootView, id);
      if (photosTitle == null) {
        break missingId;
      }

      id = R.id.photos_subtitle;
      android.widget.TextView photosSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (photosSubtitle == null) {
        break missingId;
      }

      id = R.id.add_photos_empty;
      android.widget.LinearLayout addPhotosEmpty = ViewBindings.findChildViewById(rootView, id);
      if (addPhotosEmpty == null) {
        break missingId;
      }

      id = R.id.add_photos_recycler;
      androidx.recyclerview.widget.RecyclerView addPhotosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (addPhotosRecycler == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new FragmentAddPhotosBinding((android.widget.LinearLayout) rootView, toolbar, photosTitle, photosSubtitle, addPhotosEmpty, addPhotosRecycler, progressBar);
    }
    // Example: if add_photos_recycler is absent, id still holds R.id.add_photos_recycler, its
    // resource name is resolved and the message becomes 'Missing required view with ID: ' followed
    // by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
