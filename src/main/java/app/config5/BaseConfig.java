/*
 * Holds an enabled flag, an initialized flag and a level, starting as false, false and -1, and
 * hands out a WatchlistActionsIntentFactory as its ActivityLauncher, while getDefault asks
 * AppConfig for its instance.
 */
package app.config5;

import app.config4.AppConfig;
import app.navigation2.ActivityLauncher;
import app.watchlist.WatchlistActionsIntentFactory;

public class BaseConfig {
    private static BaseConfig defaultInstance = new BaseConfig();
    protected boolean enabled = false;
    protected boolean initialized = false;
    protected int level = -1;

    public static BaseConfig getDefault() {
        return AppConfig.getInstance().getDnAuthManager();
    }

    public ActivityLauncher createProvider()
    {
        return new WatchlistActionsIntentFactory();
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

}
