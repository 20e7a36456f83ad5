/*
 * Provides one eagerly created shared configuration, built from the base type with initialized
 * false and level 100.
 */
package app.config2;

import app.config5.BaseConfig;

public class ConfigSingleton extends BaseConfig {
    private static ConfigSingleton INSTANCE = new ConfigSingleton();

    private ConfigSingleton() {
        initialized = false;
        level = 100;
    }

    public static ConfigSingleton getInstance() {
        return INSTANCE;
    }
}
