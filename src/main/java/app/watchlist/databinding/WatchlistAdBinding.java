/*
 * Binding holder for a watchlist ad row whose root is a FrameLayout. The caller must pass a view
 * that is already inflated. bind passes the root and seventeen child ids, one at a time and in a
 * fixed order, to o5.a_2.a, and treats a null result as a missing view. The first miss ends the
 * lookups and produces an exception that names that id. When all seventeen are found, the holder
 * is built, and the root is also exposed as rootContainer.
 */
package app.watchlist.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ebay.app.domain.watchlist.R;
import com.velderex.uicomponents.views.AdFeatureBulletPoints;
import com.velderex.uicomponents.views.AdPriceView;
import com.velderex.uicomponents.views.FeatureBannerAdHolder;

public final class WatchlistAdBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView activationOverlay;

  /**
   * Same object as rootView. bind casts the root itself instead of looking up an id, so this field
   * never needs a child with its own id.
   */
  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Guidelines are views too, so this one must be present and found like the others, or bind
   * fails.
   */
  @NonNull
  public final Guideline centerVerticalGuideline;

  @NonNull
  public final FrameLayout dateAndArrowHolder;

  @NonNull
  public final Button findSimilarItems;

  @NonNull
  public final TextView watchlistAdAttributes;

  @NonNull
  public final TextView watchlistAdCity;

  @NonNull
  public final AdFeatureBulletPoints watchlistAdFeatureBulletPoints;

  @NonNull
  public final ConstraintLayout watchlistAdHolderContainer;

  @NonNull
  public final ImageView watchlistAdImage;

  @NonNull
  public final AdPriceView watchlistAdPriceMainView;

  @NonNull
  public final ImageView watchlistAdShare;

  @NonNull
  public final TextView watchlistAdTitle;

  @NonNull
  public final TextView watchlistAdTypeLabel;

  @NonNull
  public final TextView watchlistAdUnavailable;

  @NonNull
  public final FeatureBannerAdHolder watchlistFeatureBanner;

  @NonNull
  public final TextView watchlistPostDate;

  @NonNull
  public final ImageView watchlistTopAdArrow;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private WatchlistAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView activationOverlay,
      @NonNull FrameLayout rootContainer, @NonNull Guideline centerVerticalGuideline,
      @NonNull FrameLayout dateAndArrowHolder, @NonNull Button findSimilarItems,
      @NonNull TextView watchlistAdAttributes, @NonNull TextView watchlistAdCity,
      @NonNull AdFeatureBulletPoints watchlistAdFeatureBulletPoints,
      @NonNull ConstraintLayout watchlistAdHolderContainer, @NonNull ImageView watchlistAdImage,
      @NonNull AdPriceView watchlistAdPriceMainView, @NonNull ImageView watchlistAdShare,
      @NonNull TextView watchlistAdTitle, @NonNull TextView watchlistAdTypeLabel,
      @NonNull TextView watchlistAdUnavailable,
      @NonNull FeatureBannerAdHolder watchlistFeatureBanner, @NonNull TextView watchlistPostDate,
      @NonNull ImageView watchlistTopAdArrow) {
    this.rootView = rootView;
    this.activationOverlay = activationOverlay;
    this.rootContainer = rootContainer;
    this.centerVerticalGuideline = centerVerticalGuideline;
    this.dateAndArrowHolder = dateAndArrowHolder;
    this.findSimilarItems = findSimilarItems;
    this.watchlistAdAttributes = watchlistAdAttributes;
    this.watchlistAdCity = watchlistAdCity;
    this.watchlistAdFeatureBulletPoints = watchlistAdFeatureBulletPoints;
    this.watchlistAdHolderContainer = watchlistAdHolderContainer;
    this.watchlistAdImage = watchlistAdImage;
    this.watchlistAdPriceMainView = watchlistAdPriceMainView;
    this.watchlistAdShare = watchlistAdShare;
    this.watchlistAdTitle = watchlistAdTitle;
    this.watchlistAdTypeLabel = watchlistAdTypeLabel;
    this.watchlistAdUnavailable = watchlistAdUnavailable;
    this.watchlistFeatureBanner = watchlistFeatureBanner;
    this.watchlistPostDate = watchlistPostDate;
    this.watchlistTopAdArrow = watchlistTopAdArrow;
  }

  @NonNull
  public static WatchlistAdBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so a break leaves id naming exactly the child that
    // failed; reordering the assignment after the lookup would report the wrong resource.
    int id;
    missingId: {
      id = R.id.activationOverlay;
      ImageView activationOverlay = (ImageView) o5.a_2.a(rootView, id);
      if (activationOverlay == null) {
        break missingId;
      }

      // This cast of the root runs only after activationOverlay is found. A root that is not a
      // FrameLayout then throws ClassCastException here, while a missing activationOverlay still
      // produces the missing-id error first.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.center_vertical_guideline;
      Guideline centerVerticalGuideline = (Guideline) o5.a_2.a(rootView, id);
      if (centerVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.dateAndArrowHolder;
      FrameLayout dateAndArrowHolder = (FrameLayout) o5.a_2.a(rootView, id);
      if (dateAndArrowHolder == null) {
        break missingId;
      }

      id = R.id.findSimilarItems;
      Button findSimilarItems = (Button) o5.a_2.a(rootView, id);
      if (findSimilarItems == null) {
        break missingId;
      }

      id = R.id.watchlistAdAttributes;
      TextView watchlistAdAttributes = (TextView) o5.a_2.a(rootView, id);
      if (watchlistAdAttributes == null) {
        break missingId;
      }

      id = R.id.watchlistAdCity;
      TextView watchlistAdCity = (TextView) o5.a_2.a(rootView, id);
      if (watchlistAdCity == null) {
        break missingId;
      }

      id = R.id.watchlistAdFeatureBulletPoints;
      // Custom view types are cast the same way as platform widgets; a view with this id but
      // another class throws ClassCastException rather than the missing-id error.
      AdFeatureBulletPoints watchlistAdFeatureBulletPoints =
          (AdFeatureBulletPoints) o5.a_2.a(rootView, id);
      if (watchlistAdFeatureBulletPoints == null) {
        break missingId;
      }

      id = R.id.watchlistAdHolderContainer;
      ConstraintLayout watchlistAdHolderContainer = (ConstraintLayout) o5.a_2.a(rootView, id);
      if (watchlistAdHolderContainer == null) {
        break missingId;
      }

      id = R.id.watchlistAdImage;
      ImageView watchlistAdImage = (ImageView) o5.a_2.a(rootView, id);
      if (watchlistAdImage == null) {
        break missingId;
      }

      id = R.id.watchlistAdPriceMainView;
      AdPriceView watchlistAdPriceMainView = (AdPriceView) o5.a_2.a(rootView, id);
      if (watchlistAdPriceMainView == null) {
        break missingId;
      }

      id = R.id.watchlistAdShare;
      ImageView watchlistAdShare = (ImageView) o5.a_2.a(rootView, id);
      if (watchlistAdShare == null) {
        break missingId;
      }

      id = R.id.watchlistAdTitle;
      TextView watchlistAdTitle = (TextView) o5.a_2.a(rootView, id);
      if (watchlistAdTitle == null) {
        break missingId;
      }

      id = R.id.watchlistAdTypeLabel;
      TextView watchlistAdTypeLabel = (TextView) o5.a_2.a(rootView, id);
      if (watchlistAdTypeLabel == null) {
        break missingId;
      }

      id = R.id.watchlistAdUnavailable;
      TextView watchlistAdUnavailable = (TextView) o5.a_2.a(rootView, id);
      if (watchlistAdUnavailable == null) {
        break missingId;
      }

      // The resource name here uses underscores while the field is camel case; the lookup key is
      // the R constant, so the two names need not match.
      id = R.id.watchlist_feature_banner;
      FeatureBannerAdHolder watchlistFeatureBanner = (FeatureBannerAdHolder) o5.a_2.a(rootView, id);
      if (watchlistFeatureBanner == null) {
        break missingId;
      }

      id = R.id.watchlistPostDate;
      TextView watchlistPostDate = (TextView) o5.a_2.a(rootView, id);
      if (watchlistPostDate == null) {
        break missingId;
      }

      id = R.id.watchlistTopAdArrow;
      ImageView watchlistTopAdArrow = (ImageView) o5.a_2.a(rootView, id);
      if (watchlistTopAdArrow == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The argument order must match
      // the constructor's parameter list exactly, because several adjacent parameters share a type
      // such as TextView or ImageView, and a swap would still compile while wiring the wrong
      // views.
      return new WatchlistAdBinding((FrameLayout) rootView, activationOverlay, rootContainer,
          centerVerticalGuideline, dateAndArrowHolder, findSimilarItems, watchlistAdAttributes,
          watchlistAdCity, watchlistAdFeatureBulletPoints, watchlistAdHolderContainer,
          watchlistAdImage, watchlistAdPriceMainView, watchlistAdShare, watchlistAdTitle,
          watchlistAdTypeLabel, watchlistAdUnavailable, watchlistFeatureBanner, watchlistPostDate,
          watchlistTopAdArrow);
    }
    // Example: if watchlistAdCity is missing, id was last set to R.id.watchlistAdCity.
    // getResourceName then returns its full package:type/name string, which becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
