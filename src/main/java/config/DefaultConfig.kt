package config

/**
 * Network-level defaults registered in the Koin graph by app.di2.NetworkModule; no member is read
 * by any code.
 */
class DefaultConfig
