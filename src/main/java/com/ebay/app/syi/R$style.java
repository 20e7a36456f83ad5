/*
 * Integer identifiers for syi styles and themes. Most sit under the Falcon_ prefix for form
 * controls and photo sheets, and the rest are date picker, dialog, radio button and theme styles.
 */
package com.ebay.app.syi;

public final class R$style {
  public static int AppTheme_Slide = 2132148411;
  
  public static int BraintreeDropInCustomTheme = 2132148714;
  
  public static int DatePickerDialogStyle = 2132148734;
  
  public static int DatePickerNegativeButtonStyle = 2132148735;
  
  public static int DatePickerPositiveButtonStyle = 2132148736;
  
  public static int Falcon_ButtonField = 2132148781;
  
  public static int Falcon_Dropdown_Text = 2132148782;
  
  public static int Falcon_InlineSelectionField_Button = 2132148783;
  
  public static int Falcon_Photos_BottomSheet = 2132148784;
  
  /**
   * Falcon_Photos_BottomSheetDialog and Falcon_Photos_BottomSheet_Dialog differ only by an
   * underscore and hold different values, so pick by the exact name.
   */
  public static int Falcon_Photos_BottomSheetDialog = 2132148787;
  
  public static int Falcon_Photos_BottomSheet_Dialog = 2132148785;
  
  public static int Falcon_Photos_BottomSheet_Row = 2132148786;
  
  public static int Falcon_Photos_Description_Text = 2132148788;
  
  public static int Falcon_Switch = 2132148789;
  
  public static int Falcon_TextField_Label_Collapsed_TextAppearance = 2132148790;
  
  public static int Falcon_TextField_Label_Expanded_TextAppearance = 2132148791;
  
  public static int Falcon_TextField_Text_TextAppearance = 2132148792;
  
  public static int Falcon_ThemeOverlay_Switch = 2132148794;
  
  public static int FullScreenDialogStyle = 2132148797;
  
  public static int Widget_App_RadioButton = 2132149656;
  
  private R$style() {}
}
