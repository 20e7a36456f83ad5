/*
 * Lists the two carousel kinds, autos and default.
 */
package com.ebay.app.carousel.config;

public enum CarouselType {
    AUTOS,
    DEFAULT,
}
