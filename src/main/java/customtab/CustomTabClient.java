package customtab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens web pages in a browser custom tab (or any browser when no custom tab is available), in the
 * language of the chosen site locale. Holds its context until released.
 */
public class CustomTabClient {

    private Context context;
    private String locale;

    public CustomTabClient(Context context) {
        this.context = context;
    }

    /** The locale (e.g. "en_AU") whose language the opened pages are asked for. */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /** Opens the url; does nothing once released or for an empty url. */
    public void launchUrl(String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setShowTitle(true).build();
        if (!TextUtils.isEmpty(locale)) {
            Bundle headers = new Bundle();
            headers.putString("Accept-Language", locale.replace('_', '-'));
            customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, headers);
        }
        try {
            customTabsIntent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // no browser on the device
            }
        }
    }

    /** Lets go of the context; later launches do nothing. */
    public void release() {
        context = null;
    }

    /** Same as {@link #release()}. */
    public void dispose() {
        release();
    }

    /** Same as {@link #release()}. */
    public void destroy() {
        release();
    }
}
