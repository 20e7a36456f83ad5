/*
 * Integer identifiers for syi color entries. The textview_ fields come in default, error and focus
 * variants, and the inline_toggle_button fields come as background, border and text.
 */
package com.ebay.app.syi;

public final class R$color {
  public static int button_field_bg = 2131099763;
  
  public static int button_field_text = 2131099764;
  
  public static int framed_border = 2131099895;
  
  public static int inline_toggle_button_bg = 2131099974;
  
  public static int inline_toggle_button_border = 2131099975;
  
  public static int inline_toggle_button_text = 2131099976;
  
  public static int list_selection_radio = 2131100085;
  
  public static int list_selection_text = 2131100086;
  
  public static int soft_validation_indicator_text = 2131101234;
  
  public static int textview_default_color = 2131101327;
  
  public static int textview_error_color = 2131101328;
  
  public static int textview_focus_color = 2131101329;
  
  private R$color() {}
}
