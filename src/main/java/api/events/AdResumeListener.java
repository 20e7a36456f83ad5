/*
 * Receives each AdResumeEvent through onAdResume; typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.AdResumeEvent;
import app.event.PlayerEvent2;

public interface AdResumeListener extends PlayerEvent2 {
    void onAdResume(AdResumeEvent event);
}
