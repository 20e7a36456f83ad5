/*
 * Starts, or enables and disables, a timer identified by id.
 */
package js.bridge;

public interface TimerController {
   void startTimer(String id);

   void setTimer(String id, boolean enabled);
}
