package app.vehicle

/**
 * Scope of the checks on vehicle ads (the PPSR report checks are the Ad extensions beside it).
 * AdAttributeChecks runs some of its checks in this scope; no member is called through it, so
 * it declares none.
 */
object VehicleChecks
