/*
 * Keeps one shared SessionDeepLinkSource in a static field that setInstance replaces; passing null
 * clears it. Each object holds the Source it was constructed with.
 */
package com.ebay.app.sponsoredAd.googleAd.utils;

public class SessionDeepLinkSource {
  private static SessionDeepLinkSource instance;
  
  private Source source;
  
  public SessionDeepLinkSource(Source paramSource) {
    this.source = paramSource;
  }
  
  public static void setInstance(SessionDeepLinkSource paramSessionDeepLinkSource) {
    instance = paramSessionDeepLinkSource;
  }
  
  public enum Source {
    AD_WORDS, UNKNOWN
  }
}
