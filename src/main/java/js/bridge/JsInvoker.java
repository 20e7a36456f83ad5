/*
 * Takes an event name, a player id and zero to three text values per call, and exposes a
 * TimerController.
 */
package js.bridge;

public interface JsInvoker {
   void callSimple(String event, String id);

   void callWithValue(String event, String id, String value);

   void callWithFour(String event, String id, String first, String second, String third);

   void callWithThree(String event, String id, String first, String second);

   TimerController getTimerController();
}
