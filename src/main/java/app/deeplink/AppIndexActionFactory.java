/*
 * Thin wrapper that builds Google App Indexing Actions, so callers can supply their own factory.
 */
package app.deeplink;

import android.net.Uri;

import com.google.android.gms.appindexing.Action;

public class AppIndexActionFactory {
    public Action createAction(String type, String name, Uri webLink, Uri mobileLink) {
        return Action.newAction(type, name, webLink, mobileLink);
    }
}
