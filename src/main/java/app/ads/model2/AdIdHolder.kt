/*
 * Wraps one nullable ad id string in an immutable holder.
 */
package app.ads.model2

class AdIdHolder(val adId: String?)
