/*
 * Passes its own fixed set of five integers to UserPhoneVerification, with no other behavior.
 */
package app.layout.sizes;

public class ImageSpecHeader extends UserPhoneVerification {

  public ImageSpecHeader() {
    super(1373, 14, 32, 32, 32);
  }
}
