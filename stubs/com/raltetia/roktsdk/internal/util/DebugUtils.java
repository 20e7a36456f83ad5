// Stand-in for the unserved Rokt SDK: written from the first commit's copies that use it (see below).
package com.raltetia.roktsdk.internal.util;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The extra network interceptors the SDK's HTTP client adds after its header interceptor, as
 * AppModule.provideNetworkClient reads them. Written from that caller; the SDK is not
 * served and no file holds its implementation.
 */
public interface DebugUtils {

    List<Interceptor> getNetworkInterceptors();
}
