/*
 * Holds integer identifiers for animation resources, one public static field per resource, so
 * callers can name a resource by constant instead of by raw number. Every value starts with 0x7f01
 * and grows in declaration order, but not always by one. The fields are not final, so any code
 * that can reach them can reassign one, and each read returns whatever the field holds at that
 * moment.
 */
package io.getstream.chat.android.compose;

public final class R$anim {

  public static int abc_fade_in = 0x7f010000;

  public static int abc_fade_out = 0x7f010001;

  public static int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static int abc_popup_enter = 0x7f010003;

  public static int abc_popup_exit = 0x7f010004;

  public static int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static int abc_slide_in_bottom = 0x7f010006;

  public static int abc_slide_in_top = 0x7f010007;

  public static int abc_slide_out_bottom = 0x7f010008;

  public static int abc_slide_out_top = 0x7f010009;

  public static int abc_tooltip_enter = 0x7f01000a;

  public static int abc_tooltip_exit = 0x7f01000b;

  /**
   * The sequence jumps here from 0x7f01000b to 0x7f010019, so an identifier cannot be assumed
   * contiguous with its neighbour or computed from it; always read the field itself.
   */
  public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010019;

  public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001a;

  public static int btn_checkbox_to_checked_icon_null_animation = 0x7f01001b;

  public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001c;

  public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001d;

  public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001e;

  public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001f;

  public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010020;

  public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010021;

  public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010022;

  public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010023;

  public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010024;

  public static int design_bottom_sheet_slide_in = 0x7f010025;

  public static int design_bottom_sheet_slide_out = 0x7f010026;

  public static int design_snackbar_in = 0x7f010027;

  public static int design_snackbar_out = 0x7f010028;

  /**
   * Another jump, from 0x7f010028 to 0x7f01002e, and one more follows at the next field, from
   * 0x7f01002e to 0x7f010031.
   */
  public static int fragment_fast_out_extra_slow_in = 0x7f01002e;

  public static int linear_indeterminate_line1_head_interpolator = 0x7f010031;

  public static int linear_indeterminate_line1_tail_interpolator = 0x7f010032;

  public static int linear_indeterminate_line2_head_interpolator = 0x7f010033;

  public static int linear_indeterminate_line2_tail_interpolator = 0x7f010034;

  public static int m3_bottom_sheet_slide_in = 0x7f010035;

  public static int m3_bottom_sheet_slide_out = 0x7f010036;

  public static int m3_motion_fade_enter = 0x7f010037;

  public static int m3_motion_fade_exit = 0x7f010038;

  public static int m3_side_sheet_enter_from_left = 0x7f010039;

  public static int m3_side_sheet_enter_from_right = 0x7f01003a;

  public static int m3_side_sheet_exit_to_left = 0x7f01003b;

  public static int m3_side_sheet_exit_to_right = 0x7f01003c;

  public static int mtrl_bottom_sheet_slide_in = 0x7f01003d;

  public static int mtrl_bottom_sheet_slide_out = 0x7f01003e;

  public static int mtrl_card_lowers_interpolator = 0x7f01003f;

  /**
   * Private so no other class can create an instance; the class only carries static fields, read
   * as R$anim followed by the field name.
   */
  private R$anim() {
  }
}
