/*
 * Holds the ID of the one raw resource, anim_lottie_success.
 */
package com.velderex.uicomponents;

public final class R$raw {
    public static int anim_lottie_success = 2132017152;

    private R$raw() {
    }
}
