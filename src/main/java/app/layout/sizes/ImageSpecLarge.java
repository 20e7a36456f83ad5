/*
 * Fixes the five AddOnsState constructor arguments and defines no behavior of its own.
 */
package app.layout.sizes;

public class ImageSpecLarge extends AddOnsState {

  public ImageSpecLarge() {
    super(1229, 12, 32, 32, 32);
  }
}
