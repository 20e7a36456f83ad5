// Stand-in for the unserved Rokt SDK: written from the first commit's copies that use it (see below).
package com.raltetia.roktsdk.internal.api;

/**
 * The Retrofit service interface that NetworkModuleBuilder creates and NetworkModule and
 * DaggerAppComponent hand out. The SDK is not served and no file holds this interface; none of
 * those files calls a member of it, so it has none (written from those lines).
 */
public interface RoktAPI {
}
