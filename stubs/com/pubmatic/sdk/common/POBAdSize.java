// Stand-in for the unserved PubMatic OpenWrap SDK: an ad size (width x height in dp).
package com.pubmatic.sdk.common;

public class POBAdSize {
    private final int width;
    private final int height;

    public POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getAdWidth() {
        return width;
    }

    public int getAdHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof POBAdSize && ((POBAdSize) o).width == width && ((POBAdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
