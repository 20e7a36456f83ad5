package ya;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Hooks for applying Glide options and registering Glide components.
 */
@Deprecated
public interface b_2 {
  /**
   * Receives the builder so implementers can set options on it.
   */
  void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

  /**
   * Receives the Glide instance and its Registry so implementers can register components.
   */
  void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
