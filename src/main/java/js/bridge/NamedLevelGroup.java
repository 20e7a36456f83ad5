/*
 * Holds a name, a selected flag and an array of levels in final fields.
 */
package js.bridge;

public final class NamedLevelGroup {
   public final String name;
   public final com.longtailvideo.jwplayer.j.a.c_2[] levels;
   public final boolean selected;

   /**
    * Package-private; levels comes last as varargs, so callers can list levels directly.
    */
   NamedLevelGroup(String name, boolean selected, com.longtailvideo.jwplayer.j.a.c_2... levels) {
      this.name = name;
      this.levels = levels;
      this.selected = selected;
   }
}
