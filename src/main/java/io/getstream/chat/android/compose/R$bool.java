/*
 * Holds identifiers for boolean resources as public, non-final static integers starting with
 * 0x7f05; values rise in declaration order but skip, for example from 0x7f050001 to 0x7f050004.
 */
package io.getstream.chat.android.compose;

public final class R$bool {

  public static int abc_action_bar_embed_tabs = 0x7f050000;

  public static int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static int enable_system_alarm_service_default = 0x7f050004;

  public static int enable_system_foreground_service_default = 0x7f050005;

  public static int enable_system_job_service_default = 0x7f050006;

  public static int mtrl_btn_textappearance_all_caps = 0x7f050008;

  public static int workmanager_test_configuration = 0x7f05000c;

  private R$bool() {
  }
}
