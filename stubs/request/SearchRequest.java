// Stand-in for the unserved search-ads (AFS) request of an ad SDK: there is no ad server here, so the
// query is only kept for the context's process, the way the app hands it over at start.
package request;

import android.content.Context;

public class SearchRequest {
    private static String lastQuery;
    private final Context context;

    public SearchRequest(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Records the query for the next search-ads request; blank queries are ignored. */
    public void search(String query) {
        if (query == null || query.trim().isEmpty()) return;
        synchronized (SearchRequest.class) { lastQuery = query.trim(); }
    }

    public static synchronized String getLastQuery() { return lastQuery; }
}
