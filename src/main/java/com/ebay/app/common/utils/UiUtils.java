/*
 * Static view helpers for converting between dp and pixels, hiding the soft keyboard, tinting
 * drawables and backgrounds, rendering HTML text, and showing toasts and snackbars. The
 * blocking-spinner helpers share one container, found by its id in the window's decor view.
 * toggleBlockingProgress adds and shows it on first use, and hideBlockingProgress stops the
 * spinner and then hides the container.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging2.AnalyticsLogger;
import androidx.core.graphics.drawable.DrawableCompat;
import logging.Logger;
import android.widget.Toast;
import com.ebay.app.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.atomic.AtomicInteger;

public class UiUtils {
  private static final String TAG = Logger.makeTag(UiUtils.class);

  private static final AtomicInteger nextId = new AtomicInteger(1);

  /**
   * Truncates. Example at density 2.625: 3 dp gives 7.875, which becomes 7 px.
   */
  public static int dpToPx(int dp, Resources r) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
  }

  /**
   * Truncates. Example at density 2.625: 8 px gives 3.05, which becomes 3 dp.
   */
  public static int pxToDp(int px, Resources r) {
    return (int) (px / r.getDisplayMetrics().density);
  }

  /**
   * Rounds rather than truncates. Example at density 2.625: 3 dp gives 7.875 + 0.5, which becomes
   * 8 px, where dpToPx gives 7.
   */
  public static int dpToPxFromContext(@NonNull Context context, int dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  /**
   * A null view is ignored.
   */
  public static void setVisible(View view, int visibilityFlag) {
    if (view != null) {
      view.setVisibility(visibilityFlag);
    }
  }


  /**
   * With resolveRefs true, attribute references are followed to the final resource. The result is
   * 0 when the attribute does not resolve to a resource.
   */
  public static int resolveThemeResourceId(Context context, int attr) {
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(attr, typedValue, true);
    return typedValue.resourceId;
  }

  /**
   * A resourceId of 0 selects the system default notification sound. Any other id becomes an
   * android.resource URI under this app's package.
   */
  public static Uri getResourceUri(int resourceId) {
    if (resourceId == 0) {
      return Settings.System.DEFAULT_NOTIFICATION_URI;
    } else {
      return Uri.parse("android.resource://" + AppInstance2.getInstance().getPackageName() + "/" + resourceId);
    }
  }

  /**
   * Uses the focused view's window. If no view has focus, nothing is hidden.
   */
  public static void hideKeyboard(Activity activity) {
    if (activity == null) {
      return;
    }
    View view = activity.getCurrentFocus();
    if (view != null) {
      hideKeyboardFromView(activity, view);
    }
  }

  /**
   * Flags go unchanged to hideSoftInputFromWindow; hideKeyboardFromView passes 0.
   */
  public static void hideKeyboardFromWindow(Context context, @NonNull IBinder windowToken, int flags) {
    InputMethodManager inputManager = (InputMethodManager) context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(windowToken, flags);
  }

  public static void hideKeyboardFromView(Context context, @NonNull View view) {
    hideKeyboardWithFlags(context, view, 0);
  }

  public static void hideKeyboardWithFlags(Context context, @NonNull View view, int flags) {
    hideKeyboardFromWindow(context, view.getWindowToken(), flags);
  }

  /**
   * Does nothing if the container was never added to this window.
   */
  public static void hideBlockingProgress(Window window) {
    LinearLayout progressLayout = window.getDecorView().findViewById(R.id.blockingProgressBarContainer);
    if (progressLayout != null) {
      hideProgressBarDelayed(progressLayout);
    }
  }

  /**
   * Null or empty text leaves the view's current text unchanged. LinkMovementMethod makes the
   * rendered links respond to taps.
   */
  public static void setHtmlText(String textString, TextView textView) {
    if (textView != null) {
      if (!TextUtils.isEmpty(textString)) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = Html.fromHtml(textString);
        textView.setText(text);
      }
    }
  }

  public static Snackbar makeSnackbar(View view, String message, int duration) {
    return Snackbar.make(view, message, duration)
        .setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.snackbar_action_text_color));
  }

  /**
   * Looks for an existing container first, so repeated calls reuse a single overlay per window.
   */
  public static void toggleBlockingProgress(Window window, LayoutInflater inflater) {
    LinearLayout linearLayout = window.getDecorView().findViewById(R.id.blockingProgressBarContainer);
    if (linearLayout == null) {
      linearLayout = (LinearLayout) inflater.inflate(R.layout.progress, (ViewGroup) window.getDecorView(), false);
      // Setting a click listener, even null, marks the view clickable, so the full-screen overlay
      // absorbs touches meant for views below it.
      linearLayout.setOnClickListener(null);
      window.addContentView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      showProgressBar(linearLayout, true, true);
    } else {
      // An existing container is shown again, without reapplying colors or disabling; this branch
      // never hides it.
      showProgressBar(linearLayout, false, false);
    }
  }

  public static void showToastResource(int resourceId, int duration) {
    CharSequence ctxt = AppInstance2.getInstance().getResources().getText(resourceId);
    showToast(ctxt, duration);
  }

  /**
   * Shows the toast directly on the main thread; from any other thread it is posted to the main
   * looper.
   */
  public static void showToast(final CharSequence text, final int duration) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      Toast.makeText(AppInstance2.getInstance(), text, duration).show();
    } else {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(AppInstance2.getInstance(), text, duration).show();
        }
      });
    }
  }

  /**
   * mutate() gives this drawable its own state, so the tint does not spread to other users of the
   * same resource. Returns null if the resource cannot be loaded.
   */
  public static Drawable getTintedDrawable(int drawable, int color) {
    Drawable actionImageDrawable = AppInstance2.getInstance().getDrawable(drawable);
    if (actionImageDrawable != null) {
      actionImageDrawable = actionImageDrawable.mutate();
      actionImageDrawable.setTint(AppInstance2.getInstance().getResources().getColor(color));
      actionImageDrawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
    }

    return actionImageDrawable;
  }

  /**
   * Same as getTintedDrawable, but uses a color state list, so the tint can change with the view
   * state.
   */
  public static Drawable getTintedDrawableList(int drawable, int color) {
    Drawable actionImageDrawable = AppInstance2.getInstance().getDrawable(drawable);
    if (actionImageDrawable != null) {
      actionImageDrawable = actionImageDrawable.mutate();
      actionImageDrawable.setTintList(AppInstance2.getInstance().getResources().getColorStateList(color));
      actionImageDrawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
    }

    return actionImageDrawable;
  }

  public static void setBackgroundTint(View view, int color) {
    setBackgroundTintColor(view, AppInstance2.getInstance().getResources().getColor(color));
  }

  /**
   * newDrawable builds a separate copy before tinting. Any exception, such as one from a view with
   * no background, is logged instead of thrown.
   */
  public static void setBackgroundTintColor(View view, int color) {
    try {
      Drawable drawable = view.getBackground();
      Drawable.ConstantState constantState = drawable.getConstantState();
      if (constantState != null) {
        Drawable currentDrawable = constantState.newDrawable(AppInstance2.getInstance().getResources());
        currentDrawable = DrawableCompat.wrap(currentDrawable);
        DrawableCompat.setTint(currentDrawable, color);
        DrawableCompat.setTintMode(currentDrawable, PorterDuff.Mode.SRC_ATOP);
        view.setBackground(currentDrawable);
      }
    } catch (Exception e) {
      AnalyticsLogger.getInstance().logException(e);
    }
  }

  /**
   * Stops the spinner first, then hides the container 200 ms later so the spinner's finishing
   * animation can play.
   */
  private static void hideProgressBarDelayed(final LinearLayout progressLayout) {
    progressLayout.post(() -> {
      SwipeRefreshLayout swipeRefreshLayout = progressLayout.findViewById(R.id.blockingProgressBar);
      swipeRefreshLayout.setRefreshing(false);

      // Once the swipe refresh is finished then hide the progress bar layout
      progressLayout.postDelayed(() -> progressLayout.setVisibility(View.GONE), 200);
    });
  }

  /**
   * When setEnabled is true the swipe gesture is turned off, so the user cannot pull the spinner.
   * Both flags are true only for a newly added container.
   */
  private static void showProgressBar(LinearLayout progressBarLayout, boolean setColorScheme, boolean setEnabled) {
    final SwipeRefreshLayout swipeRefreshLayout = progressBarLayout.findViewById(R.id.blockingProgressBar);

    if (setColorScheme) {
      swipeRefreshLayout.setColorSchemeResources(R.color.primaryDark);
    }

    if (setEnabled) {
      swipeRefreshLayout.setEnabled(false);
    }

    progressBarLayout.setVisibility(View.VISIBLE);
    // Posted to the view's queue, so refreshing starts after the pending layout work.
    progressBarLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
  }
}
