/*
 * Starts a step-up challenge screen for the given data and closes challenge screens again through
 * a broadcast. startChallenge checks the shared finished flag and two string fields of the step-up
 * data. It then either calls launchActivity, or calls finishActivities followed by j1_2.d() and
 * j1_2.e(). launchActivity maps the code from configure() to an HTML or native challenge activity
 * and starts it from the application context, which it keeps in contextRef for finishActivities.
 * The static cursor and phase counters are rewritten at each step as sums of their values and
 * constants, kept below 128.
 */
package cardinal.stepup;

import android.content.Context;
import android.content.Intent;

import com.solretix.util.j1_2;
import com.solretix.util.setTransitionVisibility;
import com.solretix.shared.cs.userinterfaces.ChallengeHTMLView;
import com.solretix.shared.cs.userinterfaces.ChallengeNativeView;
import com.solretix.shared.userinterfaces.UiCustomization;

import java.lang.ref.WeakReference;

import errors.ChallengeException;
import errors.ChallengeTimeoutException;

public class ChallengeLauncher {
    /**
     * Weak reference to the application context. It is set by launchActivity, read by
     * finishActivities, and stays null until a launch has happened.
     */
    private static WeakReference<Context> contextRef = null;
    private static int cursor = 0;
    private static int phase = 1;
    /**
     * Set true by finishActivities. Once it is true, startChallenge skips both the launch and the
     * teardown.
     */
    public static boolean finished = false;

    /**
     * Reaches launchActivity only when CardinalConfigurationParameters() is neither "Y" nor "N"
     * (ignoring case) and onCReqSuccess() equals "N". A "Y" or "N" value instead leads to
     * finishActivities and the two j1_2 calls.
     */
    public static void startChallenge(setTransitionVisibility stepUpData, Context context, UiCustomization uiCustomization) {
        // cursor and phase are scrambled counters whose parity picks some branches
        int current = phase;
        int xor = current ^ 0x61;
        int carry = -(-((current & 0x61) << 1));
        // The bit expression equals current + 0x61. With phase at its initial 1, xor is 96, carry
        // is 2 and next is 98, which is even, so the else branch runs.
        int next = ((xor | carry) << 1) - (carry ^ xor);
        cursor = next % 128;
        launch: {
            if (next % 2 != 0) {
                int state = j1_2.i;
                boolean wasFinished = finished;
                int trap = 79 / 0;
                if (wasFinished) {
                    break launch;
                }
            } else {
                int state = j1_2.i;
                if (finished) {
                    break launch;
                }
            }
            int counter = phase;
            // (counter & 0x41) + (counter | 0x41) equals counter + 0x41, and the modulo keeps it
            // below 128.
            cursor = ((counter & 0x41) + (counter | 0x41)) % 128;
            if (!stepUpData.CardinalConfigurationParameters().equalsIgnoreCase("Y")) {
                int checkCounter = phase;
                cursor = (((checkCounter | 0x58) << 1) - (checkCounter ^ 0x58) - 1) % 128;
                // A value of "N" fails this test and joins the "Y" case further down, skipping the
                // launch.
                if (!stepUpData.CardinalConfigurationParameters().equalsIgnoreCase("N")) {
                    if (!stepUpData.onCReqSuccess().equalsIgnoreCase("N")) {
                        new ChallengeException("101",
                                new StringBuilder().append(stepUpData.CardinalConfigurationParameters()).append(" : ")
                                .toString());
                        throw null;
                    }
                    int before = cursor;
                    int mixed = before ^ 0x61;
                    int doubled = (before & 0x61 | mixed) << 1;
                    int negated = -mixed;
                    phase = ((doubled ^ negated) + ((doubled & negated) << 1)) % 128;
                    launchActivity(context, stepUpData, uiCustomization);
                    int after = phase;
                    int low = after ^ 3;
                    int lowCarry = (after & 3) << 1;
                    int result = (low & lowCarry) + (lowCarry | low);
                    cursor = result % 128;
                    if (result % 2 != 0) {
                        int trap = 66 / 0;
                    }
                    return;
                }
            }
            new ChallengeTimeoutException(stepUpData.setChallengeTimeout(), stepUpData.CardinalConfigurationParameters());
            // Sets finished before the j1_2 calls, so later startChallenge calls leave through the
            // label break.
            finishActivities();
            j1_2.d();
            j1_2.e();
            throw null;
        }
        // Reached only when finished was already set on entry.
        int tail = phase + 109;
        cursor = tail % 128;
        if (tail % 2 != 0) {
            throw null;
        }
    }

    /**
     * Stores the application context weakly first, because the intent is later started from
     * contextRef rather than from the passed context.
     */
    public static void launchActivity(Context context, setTransitionVisibility stepUpData, UiCustomization uiCustomization) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        String challengeType = stepUpData.configure();
        // 0 opens the HTML view, 1 to 4 the native view, anything else none
        int viewType;
        // The switch compares hashCode first. For a two-character code that is 31 times the first
        // char plus the second, e.g. "01" gives 48*31+49 = 1537. The equals check then rejects
        // other strings with the same hash.
        switch (challengeType.hashCode()) {
            case 1537:
                if (challengeType.equals("01")) {
                    int counter = cursor;
                    int both = counter & 0x15;
                    int either = (counter | 0x15) & ~both;
                    int carry = -(-(both << 1));
                    phase = (((either | carry) << 1) - (either ^ carry)) % 128;
                    viewType = 3;
                    break;
                }
                viewType = -1;
                break;
            case 1538:
                if (challengeType.equals("02")) {
                    int counter = cursor;
                    int next = ((counter ^ 0x37) + ((counter & 0x37) << 1)) % 128;
                    phase = next;
                    int both = next & 0x39;
                    cursor = (((next | 0x39) & ~both) - ~-(-(both << 1)) - 1) % 128;
                    viewType = 1;
                    break;
                }
                viewType = -1;
                break;
            case 1539:
                if (challengeType.equals("03")) {
                    int counter = phase;
                    int sum = ((counter ^ 0x65 | counter & 0x65) << 1) - (~counter & 0x65 | counter & ~0x65);
                    int next = sum % 128;
                    cursor = next;
                    // For "03", the parity of phase + 0x65 picks between two native view types.
                    viewType = sum % 2 != 0 ? 4 : 2;
                    int both = next & 9;
                    int carry = -(-(next ^ 9 | both));
                    phase = (((both | carry) << 1) - (carry ^ both)) % 128;
                    break;
                }
                viewType = -1;
                break;
            case 1540:
                if (challengeType.equals("04")) {
                    int counter = cursor;
                    int xor = counter ^ 0xd;
                    int sum = ((counter & 0xd | xor) << 1) - xor;
                    phase = sum % 128;
                    // For "04", an even sum gives 5, which matches neither view branch below, so
                    // no intent is built. An odd sum gives the native view.
                    if (sum % 2 == 0) {
                        viewType = 5;
                        break;
                    }
                    viewType = 4;
                    break;
                }
                viewType = -1;
                break;
            case 1541:
                if (challengeType.equals("05")) {
                    int counter = cursor;
                    int both = counter & 0x4d;
                    int either = -(-(counter | 0x4d));
                    phase = ((both & either) + (either | both)) % 128;
                    viewType = 0;
                    break;
                }
                viewType = -1;
                break;
            default:
                viewType = -1;
                break;
        }
        Intent intent;
        if (viewType != 0) {
            if (viewType != 1 && viewType != 2 && viewType != 3 && viewType != 4) {
                intent = null;
            } else {
                intent = new Intent(context.getApplicationContext(), ChallengeNativeView.class);
                int counter = cursor;
                int both = counter & 0x31;
                phase = (((counter ^ 0x31 | both) << 1) - ((counter | 0x31) & ~both)) % 128;
            }
        } else {
            intent = new Intent(context.getApplicationContext(), ChallengeHTMLView.class);
            phase = (cursor + 25) % 128;
        }
        if (intent != null) {
            int counter = cursor;
            int both = counter & 3;
            int doubled = (counter ^ 3 | both) << 1;
            int negated = -((counter | 3) & ~both);
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            phase = sum % 128;
            if (sum % 2 == 0) {
                // Both branches attach the same two extras, under the keys "StepUpData" and
                // "UiCustomization", before starting the activity.
                intent.putExtra("StepUpData", stepUpData);
                intent.putExtra("UiCustomization", uiCustomization);
                intent.addFlags(268435456).addFlags(67108864);
                contextRef.get().startActivity(intent);
                throw null;
            }
            intent.putExtra("StepUpData", stepUpData);
            intent.putExtra("UiCustomization", uiCustomization);
            intent.addFlags(268435456).addFlags(67108864);
            contextRef.get().startActivity(intent);
            cursor = (phase + 91) % 128;
        }
        int tail = phase + 68;
        cursor = (~tail + (tail << 1)) % 128;
    }

    /**
     * Sends the "finish_activity" broadcast from the stored context to any receivers registered
     * for that action. It sets finished before sending, so a later startChallenge neither launches
     * nor tears down. If no launch has stored a context, the broadcast is skipped.
     */
    public static void finishActivities() {
        int counter = cursor;
        int sum = (counter & ~0x29 | ~counter & 0x29) - ~-(-((counter & 0x29) << 1)) - 1;
        phase = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        if (contextRef != null) {
            Intent localIntent = new Intent("finish_activity");
            finished = true;
            contextRef.get().sendBroadcast(localIntent);
            int current = phase;
            int both = current & 9;
            int either = (current | 9) & ~both;
            int carry = -(-(both << 1));
            cursor = ((either & carry) + (either | carry)) % 128;
        }
        int last = cursor;
        phase = ((last & 0x47) + (last | 0x47)) % 128;
    }
}
