/*
 * Wraps one url string whose type, unlike AdIdHolder's id, is non-null.
 */
package app.ads.model2

class AdUrlHolder(val url: String)
