/*
 * Supplies five fixed integers to AddOnsState's constructor and adds nothing further.
 */
package app.layout.sizes;

public class ImageSpecXLarge extends AddOnsState {

  public ImageSpecXLarge() {
    super(821, 12, 32, 32, 32);
  }
}
