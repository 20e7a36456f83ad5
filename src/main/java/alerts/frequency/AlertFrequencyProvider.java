/*
 * Supplies frequency names and matching lengths for a given alert query URI.
 */
package alerts.frequency;

import android.content.Context;

public interface AlertFrequencyProvider {

    String[] getFrequencyNames(String queryUri, Context context);

    String[] getFrequencyLengths(String queryUri, Context context);
}
