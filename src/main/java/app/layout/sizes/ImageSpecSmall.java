/*
 * Calls the AddOnsState constructor with five fixed integers and adds no members.
 */
package app.layout.sizes;

public class ImageSpecSmall extends AddOnsState {

  public ImageSpecSmall() {
    super(509,11,32,32,32);
  }
}
