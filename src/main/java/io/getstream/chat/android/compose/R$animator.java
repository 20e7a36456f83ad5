/*
 * Holds integer identifiers for animator resources as public static fields, so callers can refer
 * to each resource by a named constant. Every value starts with 0x7f02 and increases in
 * declaration order. As in the other holders, the fields are not final and can be reassigned by
 * any code that reaches them, which changes what later reads return.
 */
package io.getstream.chat.android.compose;

public final class R$animator {

  public static int design_appbar_state_list_animator = 0x7f020000;

  public static int design_fab_hide_motion_spec = 0x7f020001;

  public static int design_fab_show_motion_spec = 0x7f020002;

  public static int fragment_close_enter = 0x7f020003;

  public static int fragment_close_exit = 0x7f020004;

  public static int fragment_fade_enter = 0x7f020005;

  public static int fragment_fade_exit = 0x7f020006;

  public static int fragment_open_enter = 0x7f020007;

  public static int fragment_open_exit = 0x7f020008;

  /**
   * Values jump from 0x7f020008 to 0x7f02001e here and then rise by exactly one through
   * 0x7f020036, so an identifier must be read from its field, not derived from a neighbour.
   */
  public static int m3_appbar_state_list_animator = 0x7f02001e;

  public static int m3_btn_elevated_btn_state_list_anim = 0x7f02001f;

  public static int m3_btn_state_list_anim = 0x7f020020;

  public static int m3_card_elevated_state_list_anim = 0x7f020021;

  public static int m3_card_state_list_anim = 0x7f020022;

  public static int m3_chip_state_list_anim = 0x7f020023;

  public static int m3_elevated_chip_state_list_anim = 0x7f020024;

  public static int m3_extended_fab_change_size_collapse_motion_spec = 0x7f020025;

  public static int m3_extended_fab_change_size_expand_motion_spec = 0x7f020026;

  public static int m3_extended_fab_hide_motion_spec = 0x7f020027;

  public static int m3_extended_fab_show_motion_spec = 0x7f020028;

  public static int m3_extended_fab_state_list_animator = 0x7f020029;

  public static int mtrl_btn_state_list_anim = 0x7f02002a;

  public static int mtrl_btn_unelevated_state_list_anim = 0x7f02002b;

  public static int mtrl_card_state_list_anim = 0x7f02002c;

  public static int mtrl_chip_state_list_anim = 0x7f02002d;

  public static int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02002e;

  public static int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02002f;

  public static int mtrl_extended_fab_hide_motion_spec = 0x7f020030;

  public static int mtrl_extended_fab_show_motion_spec = 0x7f020031;

  public static int mtrl_extended_fab_state_list_animator = 0x7f020032;

  public static int mtrl_fab_hide_motion_spec = 0x7f020033;

  public static int mtrl_fab_show_motion_spec = 0x7f020034;

  public static int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020035;

  public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f020036;

  /**
   * Private so no other class can create an instance; access goes through the static fields alone.
   */
  private R$animator() {
  }
}
