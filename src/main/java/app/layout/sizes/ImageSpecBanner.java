/*
 * Supplies five fixed integers to the UserPhoneVerification constructor and adds nothing else.
 */
package app.layout.sizes;

public class ImageSpecBanner extends UserPhoneVerification {

  public ImageSpecBanner() {
    super(701, 13, 32, 32, 32);
  }
}
