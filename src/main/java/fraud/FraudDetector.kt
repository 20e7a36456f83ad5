package fraud

/**
 * Collects the device-risk data sent with payments.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
interface FraudDetector
