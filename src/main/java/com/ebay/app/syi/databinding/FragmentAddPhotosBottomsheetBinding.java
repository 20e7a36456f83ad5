/*
 * Gives typed access to the views of the fragment_add_photos_bottomsheet layout: three buttons and
 * three text views under a LinearLayout root. Either inflate overload ends in bind, which looks
 * each view up by id, aborts on the first one absent and otherwise constructs the binding, so a
 * built instance never holds a null view.
 */
package com.ebay.app.syi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.syi.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_add_photos_bottomsheet}
 */
public final class FragmentAddPhotosBottomsheetBinding {
  /**
   * Root of the tree; reached through getRoot.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button closeButton;

  @androidx.annotation.NonNull
  public final android.widget.Button cameraButton;

  @androidx.annotation.NonNull
  public final android.widget.Button galleryButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView botAddPhotoCancel;

  @androidx.annotation.NonNull
  public final android.widget.TextView botAddPhotoTakePhoto;

  @androidx.annotation.NonNull
  public final android.widget.TextView botAddPhotoAddFromGallery;

  private FragmentAddPhotosBottomsheetBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.Button closeButton,
      @androidx.annotation.NonNull android.widget.Button cameraButton,
      @androidx.annotation.NonNull android.widget.Button galleryButton,
      @androidx.annotation.NonNull android.widget.TextView botAddPhotoCancel,
      @androidx.annotation.NonNull android.widget.TextView botAddPhotoTakePhoto,
      @androidx.annotation.NonNull android.widget.TextView botAddPhotoAddFromGallery) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
    this.botAddPhotoCancel = botAddPhotoCancel;
    this.botAddPhotoTakePhoto = botAddPhotoTakePhoto;
    this.botAddPhotoAddFromGallery = botAddPhotoAddFromGallery;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent; the result is not attached to anything.
   */
  @androidx.annotation.NonNull
  public static FragmentAddPhotosBottomsheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentAddPhotosBottomsheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps parent's layout params on the
    // root while letting the flag decide attachment; a null parent with attachToParent true throws
    // when addView runs.
    View root = inflater.inflate(R.layout.fragment_add_photos_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentAddPhotosBottomsheetBinding bind(@androidx.annotation.NonNull View rootView) {
    // id is declared outside the labelled block so its last value survives a break and can name
    // the missing view.
    int id;
    missingId: {
      // Lookups run in field order from close_button to bot_add_photo_add_from_gallery; if both
      // close_button and camera_button were missing, only close_button would be reported.
      id = R.id.close_button;
      android.widget.Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.camera_button;
      android.widget.Button cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.gallery_button;
      android.widget.Button galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.bot_add_photo_cancel;
      android.widget.TextView botAddPhotoCancel = ViewBindings.findChildViewById(rootView, id);
      if (botAddPhotoCancel == null) {
        break missingId;
      }

      id = R.id.bot_add_photo_take_photo;
      android.widget.TextView botAddPhotoTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (botAddPhotoTakePhoto == null) {
        break missingId;
      }

      id = R.id.bot_add_photo_add_from_gallery;
      android.widget.TextView botAddPhotoAddFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (botAddPhotoAddFromGallery == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentAddPhotosBottomsheetBinding((android.widget.LinearLayout) rootView, closeButton, cameraButton, galleryButton, botAddPhotoCancel, botAddPhotoTakePhoto, botAddPhotoAddFromGallery);
    }
    // The numeric id is turned into its resource name so the NullPointerException message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
