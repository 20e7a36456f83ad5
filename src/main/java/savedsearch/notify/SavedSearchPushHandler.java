/*
 * Turns a saved-search push into one shared notification that lists every title SavedSearchStore
 * holds. handle checks the alertId and looks up the stored query and title for it.
 * buildNotification then reads the push title, records it through SavedSearchStore, and picks the
 * screen to open from how many titles are held. showNotification posts the result. The
 * notification id and the pending-intent request code are both 10000000, so each new push replaces
 * the previous notification instead of adding another.
 */
package savedsearch.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ebay.app.R;
import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.common.utils.SearchParametersMapper;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.srp.ui.views.SrpActivity;
import com.drarotor.au.app.refinesearches.models.SearchParameters;

import java.util.List;

import app.push2.BaseNotificationHandler;

import app.config4.AppConfig;

import app.notification.NotificationChannelIds;

import logging.Logger;

import notification.NotificationFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SavedSearchPushHandler extends BaseNotificationHandler {
    private final String tag = Logger.getTag(SavedSearchPushHandler.class);
    private final SavedSearchStore store;
    private final NotificationFactory idGenerator;

    public SavedSearchPushHandler() {
        this(new SavedSearchStore(), new NotificationFactory());
    }

    public SavedSearchPushHandler(SavedSearchStore ssk, NotificationFactory notificationIdGenerator) {
        store = ssk;
        idGenerator = notificationIdGenerator;
    }

    public void handle(Bundle payloadBundle) {
        String alertId = payloadBundle.getString("alertId");
        if (TextUtils.isEmpty(alertId)) {
            Logger.logError(tag, "Error no alertId included in saved search push, aborting processing");
            return;
        }
        // Query and title come from a different preferences file than the one SavedSearchStore
        // writes, keyed by alertId and by alertId plus "description"; a push for an alert with no
        // query there is logged and dropped.
        SharedPreferences preferences = AppInstance2.getInstance().getSharedPreferences("SavedSearchSharedPrefs", Context.MODE_PRIVATE);
        String searchQuery = preferences.getString(alertId, null);
        String alertTitle = preferences.getString(alertId + "description", null);
        if (searchQuery != null) {
            buildNotification(payloadBundle, alertId, alertTitle, searchQuery);
        } else {
            Logger.logError(tag, "Error retrieving this alert from server. Please confirm this alert is valid for this user");
        }
    }

    @Override
    public String channelType() {
        return new NotificationChannelIds().getSavedSearchChannelId();
    }

    private void buildNotification(Bundle bundle, String alertId, String alertTitle, String searchQuery) {
        Intent intent;
        Context app = AppInstance2.getInstance();
        String jsonSearchTitle = "";
        // AppConfig decides whether the push title is plain text or a JSON object whose "body"
        // field holds it; JSON that fails to parse ends processing before anything is recorded or
        // shown.
        if (AppConfig.getInstance().isPlainTextPushTitle()) {
            jsonSearchTitle = bundle.getString("title");
        } else {
            try {
                JSONTokener jsonTokener = new JSONTokener(bundle.getString("title"));
                JSONObject jsonObject = new JSONObject(jsonTokener);
                jsonSearchTitle = jsonObject.getString("body");
            } catch (Exception e) {
                Logger.logException(tag,"Error parsing json within push or saved search push message", e);
                return;
            }
        }
        // Recording comes before counting, so the new title is in the list. For example, with two
        // titles stored and a new alertId, the list has three entries and the plurals get the new
        // title and 3.
        List<String> listSavedSearch = store.recordAndListSearches(alertId, jsonSearchTitle);
        String title = app.getResources().getQuantityString(R.plurals.savedSearchNotificationTitle, listSavedSearch.size());
        String body = app.getResources().getQuantityString(R.plurals.savedSearchNotificationBody, listSavedSearch.size(), jsonSearchTitle, listSavedSearch.size());
        Class targetActivity;
        Bundle extras = new Bundle();
        extras.putBoolean("fromAlert", true);
        // With exactly one title, the notification opens results for this alert's stored query;
        // with more, it opens the saved-search list, and the extras carry only fromAlert.
        if (listSavedSearch.size() == 1) {
            SearchParameters parameters = new SearchParametersMapper().convert(SearchParametersFactory.getInstance().createSearchParameters(searchQuery, SearchOrigin.SAVED_SEARCH));
            targetActivity = SrpActivity.class;
            extras.putString("SavedSearchId", alertId);
            extras.putString("com.ebay.app.ACTION_BAR_TITLE", alertTitle);
            extras.putBoolean("IS_SAVED_SEARCH", true);
            extras.putParcelable("search-parameters", parameters);
        } else {
            targetActivity = SavedSearchActivity.class;
        }
        intent = NotificationMediatorActivity.createIntentForActivity(app, targetActivity);
        // The target is the last intent in the stack, below its parents, which is why editIntentAt
        // uses getIntentCount() - 1 to attach the extras.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(app).addParentStack(targetActivity).addNextIntent(intent);
        Intent targetInstrumentedIntent = taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1);
        if (targetInstrumentedIntent != null) {
            targetInstrumentedIntent.setAction(Intent.ACTION_VIEW);
            targetInstrumentedIntent.putExtra("args", extras);
            targetInstrumentedIntent.putExtra("PushTypeForTracking", "SavedSearch");
        }
        // FLAG_UPDATE_CURRENT with the fixed request code makes the existing PendingIntent take
        // the newest extras, so a tap follows the latest count.
        PendingIntent contentIntent = taskStackBuilder.getPendingIntent(10000000, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deleteIntent = DismissNotificationsReceiver.createPendingIntent(DismissNotificationsReceiver.NotificationType.SavedSearch);
        showNotification(app, listSavedSearch, title, body, contentIntent, deleteIntent);
    }

    private void showNotification(Context app, List<String> messages, String title, String body, PendingIntent contentIntent, PendingIntent deleteIntent) {
        // The channel is set up only when the base handler allows it, but the builder is given
        // channelType either way.
        if (isChannelAllowed(app)) {
            ensureChannel(channelType());
        }
        NotificationCompat.Builder builder = idGenerator.createBuilder(app);
        // setOnlyAlertOnce keeps later pushes that update the still-visible notification from
        // vibrating or sounding again.
        builder.setSmallIcon(AppConfig.getInstance().getDefaultIconRes())
                .setContentTitle(title).setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS).setSound(UiUtils.getResourceUri(AppConfig.getInstance().getDefaultIndex()))
                .setContentText(body).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_LOW).setOnlyAlertOnce(true)
                .setContentIntent(contentIntent)
                .setColor(AppInstance2.getInstance().getResources().getColor(R.color.notification_accent))
                .setDeleteIntent(deleteIntent)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
        for (String line : messages) {
            bigTextStyle.addLine(line);
        }
        builder.setStyle(bigTextStyle);
        builder.setChannelId(channelType());
        // This is the same id that SavedSearchStore.clearAll cancels.
        idGenerator.getNotificationManager(app).notify(10000000, builder.build());
    }
}
