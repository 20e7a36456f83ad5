/*
 * Holds a ScriptEvaluator, an initially empty list of NamedLevelGroup items, and the current
 * group.
 */
package js.bridge;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistState {
   public final com.longtailvideo.jwplayer.f.ScriptEvaluator controller;
   final List<NamedLevelGroup> items = new ArrayList<>();
   /**
    * Null until assigned; public and reassignable.
    */
   public NamedLevelGroup current;

   public PlaylistState(com.longtailvideo.jwplayer.f.ScriptEvaluator controller) {
      this.controller = controller;
   }
}
