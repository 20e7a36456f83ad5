package ya;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * An abstract class to extend to allow customization of any Glide functionality for applications.
 */
public abstract class a_2 extends c_2 {

  /**
   * Returns true unless a subclass overrides it.
   */
  public boolean isManifestParsingEnabled() {
    return true;
  }

  /**
   * Subclasses override this to change the GlideBuilder; by default the builder is left untouched.
   */
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    // Default to doing nothing.
  }
}
