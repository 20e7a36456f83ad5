/*
 * Hands five fixed integers to the AddOnsState constructor; nothing else is overridden.
 */
package app.layout.sizes;

public class ImageSpecMedium extends AddOnsState {

  public ImageSpecMedium() {
    super(677, 11, 32, 32, 32);
  }
}
