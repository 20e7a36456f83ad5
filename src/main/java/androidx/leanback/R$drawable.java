/*
 * Holds the integer identifiers for this package's drawable resources: 50 public static fields and
 * nothing else, each resolved through the platform resources to obtain what it names. The ids
 * share the upper half 0x7f08, and their lower half climbs by one per field from 0x06fa to 0x072b
 * with no gap.
 */
package androidx.leanback;

/**
 * Final with a private constructor, like the dimension ids beside it. Its fields are also
 * non-final, so they cannot serve as switch case labels.
 */
public final class R$drawable {
    /**
     * First id, 0x7f0806fa. The last one, 0x7f08072b, lies 0x31 = 49 above it, which with the step
     * of one gives exactly one distinct id per field. A drawable id never equals a dimension id,
     * since the second byte differs: 0x08 here against 0x07.
     */
    public static int lb_action_bg = 0x7f0806fa;
    public static int lb_action_bg_focused = 0x7f0806fb;
    public static int lb_background = 0x7f0806fc;
    public static int lb_card_foreground = 0x7f0806fd;
    public static int lb_card_shadow_focused = 0x7f0806fe;
    public static int lb_card_shadow_normal = 0x7f0806ff;
    public static int lb_control_button_primary = 0x7f080700;
    public static int lb_control_button_secondary = 0x7f080701;
    public static int lb_headers_right_fading = 0x7f080702;
    public static int lb_ic_actions_right_arrow = 0x7f080703;
    public static int lb_ic_cc = 0x7f080704;
    public static int lb_ic_fast_forward = 0x7f080705;
    public static int lb_ic_fast_rewind = 0x7f080706;
    public static int lb_ic_guidedactions_item_chevron = 0x7f080707;
    public static int lb_ic_hq = 0x7f080708;
    public static int lb_ic_in_app_search = 0x7f080709;
    public static int lb_ic_loop = 0x7f08070a;
    public static int lb_ic_loop_one = 0x7f08070b;
    public static int lb_ic_more = 0x7f08070c;
    public static int lb_ic_nav_arrow = 0x7f08070d;
    public static int lb_ic_pause = 0x7f08070e;
    public static int lb_ic_pip = 0x7f08070f;
    public static int lb_ic_play = 0x7f080710;
    public static int lb_ic_play_fit = 0x7f080711;
    public static int lb_ic_playback_loop = 0x7f080712;
    public static int lb_ic_replay = 0x7f080713;
    public static int lb_ic_sad_cloud = 0x7f080714;
    public static int lb_ic_search_mic = 0x7f080715;
    public static int lb_ic_search_mic_out = 0x7f080716;
    public static int lb_ic_shuffle = 0x7f080717;
    public static int lb_ic_skip_next = 0x7f080718;
    public static int lb_ic_skip_previous = 0x7f080719;
    public static int lb_ic_stop = 0x7f08071a;
    public static int lb_ic_thumb_down = 0x7f08071b;
    public static int lb_ic_thumb_down_outline = 0x7f08071c;
    public static int lb_ic_thumb_up = 0x7f08071d;
    public static int lb_ic_thumb_up_outline = 0x7f08071e;
    public static int lb_in_app_search_bg = 0x7f08071f;
    public static int lb_in_app_search_shadow_focused = 0x7f080720;
    public static int lb_in_app_search_shadow_normal = 0x7f080721;
    public static int lb_onboarding_start_button_background = 0x7f080722;
    public static int lb_playback_now_playing_bar = 0x7f080723;
    public static int lb_playback_progress_bar = 0x7f080724;
    public static int lb_search_orb = 0x7f080725;
    public static int lb_selectable_item_rounded_rect = 0x7f080726;
    public static int lb_speech_orb = 0x7f080727;
    public static int lb_text_dot_one = 0x7f080728;
    public static int lb_text_dot_one_small = 0x7f080729;
    public static int lb_text_dot_two = 0x7f08072a;
    public static int lb_text_dot_two_small = 0x7f08072b;
    private R$drawable() {}
}
