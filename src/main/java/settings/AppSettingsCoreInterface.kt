package settings

/**
 * The app settings as the networking core sees them (an endpoint keeps the settings it was built
 * with). No code calls a member through it, so it declares none.
 */
interface AppSettingsCoreInterface
