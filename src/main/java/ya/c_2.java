package ya;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base class that lets a module register components with Glide.
 */
public abstract class c_2 {

  /**
   * Does nothing by default, so subclasses only override it when they register components.
   */
  public void registerComponents(
      @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    // Default empty impl.
  }
}
