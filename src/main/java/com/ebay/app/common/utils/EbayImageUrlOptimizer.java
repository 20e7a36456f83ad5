/*
 * Rewrites a hosted image URL so it requests the listed size closest to the display width.
 * optimizeUrl checks the URL against three host tests and takes the larger of width and minimum
 * height. It looks that width up in a static cache filled by findClosestSize, then puts the chosen
 * size code into the URL, either through ImageUrlBuilder or by swapping the thumbnail token. The
 * host and thumbnail patterns are compiled on first use and kept per instance.
 */
package com.ebay.app.common.utils;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Optimizes the resolution of hosted image URLs depending on the size of the display area
 */
public class EbayImageUrlOptimizer {

    private final List<ImageSize2> sizes;
    private Pattern hostPattern;
    private Pattern thumbnailPattern;

    /**
     * Default size table with one shared instance, ordered by ascending width; each entry pairs a
     * size code with square dimensions.
     */
    private static class ZoomImageOptions extends ArrayList<ImageSize2> {

        private static ZoomImageOptions INSTANCE = new ZoomImageOptions();

        private ZoomImageOptions() {

            add(new ImageSize2(14, 64, 64));
            add(new ImageSize2(0, 96, 96));
            add(new ImageSize2(26, 140, 140));
            add(new ImageSize2(2, 200, 200));
            add(new ImageSize2(62, 225, 225));
            add(new ImageSize2(35, 300, 300));
            add(new ImageSize2(1, 400, 400));
            add(new ImageSize2(12, 500, 500));
            add(new ImageSize2(58, 640, 640));
            add(new ImageSize2(59, 960, 960));
            add(new ImageSize2(45, 1200, 1200));
            add(new ImageSize2(57, 1600, 1600));
        }

        public static ZoomImageOptions get() {
            return INSTANCE;
        }
    }

    static class ImageSize2 {
        private final int code;
        private final int width;
        private final int height;

        ImageSize2(int code, int width, int height) {
            this.code = code;
            this.width = width;
            this.height = height;
        }

        int getCode() {
            return code;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * Keyed by requested width and shared by all instances; every read and write below is
     * synchronized on the array itself.
     */
    private static final SparseArray<ImageSize2> sizeCache = new SparseArray<>();

    public EbayImageUrlOptimizer() {
        this(ZoomImageOptions.get());
    }

    /**
     * Scans every size and returns the one with the smallest weighted distance; returns null when
     * the list is empty.
     */
    private ImageSize2 findClosestSize(Integer requestedSize) {
        ImageSize2 closestSize = null;
        int previousDist = Integer.MAX_VALUE;

        for (ImageSize2 size : sizes) {
            int width = size.getWidth();

            // Sizes narrower than requested count ten times their gap, so a larger image is
            // preferred: for 210, width 200 scores 100 and 225 scores 15, so 225 wins.
            int currentDist = width - requestedSize;
            if (currentDist < 0) {
                currentDist = currentDist * -10;
            }

            // Strict comparison keeps the earlier entry on ties.
            if (currentDist < previousDist) {
                previousDist = currentDist;
                closestSize = size;
            }
        }

        return closestSize;
    }

    @NonNull
    private String replaceThumbnailSize(@NonNull String url, int size) {
        if (thumbnailPattern == null) {
            thumbnailPattern = Pattern.compile("(t_\\$_[\\w-]+)");
        }

        Matcher matcher = thumbnailPattern.matcher(url);

        if (matcher.find()) {
            String thumbToken = matcher.group();

            // Tokens containing "s-l" are left untouched; otherwise every occurrence of the
            // matched token is replaced with t_$_ followed by the code.
            if (!thumbToken.contains("s-l")) {
                return url.replace(thumbToken, "t_$_" + size);
            }
        }

        return url;
    }

    @NonNull
    private String rewriteUrlSize(@NonNull String url, int size) {
        ImageUrlBuilder imageUrl = new ImageUrlBuilder(url);
        return imageUrl.getImageVariantUrl(size);
    }

    private static String getHostRegex() {
        return AppSettings.getInstance().getEndpoint().getWhiteListedImageUrl();
    }

    private Pattern getHostPattern() {
        if (this.hostPattern == null) {
            this.hostPattern = Pattern.compile(getHostRegex());
        }
        return hostPattern;
    }

    public static boolean isThumbnailHostUrl(String url) {
        return (url.contains(".cloudinary.") || url.contains(".classifieds.example") || url.contains(".images.example")) && url.contains("$");
    }

    /**
     * Uses the configured host string as a plain substring here, while getHostPattern compiles the
     * same string as a regex.
     */
    public static boolean isConfiguredHostImageUrl(String url) {
        return url.contains(getHostRegex()) && url.contains("$");
    }

    /**
     * Replaces the size in a supported image URL with the closest available size.
     *
     * @param imageUrl    The image URL to be processed
     * @param widthArea   The image width that needs to be optimized
     * @param minPxHeight The minimum image height
     * @return The updated image URL.
     */
    @NonNull
    public String optimizeUrl(@NonNull String imageUrl, int widthArea, int minPxHeight) {
        // A URL that only matches the host pattern still fills the cache but is returned
        // unchanged, because neither rewrite branch below applies to it.
        if (isConfiguredHostImageUrl(imageUrl) || isThumbnailHostUrl(imageUrl) || matchesHostPattern(imageUrl)) {
            // The larger value drives the size; width 150 with minimum height 300 looks up 300.
            int newWidth = widthArea >= minPxHeight ? widthArea : minPxHeight;

            ImageSize2 newSize;
            synchronized (sizeCache) {
                int index = sizeCache.indexOfKey(newWidth);
                if (index < 0) {
                    sizeCache.put(newWidth, findClosestSize(newWidth));
                }
                newSize = sizeCache.get(newWidth);
            }

            // The configured-host rewrite takes precedence when both host tests pass.
            if (EbayImageUrlOptimizer.isConfiguredHostImageUrl(imageUrl)) {
                return rewriteUrlSize(imageUrl, newSize.getCode());
            } else if (EbayImageUrlOptimizer.isThumbnailHostUrl(imageUrl)) {
                return replaceThumbnailSize(imageUrl, newSize.getCode());
            }
        }

        return imageUrl;
    }


    boolean matchesHostPattern(String url) {
        Pattern test = getHostPattern();
        Matcher matcher = test.matcher(url);
        return matcher.find();
    }

    /**
     * Lets callers supply their own size table; the list is kept by reference.
     */
    EbayImageUrlOptimizer(List<ImageSize2> sizeOptions) {
        sizes = sizeOptions;
    }
}
