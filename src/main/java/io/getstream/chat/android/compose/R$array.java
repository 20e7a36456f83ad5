/*
 * Holds identifiers for two array resources as reassignable static integer fields.
 */
package io.getstream.chat.android.compose;

public final class R$array {

  public static int exo_controls_playback_speeds = 0x7f030011;

  public static int stream_compose_avatar_gradient_colors = 0x7f030018;

  private R$array() {
  }
}
