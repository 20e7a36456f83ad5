package com.ebay.app.common.glide;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module class used for all general configuration of Glide.
 */
public class EcgGlideModule extends AppGlideModule {
    //Keep the cache-size between 50MB and 250MB
    private static final int MIN_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * 250 * 1024 * 1024 = 262,144,000, which still fits in an int.
     */
    private static final int MAX_DISK_CACHE_SIZE = 250 * 1024 * 1024;

    /**
     * Determines the disk cache size in order to keep the current size between the bounds set by MIN_DISK_CACHE_SIZE
     * and MAX_DISK_CACHE_SIZE. This is determined based on the size of the partition where the directory file is stored
     * and a percentage of this size.
     *
     * @param folder the path to the directory stored on the disk
     */
    private static long calculateDiskCacheSize(File folder) {
        // Starting at the maximum means a StatFs failure falls back to 250MB.
        long size = MAX_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(folder.getAbsolutePath());
            long total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            // Example: a 32GB partition gives 1.6GB, which is clamped down to 250MB. A 512MB
            // partition gives about 25.6MB, which is raised to 50MB.
            size = Math.round(total * 0.05); // We can use up to 5% of total disk space
        } catch (IllegalArgumentException e) {
            // Ignore, fall back to the maximum size.
        }
        // Keep cache size between min and max.
        size = Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
        return size;
    }

    @Override
    public void applyOptions(@NonNull final Context context, @NonNull GlideBuilder builder) {
        File cacheLocation = Glide.getPhotoCacheDir(context);
        long diskCacheSize = calculateDiskCacheSize(cacheLocation);
        // The int cast cannot overflow, since the size never exceeds MAX_DISK_CACHE_SIZE.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, (int) diskCacheSize));

        builder.setLogLevel(Log.VERBOSE);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide modules declared in the manifest are not used. Configuration comes from this
        // module only.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

        // Use OkHttpImageLoader to do the actual image loading
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpImageLoader.OkHttpImageLoaderFactory());
    }
}
