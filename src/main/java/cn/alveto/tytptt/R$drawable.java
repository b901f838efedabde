/*
 * Gives each drawable resource name a fixed int id, so code can refer to a drawable by name
 * instead of by number. The class holds only public static final int constants and a private
 * constructor, so there is no shared mutable state and no call order to respect. Each value
 * follows Android's resource id layout: a package byte, then a type byte (0x08 in every field
 * here), then a 16-bit entry index. The fields are listed in name order, and their indexes rise by
 * exactly one from 0x0009 to 0x02f6 with no gaps, so a name's position in the list fixes its
 * number.
 */
package cn.alveto.tytptt;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated and serves only as a namespace. Every field is a static final int set from a
 * constant expression, so Java treats it as a compile-time constant. That means it can be used as
 * a switch case label, and its value is copied into each class that reads it when that class is
 * compiled. A changed id therefore reaches a reader only after the reader is recompiled.
 */
public final class R$drawable {
  /**
   * First and lowest entry, at index 0x0009, or 2131230729 in decimal, which is the form these ids
   * take when logged as plain ints. Every value here is below 0x80000000, so none is negative. The
   * abc_ names run from here through abc_vector_test at 0x7f080057, which makes 0x57 - 0x09 + 1 =
   * 79 consecutive ids.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;

  public static final int abc_action_bar_item_background_material = 0x7f08000a;

  /**
   * Ids follow name order: abc_btn_borderless_material gets 0x0b and abc_btn_check_material gets
   * 0x0c, because 'b' sorts before 'c' at the first differing character.
   */
  public static final int abc_btn_borderless_material = 0x7f08000b;

  public static final int abc_btn_check_material = 0x7f08000c;

  /**
   * A name that extends another sorts directly after it, so abc_btn_check_material_anim at 0x0d
   * follows abc_btn_check_material at 0x0c.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000d;

  /**
   * Zero-padded frame suffixes sort in numeric order: _000 gets 0x0e and _015 gets 0x0f. The same
   * pattern holds for the radio pair at 0x14 and 0x15 and the switch pair at 0x16 and 0x17.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;

  public static final int abc_btn_colored_material = 0x7f080010;

  public static final int abc_btn_default_mtrl_shape = 0x7f080011;

  public static final int abc_btn_radio_material = 0x7f080012;

  public static final int abc_btn_radio_material_anim = 0x7f080013;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;

  public static final int abc_cab_background_internal_bg = 0x7f080018;

  public static final int abc_cab_background_top_material = 0x7f080019;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;

  public static final int abc_control_background_material = 0x7f08001b;

  public static final int abc_dialog_material_background = 0x7f08001c;

  public static final int abc_edit_text_material = 0x7f08001d;

  public static final int abc_ic_ab_back_material = 0x7f08001e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;

  public static final int abc_ic_clear_material = 0x7f080020;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;

  public static final int abc_ic_go_search_api_material = 0x7f080022;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;

  public static final int abc_ic_menu_overflow_material = 0x7f080025;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;

  public static final int abc_ic_search_api_material = 0x7f080029;

  public static final int abc_ic_voice_search_api_material = 0x7f08002a;

  public static final int abc_item_background_holo_dark = 0x7f08002b;

  public static final int abc_item_background_holo_light = 0x7f08002c;

  public static final int abc_list_divider_material = 0x7f08002d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;

  public static final int abc_list_focused_holo = 0x7f08002f;

  public static final int abc_list_longpressed_holo = 0x7f080030;

  public static final int abc_list_pressed_holo_dark = 0x7f080031;

  public static final int abc_list_pressed_holo_light = 0x7f080032;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080036;

  public static final int abc_list_selector_holo_dark = 0x7f080037;

  public static final int abc_list_selector_holo_light = 0x7f080038;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003a;

  public static final int abc_ratingbar_indicator_material = 0x7f08003b;

  public static final int abc_ratingbar_material = 0x7f08003c;

  public static final int abc_ratingbar_small_material = 0x7f08003d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;

  /**
   * The two scrubber frames take adjacent ids 0x3f and 0x40 because their names differ only in the
   * padded suffix _000 versus _005.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;

  public static final int abc_seekbar_thumb_material = 0x7f080043;

  public static final int abc_seekbar_tick_mark_material = 0x7f080044;

  public static final int abc_seekbar_track_material = 0x7f080045;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;

  public static final int abc_spinner_textfield_background_material = 0x7f080047;

  public static final int abc_star_black_48dp = 0x7f080048;

  public static final int abc_star_half_black_48dp = 0x7f080049;

  public static final int abc_switch_thumb_material = 0x7f08004a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;

  public static final int abc_tab_indicator_material = 0x7f08004c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;

  public static final int abc_text_cursor_material = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080050;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080051;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_material = 0x7f080056;

  public static final int abc_vector_test = 0x7f080057;

  /**
   * After abc_vector_test at 0x57, arrow_back takes 0x58. This shows that ordering works on the
   * whole name, character by character, and not on any prefix grouping.
   */
  public static final int arrow_back = 0x7f080058;

  /**
   * The av_ names run from 0x59 to 0x70, which makes 24 ids. avd_hide_password comes after them at
   * 0x71 because '_' (0x5F) sorts below 'd' (0x64) in the third character.
   */
  public static final int av_audio_answer = 0x7f080059;

  public static final int av_audio_answer_hover = 0x7f08005a;

  public static final int av_audio_answer_selector = 0x7f08005b;

  public static final int av_camera = 0x7f08005c;

  public static final int av_camera_hover = 0x7f08005d;

  /**
   * av_default_header at 0x5e falls between av_camera_hover and av_float_audio purely by name
   * order. It is not placed next to related entries, so a new name can change which entries are
   * adjacent.
   */
  public static final int av_default_header = 0x7f08005e;

  public static final int av_float_audio = 0x7f08005f;

  public static final int av_float_bg = 0x7f080060;

  public static final int av_handfree = 0x7f080061;

  public static final int av_handfree_hover = 0x7f080062;

  public static final int av_hang_up = 0x7f080063;

  public static final int av_hang_up_hover = 0x7f080064;

  public static final int av_hangup_selector = 0x7f080065;

  public static final int av_minimize = 0x7f080066;

  public static final int av_mute = 0x7f080067;

  public static final int av_mute_hover = 0x7f080068;

  public static final int av_mute_selector = 0x7f080069;

  public static final int av_phone = 0x7f08006a;

  public static final int av_speaker_selector = 0x7f08006b;

  public static final int av_switch_camera_selector = 0x7f08006c;

  public static final int av_trans_audio = 0x7f08006d;

  public static final int av_video_answer = 0x7f08006e;

  public static final int av_video_answer_hover = 0x7f08006f;

  public static final int av_video_answer_selector = 0x7f080070;

  public static final int avd_hide_password = 0x7f080071;

  public static final int avd_show_password = 0x7f080072;

  public static final int back = 0x7f080073;

  public static final int begin = 0x7f080074;

  /**
   * bg_checkbox_checked at 0x75 comes before bg_checkbox_checked_3 at 0x76 because the shorter
   * name is a prefix of the longer one.
   */
  public static final int bg_checkbox_checked = 0x7f080075;

  public static final int bg_checkbox_checked_3 = 0x7f080076;

  public static final int bg_splash = 0x7f080077;

  public static final int btn_back = 0x7f080078;

  public static final int btn_check_off = 0x7f080079;

  public static final int btn_check_on = 0x7f08007a;

  public static final int btn_checkbox_checked_mtrl = 0x7f08007b;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007c;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007d;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007e;

  public static final int btn_icon_call = 0x7f08007f;

  public static final int btn_icon_call_blue = 0x7f080080;

  public static final int btn_keyboard_key = 0x7f080081;

  /**
   * The numbered btn_last_sound_ entries take consecutive ids 0x82, 0x83 and 0x84. Their
   * single-digit suffixes keep numeric order only while the suffix stays below 10.
   */
  public static final int btn_last_sound_1 = 0x7f080082;

  public static final int btn_last_sound_2 = 0x7f080083;

  public static final int btn_last_sound_3 = 0x7f080084;

  public static final int btn_radio_off_mtrl = 0x7f080085;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080086;

  public static final int btn_radio_on_mtrl = 0x7f080087;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080088;

  public static final int button_circle_shape = 0x7f080089;

  /**
   * The callrecord_dialogue_ entries cover 0x8a to 0x91. Each unsuffixed name precedes its
   * numbered variants 1 to 3, and the whole me set precedes the otherside set because 'm' sorts
   * before 'o'.
   */
  public static final int callrecord_dialogue_me = 0x7f08008a;

  public static final int callrecord_dialogue_me1 = 0x7f08008b;

  public static final int callrecord_dialogue_me2 = 0x7f08008c;

  public static final int callrecord_dialogue_me3 = 0x7f08008d;

  public static final int callrecord_dialogue_otherside = 0x7f08008e;

  public static final int callrecord_dialogue_otherside1 = 0x7f08008f;

  public static final int callrecord_dialogue_otherside2 = 0x7f080090;

  public static final int callrecord_dialogue_otherside3 = 0x7f080091;

  public static final int camera = 0x7f080092;

  public static final int camera_hover = 0x7f080093;

  /**
   * The cast_ names cover 0x94 to 0xc9, which makes 54 ids. center_speaking follows at 0xca
   * because 'a' sorts before 'e' in the second character.
   */
  public static final int cast_abc_scrubber_control_off_mtrl_alpha = 0x7f080094;

  public static final int cast_abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080095;

  public static final int cast_abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080096;

  public static final int cast_abc_scrubber_primary_mtrl_alpha = 0x7f080097;

  public static final int cast_album_art_placeholder = 0x7f080098;

  public static final int cast_album_art_placeholder_large = 0x7f080099;

  public static final int cast_expanded_controller_actionbar_bg_gradient_light = 0x7f08009a;

  public static final int cast_expanded_controller_bg_gradient_light = 0x7f08009b;

  public static final int cast_expanded_controller_seekbar_thumb = 0x7f08009c;

  public static final int cast_expanded_controller_seekbar_track = 0x7f08009d;

  public static final int cast_ic_expanded_controller_closed_caption = 0x7f08009e;

  public static final int cast_ic_expanded_controller_forward30 = 0x7f08009f;

  public static final int cast_ic_expanded_controller_mute = 0x7f0800a0;

  public static final int cast_ic_expanded_controller_pause = 0x7f0800a1;

  public static final int cast_ic_expanded_controller_play = 0x7f0800a2;

  public static final int cast_ic_expanded_controller_rewind30 = 0x7f0800a3;

  public static final int cast_ic_expanded_controller_skip_next = 0x7f0800a4;

  public static final int cast_ic_expanded_controller_skip_previous = 0x7f0800a5;

  public static final int cast_ic_expanded_controller_stop = 0x7f0800a6;

  public static final int cast_ic_mini_controller_closed_caption = 0x7f0800a7;

  public static final int cast_ic_mini_controller_forward30 = 0x7f0800a8;

  public static final int cast_ic_mini_controller_mute = 0x7f0800a9;

  public static final int cast_ic_mini_controller_pause = 0x7f0800aa;

  public static final int cast_ic_mini_controller_pause_large = 0x7f0800ab;

  public static final int cast_ic_mini_controller_play = 0x7f0800ac;

  public static final int cast_ic_mini_controller_play_large = 0x7f0800ad;

  public static final int cast_ic_mini_controller_rewind30 = 0x7f0800ae;

  public static final int cast_ic_mini_controller_skip_next = 0x7f0800af;

  public static final int cast_ic_mini_controller_skip_prev = 0x7f0800b0;

  public static final int cast_ic_mini_controller_stop = 0x7f0800b1;

  public static final int cast_ic_mini_controller_stop_large = 0x7f0800b2;

  /**
   * The numbered notification entries _0, _1 and _2 take 0xb3 to 0xb5. They come before
   * _connecting at 0xb6 because digits sort below letters.
   */
  public static final int cast_ic_notification_0 = 0x7f0800b3;

  public static final int cast_ic_notification_1 = 0x7f0800b4;

  public static final int cast_ic_notification_2 = 0x7f0800b5;

  public static final int cast_ic_notification_connecting = 0x7f0800b6;

  public static final int cast_ic_notification_disconnect = 0x7f0800b7;

  public static final int cast_ic_notification_forward = 0x7f0800b8;

  /**
   * forward10 at 0xb9 precedes forward30 at 0xba, and both follow plain forward at 0xb8. The
   * rewind entries at 0xbe to 0xc0 follow the same pattern.
   */
  public static final int cast_ic_notification_forward10 = 0x7f0800b9;

  public static final int cast_ic_notification_forward30 = 0x7f0800ba;

  public static final int cast_ic_notification_on = 0x7f0800bb;

  public static final int cast_ic_notification_pause = 0x7f0800bc;

  public static final int cast_ic_notification_play = 0x7f0800bd;

  public static final int cast_ic_notification_rewind = 0x7f0800be;

  public static final int cast_ic_notification_rewind10 = 0x7f0800bf;

  public static final int cast_ic_notification_rewind30 = 0x7f0800c0;

  public static final int cast_ic_notification_skip_next = 0x7f0800c1;

  public static final int cast_ic_notification_skip_prev = 0x7f0800c2;

  public static final int cast_ic_notification_small_icon = 0x7f0800c3;

  public static final int cast_ic_notification_stop_live_stream = 0x7f0800c4;

  public static final int cast_ic_stop_circle_filled_grey600 = 0x7f0800c5;

  public static final int cast_ic_stop_circle_filled_white = 0x7f0800c6;

  public static final int cast_mini_controller_gradient_light = 0x7f0800c7;

  public static final int cast_mini_controller_progress_drawable = 0x7f0800c8;

  public static final int cast_skip_ad_label_border = 0x7f0800c9;

  public static final int center_speaking = 0x7f0800ca;

  public static final int chat_bg_left = 0x7f0800cb;

  public static final int chat_bg_right = 0x7f0800cc;

  public static final int clear = 0x7f0800cd;

  public static final int color_cursor = 0x7f0800ce;

  public static final int color_progressbar = 0x7f0800cf;

  public static final int common_bg_with_radius_and_border = 0x7f0800d0;

  public static final int common_full_open_on_phone = 0x7f0800d1;

  /**
   * The common_google_signin_btn_ entries span 0xd2 to 0xe3, which makes 18 ids. That is nine icon
   * names followed by nine text names, each set ordered dark, then disabled, then light.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800d2;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800d3;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800d4;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800d5;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0800d6;

  public static final int common_google_signin_btn_icon_light = 0x7f0800d7;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800d8;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800d9;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800da;

  public static final int common_google_signin_btn_text_dark = 0x7f0800db;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800dc;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800dd;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800de;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800df;

  public static final int common_google_signin_btn_text_light = 0x7f0800e0;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800e1;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800e2;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800e3;

  public static final int custom_info_bubble = 0x7f0800e4;

  public static final int design_fab_background = 0x7f0800e5;

  public static final int design_ic_visibility = 0x7f0800e6;

  public static final int design_ic_visibility_off = 0x7f0800e7;

  public static final int design_password_eye = 0x7f0800e8;

  public static final int design_snackbar_background = 0x7f0800e9;

  /**
   * emotionstore at 0xea sits between design_snackbar_background and the focus_ names only because
   * of alphabetical order.
   */
  public static final int emotionstore = 0x7f0800ea;

  public static final int focus_call_normal = 0x7f0800eb;

  public static final int focus_call_press = 0x7f0800ec;

  public static final int focus_ff_press = 0x7f0800ed;

  public static final int focus_h2 = 0x7f0800ee;

  public static final int focus_highlight = 0x7f0800ef;

  public static final int focus_normal = 0x7f0800f0;

  public static final int focus_tab_view = 0x7f0800f1;

  public static final int fusion_pro_login_logo = 0x7f0800f2;

  public static final int googleg_disabled_color_18 = 0x7f0800f3;

  public static final int googleg_standard_color_18 = 0x7f0800f4;

  public static final int group_leftslip_ptt = 0x7f0800f5;

  public static final int group_member_me = 0x7f0800f6;

  public static final int group_member_online = 0x7f0800f7;

  public static final int group_member_outline = 0x7f0800f8;

  public static final int group_member_speak = 0x7f0800f9;

  public static final int head_group_call_in = 0x7f0800fa;

  public static final int head_group_call_out = 0x7f0800fb;

  public static final int head_group_online = 0x7f0800fc;

  public static final int head_group_online_p = 0x7f0800fd;

  /**
   * head_me2 at 0xfe precedes head_single_call_in at 0xff because 'm' sorts before 's'.
   */
  public static final int head_me2 = 0x7f0800fe;

  public static final int head_single_call_in = 0x7f0800ff;

  public static final int head_single_call_out = 0x7f080100;

  public static final int head_single_offline = 0x7f080101;

  public static final int head_single_online = 0x7f080102;

  public static final int head_single_online_p = 0x7f080103;

  public static final int home_dialogue = 0x7f080104;

  public static final int home_dialogue_animation1 = 0x7f080105;

  public static final int home_dialogue_animation2 = 0x7f080106;

  /**
   * This name keeps the spelling used by code that refers to it. It lands at 0x107, after
   * home_dialogue_animation2, because after the shared text home_dialogue, '_' (0x5F) sorts below
   * 'h' (0x68).
   */
  public static final int home_dialoguehome_dialogue_animation3 = 0x7f080107;

  public static final int home_dropdown = 0x7f080108;

  public static final int home_enter = 0x7f080109;

  public static final int home_group = 0x7f08010a;

  public static final int home_group1 = 0x7f08010b;

  public static final int home_member = 0x7f08010c;

  public static final int home_member_select = 0x7f08010d;

  public static final int home_ptt_normal = 0x7f08010e;

  public static final int home_ptt_press = 0x7f08010f;

  public static final int home_ptt_press_blue = 0x7f080110;

  public static final int home_record = 0x7f080111;

  public static final int home_record_select = 0x7f080112;

  public static final int home_right_dialogue = 0x7f080113;

  public static final int home_setting = 0x7f080114;

  public static final int home_setting_select = 0x7f080115;

  public static final int home_small_group = 0x7f080116;

  public static final int home_small_group_select = 0x7f080117;

  public static final int ic_audiotrack_dark = 0x7f080118;

  public static final int ic_audiotrack_light = 0x7f080119;

  public static final int ic_check_white_48dp = 0x7f08011a;

  public static final int ic_clear = 0x7f08011b;

  public static final int ic_clear_white_48dp = 0x7f08011c;

  public static final int ic_clock_black_24dp = 0x7f08011d;

  public static final int ic_delete = 0x7f08011e;

  public static final int ic_delete_icon = 0x7f08011f;

  public static final int ic_dialog_close_dark = 0x7f080120;

  public static final int ic_dialog_close_light = 0x7f080121;

  public static final int ic_dialog_keyboard = 0x7f080122;

  public static final int ic_error_outline_white_48dp = 0x7f080123;

  /**
   * The collapse frames _00 to _15 take 0x124 to 0x133, so frame n has id 0x7f080124 + n. For
   * example, _10 is 0x124 + 10 = 0x12e, which matches the value shown below.
   */
  public static final int ic_group_collapse_00 = 0x7f080124;

  public static final int ic_group_collapse_01 = 0x7f080125;

  public static final int ic_group_collapse_02 = 0x7f080126;

  public static final int ic_group_collapse_03 = 0x7f080127;

  public static final int ic_group_collapse_04 = 0x7f080128;

  public static final int ic_group_collapse_05 = 0x7f080129;

  public static final int ic_group_collapse_06 = 0x7f08012a;

  public static final int ic_group_collapse_07 = 0x7f08012b;

  public static final int ic_group_collapse_08 = 0x7f08012c;

  public static final int ic_group_collapse_09 = 0x7f08012d;

  public static final int ic_group_collapse_10 = 0x7f08012e;

  public static final int ic_group_collapse_11 = 0x7f08012f;

  public static final int ic_group_collapse_12 = 0x7f080130;

  public static final int ic_group_collapse_13 = 0x7f080131;

  public static final int ic_group_collapse_14 = 0x7f080132;

  public static final int ic_group_collapse_15 = 0x7f080133;

  /**
   * The expand frames continue straight on from the collapse frames, so frame n has id 0x7f080134
   * + n. For example, _15 is 0x134 + 15 = 0x143.
   */
  public static final int ic_group_expand_00 = 0x7f080134;

  public static final int ic_group_expand_01 = 0x7f080135;

  public static final int ic_group_expand_02 = 0x7f080136;

  public static final int ic_group_expand_03 = 0x7f080137;

  public static final int ic_group_expand_04 = 0x7f080138;

  public static final int ic_group_expand_05 = 0x7f080139;

  public static final int ic_group_expand_06 = 0x7f08013a;

  public static final int ic_group_expand_07 = 0x7f08013b;

  public static final int ic_group_expand_08 = 0x7f08013c;

  public static final int ic_group_expand_09 = 0x7f08013d;

  public static final int ic_group_expand_10 = 0x7f08013e;

  public static final int ic_group_expand_11 = 0x7f08013f;

  public static final int ic_group_expand_12 = 0x7f080140;

  public static final int ic_group_expand_13 = 0x7f080141;

  public static final int ic_group_expand_14 = 0x7f080142;

  public static final int ic_group_expand_15 = 0x7f080143;

  public static final int ic_info_outline_white_48dp = 0x7f080144;

  public static final int ic_keyboard_black_24dp = 0x7f080145;

  public static final int ic_launcher_background = 0x7f080146;

  public static final int ic_launcher_foreground = 0x7f080147;

  public static final int ic_media_pause_dark = 0x7f080148;

  public static final int ic_media_pause_light = 0x7f080149;

  public static final int ic_media_play_dark = 0x7f08014a;

  public static final int ic_media_play_light = 0x7f08014b;

  public static final int ic_media_stop_dark = 0x7f08014c;

  public static final int ic_media_stop_light = 0x7f08014d;

  /**
   * Connected frames 00 to 30 each have a dark and a light entry, interleaved because "_dark"
   * sorts before "_light". Frame n dark is 0x7f08014e + 2n and its light twin is one higher. For
   * example, frame 10 dark is 0x14e + 20 = 0x162. The 31 frames times 2 give 62 ids, ending at
   * 0x18b.
   */
  public static final int ic_mr_button_connected_00_dark = 0x7f08014e;

  public static final int ic_mr_button_connected_00_light = 0x7f08014f;

  public static final int ic_mr_button_connected_01_dark = 0x7f080150;

  public static final int ic_mr_button_connected_01_light = 0x7f080151;

  public static final int ic_mr_button_connected_02_dark = 0x7f080152;

  public static final int ic_mr_button_connected_02_light = 0x7f080153;

  public static final int ic_mr_button_connected_03_dark = 0x7f080154;

  public static final int ic_mr_button_connected_03_light = 0x7f080155;

  public static final int ic_mr_button_connected_04_dark = 0x7f080156;

  public static final int ic_mr_button_connected_04_light = 0x7f080157;

  public static final int ic_mr_button_connected_05_dark = 0x7f080158;

  public static final int ic_mr_button_connected_05_light = 0x7f080159;

  public static final int ic_mr_button_connected_06_dark = 0x7f08015a;

  public static final int ic_mr_button_connected_06_light = 0x7f08015b;

  public static final int ic_mr_button_connected_07_dark = 0x7f08015c;

  public static final int ic_mr_button_connected_07_light = 0x7f08015d;

  public static final int ic_mr_button_connected_08_dark = 0x7f08015e;

  public static final int ic_mr_button_connected_08_light = 0x7f08015f;

  public static final int ic_mr_button_connected_09_dark = 0x7f080160;

  public static final int ic_mr_button_connected_09_light = 0x7f080161;

  public static final int ic_mr_button_connected_10_dark = 0x7f080162;

  public static final int ic_mr_button_connected_10_light = 0x7f080163;

  public static final int ic_mr_button_connected_11_dark = 0x7f080164;

  public static final int ic_mr_button_connected_11_light = 0x7f080165;

  public static final int ic_mr_button_connected_12_dark = 0x7f080166;

  public static final int ic_mr_button_connected_12_light = 0x7f080167;

  public static final int ic_mr_button_connected_13_dark = 0x7f080168;

  public static final int ic_mr_button_connected_13_light = 0x7f080169;

  public static final int ic_mr_button_connected_14_dark = 0x7f08016a;

  public static final int ic_mr_button_connected_14_light = 0x7f08016b;

  public static final int ic_mr_button_connected_15_dark = 0x7f08016c;

  public static final int ic_mr_button_connected_15_light = 0x7f08016d;

  public static final int ic_mr_button_connected_16_dark = 0x7f08016e;

  public static final int ic_mr_button_connected_16_light = 0x7f08016f;

  public static final int ic_mr_button_connected_17_dark = 0x7f080170;

  public static final int ic_mr_button_connected_17_light = 0x7f080171;

  public static final int ic_mr_button_connected_18_dark = 0x7f080172;

  public static final int ic_mr_button_connected_18_light = 0x7f080173;

  public static final int ic_mr_button_connected_19_dark = 0x7f080174;

  public static final int ic_mr_button_connected_19_light = 0x7f080175;

  public static final int ic_mr_button_connected_20_dark = 0x7f080176;

  public static final int ic_mr_button_connected_20_light = 0x7f080177;

  public static final int ic_mr_button_connected_21_dark = 0x7f080178;

  public static final int ic_mr_button_connected_21_light = 0x7f080179;

  public static final int ic_mr_button_connected_22_dark = 0x7f08017a;

  public static final int ic_mr_button_connected_22_light = 0x7f08017b;

  public static final int ic_mr_button_connected_23_dark = 0x7f08017c;

  public static final int ic_mr_button_connected_23_light = 0x7f08017d;

  public static final int ic_mr_button_connected_24_dark = 0x7f08017e;

  public static final int ic_mr_button_connected_24_light = 0x7f08017f;

  public static final int ic_mr_button_connected_25_dark = 0x7f080180;

  public static final int ic_mr_button_connected_25_light = 0x7f080181;

  public static final int ic_mr_button_connected_26_dark = 0x7f080182;

  public static final int ic_mr_button_connected_26_light = 0x7f080183;

  public static final int ic_mr_button_connected_27_dark = 0x7f080184;

  public static final int ic_mr_button_connected_27_light = 0x7f080185;

  public static final int ic_mr_button_connected_28_dark = 0x7f080186;

  public static final int ic_mr_button_connected_28_light = 0x7f080187;

  public static final int ic_mr_button_connected_29_dark = 0x7f080188;

  public static final int ic_mr_button_connected_29_light = 0x7f080189;

  public static final int ic_mr_button_connected_30_dark = 0x7f08018a;

  public static final int ic_mr_button_connected_30_light = 0x7f08018b;

  /**
   * The connecting frames repeat the same interleaving from 0x18c, so frame n dark is 0x7f08018c +
   * 2n. For example, frame 30 dark is 0x18c + 60 = 0x1c8 and light is 0x1c9, again 62 ids in all.
   */
  public static final int ic_mr_button_connecting_00_dark = 0x7f08018c;

  public static final int ic_mr_button_connecting_00_light = 0x7f08018d;

  public static final int ic_mr_button_connecting_01_dark = 0x7f08018e;

  public static final int ic_mr_button_connecting_01_light = 0x7f08018f;

  public static final int ic_mr_button_connecting_02_dark = 0x7f080190;

  public static final int ic_mr_button_connecting_02_light = 0x7f080191;

  public static final int ic_mr_button_connecting_03_dark = 0x7f080192;

  public static final int ic_mr_button_connecting_03_light = 0x7f080193;

  public static final int ic_mr_button_connecting_04_dark = 0x7f080194;

  public static final int ic_mr_button_connecting_04_light = 0x7f080195;

  public static final int ic_mr_button_connecting_05_dark = 0x7f080196;

  public static final int ic_mr_button_connecting_05_light = 0x7f080197;

  public static final int ic_mr_button_connecting_06_dark = 0x7f080198;

  public static final int ic_mr_button_connecting_06_light = 0x7f080199;

  public static final int ic_mr_button_connecting_07_dark = 0x7f08019a;

  public static final int ic_mr_button_connecting_07_light = 0x7f08019b;

  public static final int ic_mr_button_connecting_08_dark = 0x7f08019c;

  public static final int ic_mr_button_connecting_08_light = 0x7f08019d;

  public static final int ic_mr_button_connecting_09_dark = 0x7f08019e;

  public static final int ic_mr_button_connecting_09_light = 0x7f08019f;

  public static final int ic_mr_button_connecting_10_dark = 0x7f0801a0;

  public static final int ic_mr_button_connecting_10_light = 0x7f0801a1;

  public static final int ic_mr_button_connecting_11_dark = 0x7f0801a2;

  public static final int ic_mr_button_connecting_11_light = 0x7f0801a3;

  public static final int ic_mr_button_connecting_12_dark = 0x7f0801a4;

  public static final int ic_mr_button_connecting_12_light = 0x7f0801a5;

  public static final int ic_mr_button_connecting_13_dark = 0x7f0801a6;

  public static final int ic_mr_button_connecting_13_light = 0x7f0801a7;

  public static final int ic_mr_button_connecting_14_dark = 0x7f0801a8;

  public static final int ic_mr_button_connecting_14_light = 0x7f0801a9;

  public static final int ic_mr_button_connecting_15_dark = 0x7f0801aa;

  public static final int ic_mr_button_connecting_15_light = 0x7f0801ab;

  public static final int ic_mr_button_connecting_16_dark = 0x7f0801ac;

  public static final int ic_mr_button_connecting_16_light = 0x7f0801ad;

  public static final int ic_mr_button_connecting_17_dark = 0x7f0801ae;

  public static final int ic_mr_button_connecting_17_light = 0x7f0801af;

  public static final int ic_mr_button_connecting_18_dark = 0x7f0801b0;

  public static final int ic_mr_button_connecting_18_light = 0x7f0801b1;

  public static final int ic_mr_button_connecting_19_dark = 0x7f0801b2;

  public static final int ic_mr_button_connecting_19_light = 0x7f0801b3;

  public static final int ic_mr_button_connecting_20_dark = 0x7f0801b4;

  public static final int ic_mr_button_connecting_20_light = 0x7f0801b5;

  public static final int ic_mr_button_connecting_21_dark = 0x7f0801b6;

  public static final int ic_mr_button_connecting_21_light = 0x7f0801b7;

  public static final int ic_mr_button_connecting_22_dark = 0x7f0801b8;

  public static final int ic_mr_button_connecting_22_light = 0x7f0801b9;

  public static final int ic_mr_button_connecting_23_dark = 0x7f0801ba;

  public static final int ic_mr_button_connecting_23_light = 0x7f0801bb;

  public static final int ic_mr_button_connecting_24_dark = 0x7f0801bc;

  public static final int ic_mr_button_connecting_24_light = 0x7f0801bd;

  public static final int ic_mr_button_connecting_25_dark = 0x7f0801be;

  public static final int ic_mr_button_connecting_25_light = 0x7f0801bf;

  public static final int ic_mr_button_connecting_26_dark = 0x7f0801c0;

  public static final int ic_mr_button_connecting_26_light = 0x7f0801c1;

  public static final int ic_mr_button_connecting_27_dark = 0x7f0801c2;

  public static final int ic_mr_button_connecting_27_light = 0x7f0801c3;

  public static final int ic_mr_button_connecting_28_dark = 0x7f0801c4;

  public static final int ic_mr_button_connecting_28_light = 0x7f0801c5;

  public static final int ic_mr_button_connecting_29_dark = 0x7f0801c6;

  public static final int ic_mr_button_connecting_29_light = 0x7f0801c7;

  public static final int ic_mr_button_connecting_30_dark = 0x7f0801c8;

  public static final int ic_mr_button_connecting_30_light = 0x7f0801c9;

  /**
   * The disabled, disconnected and grey entries come after every connecting frame because "d" and
   * "g" sort after "c". Among them, disabled comes before disconnected because "disa" sorts before
   * "disc".
   */
  public static final int ic_mr_button_disabled_dark = 0x7f0801ca;

  public static final int ic_mr_button_disabled_light = 0x7f0801cb;

  public static final int ic_mr_button_disconnected_dark = 0x7f0801cc;

  public static final int ic_mr_button_disconnected_light = 0x7f0801cd;

  public static final int ic_mr_button_grey = 0x7f0801ce;

  public static final int ic_mtrl_checked_circle = 0x7f0801cf;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801d0;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801d1;

  public static final int ic_mtrl_chip_close_circle = 0x7f0801d2;

  public static final int ic_no_data = 0x7f0801d3;

  public static final int ic_plusone_medium_off_client = 0x7f0801d4;

  public static final int ic_plusone_small_off_client = 0x7f0801d5;

  public static final int ic_plusone_standard_off_client = 0x7f0801d6;

  public static final int ic_plusone_tall_off_client = 0x7f0801d7;

  public static final int ic_search_gray = 0x7f0801d8;

  public static final int ic_vol_type_speaker_dark = 0x7f0801d9;

  public static final int ic_vol_type_speaker_group_dark = 0x7f0801da;

  public static final int ic_vol_type_speaker_group_light = 0x7f0801db;

  public static final int ic_vol_type_speaker_light = 0x7f0801dc;

  public static final int ic_vol_type_tv_dark = 0x7f0801dd;

  public static final int ic_vol_type_tv_light = 0x7f0801de;

  /**
   * icon at 0x1df precedes icon_btn_pop_normal at 0x1e0 because a name that is a prefix of another
   * sorts first.
   */
  public static final int icon = 0x7f0801df;

  public static final int icon_btn_pop_normal = 0x7f0801e0;

  public static final int icon_btn_pop_pressed = 0x7f0801e1;

  public static final int icon_checked_green = 0x7f0801e2;

  public static final int icon_group = 0x7f0801e3;

  public static final int icon_swich_close = 0x7f0801e4;

  public static final int icon_swich_open = 0x7f0801e5;

  public static final int image_normal = 0x7f0801e6;

  public static final int img_box_emtpy = 0x7f0801e7;

  public static final int img_call_false = 0x7f0801e8;

  public static final int img_call_true = 0x7f0801e9;

  public static final int img_check = 0x7f0801ea;

  public static final int img_fusion_pro_logo = 0x7f0801eb;

  public static final int img_group_member = 0x7f0801ec;

  public static final int img_item_mine1 = 0x7f0801ed;

  public static final int img_join_grey = 0x7f0801ee;

  public static final int img_selected = 0x7f0801ef;

  public static final int img_set_up1 = 0x7f0801f0;

  public static final int img_splash_logo_fusion_pro = 0x7f0801f1;

  public static final int img_unselected = 0x7f0801f2;

  /**
   * The intercom_ entries span 0x1f3 to 0x1fe. Each plain name precedes its _select variant, and
   * _launch and _receive fall between intercom_interphone and intercom_interphone_select by
   * character order.
   */
  public static final int intercom_dialogue = 0x7f0801f3;

  public static final int intercom_dialogue_select = 0x7f0801f4;

  public static final int intercom_dropdown = 0x7f0801f5;

  public static final int intercom_dropdown_select = 0x7f0801f6;

  public static final int intercom_group = 0x7f0801f7;

  public static final int intercom_group_select = 0x7f0801f8;

  public static final int intercom_interphone = 0x7f0801f9;

  public static final int intercom_interphone_launch = 0x7f0801fa;

  public static final int intercom_interphone_launch_select = 0x7f0801fb;

  public static final int intercom_interphone_receive = 0x7f0801fc;

  public static final int intercom_interphone_receive_select = 0x7f0801fd;

  public static final int intercom_interphone_select = 0x7f0801fe;

  public static final int item_select = 0x7f0801ff;

  public static final int iv_sos = 0x7f080200;

  public static final int keyboard_backspace = 0x7f080201;

  public static final int layer_btn_pop = 0x7f080202;

  public static final int line_sl_ib = 0x7f080203;

  public static final int line_sl_ib2 = 0x7f080204;

  public static final int location_center = 0x7f080205;

  public static final int location_minus = 0x7f080206;

  public static final int location_plus = 0x7f080207;

  public static final int main_tab_bg = 0x7f080208;

  public static final int marker_bg = 0x7f080209;

  public static final int marker_merchant_bg = 0x7f08020a;

  public static final int markers_bg = 0x7f08020b;

  public static final int markers_merchant_bg = 0x7f08020c;

  public static final int material_cursor_drawable = 0x7f08020d;

  public static final int material_ic_calendar_black_24dp = 0x7f08020e;

  public static final int material_ic_clear_black_24dp = 0x7f08020f;

  public static final int material_ic_edit_black_24dp = 0x7f080210;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080211;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080212;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080213;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080214;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080215;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080216;

  /**
   * member_group_menber, member_group_other and menber_ptt keep their spellings as they stand.
   * menber_ptt sorts after every member_ name because 'm' sorts before 'n' in the third character.
   */
  public static final int member_bg = 0x7f080217;

  public static final int member_group_me = 0x7f080218;

  public static final int member_group_menber = 0x7f080219;

  public static final int member_group_other = 0x7f08021a;

  public static final int menber_ptt = 0x7f08021b;

  public static final int menu_all = 0x7f08021c;

  public static final int menu_group = 0x7f08021d;

  public static final int menu_history = 0x7f08021e;

  public static final int menu_setting = 0x7f08021f;

  /**
   * The mr_ names span 0x220 to 0x233, which makes 20 ids. Dark comes before light within each
   * pair.
   */
  public static final int mr_button_connected_dark = 0x7f080220;

  public static final int mr_button_connected_light = 0x7f080221;

  public static final int mr_button_connecting_dark = 0x7f080222;

  public static final int mr_button_connecting_light = 0x7f080223;

  public static final int mr_button_dark = 0x7f080224;

  public static final int mr_button_light = 0x7f080225;

  public static final int mr_dialog_close_dark = 0x7f080226;

  public static final int mr_dialog_close_light = 0x7f080227;

  public static final int mr_dialog_material_background_dark = 0x7f080228;

  public static final int mr_dialog_material_background_light = 0x7f080229;

  public static final int mr_group_collapse = 0x7f08022a;

  public static final int mr_group_expand = 0x7f08022b;

  public static final int mr_media_pause_dark = 0x7f08022c;

  public static final int mr_media_pause_light = 0x7f08022d;

  public static final int mr_media_play_dark = 0x7f08022e;

  public static final int mr_media_play_light = 0x7f08022f;

  public static final int mr_media_stop_dark = 0x7f080230;

  public static final int mr_media_stop_light = 0x7f080231;

  public static final int mr_vol_type_audiotrack_dark = 0x7f080232;

  public static final int mr_vol_type_audiotrack_light = 0x7f080233;

  public static final int mtrl_dialog_background = 0x7f080234;

  public static final int mtrl_dropdown_arrow = 0x7f080235;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080236;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080237;

  public static final int mtrl_ic_cancel = 0x7f080238;

  public static final int mtrl_ic_error = 0x7f080239;

  public static final int mtrl_navigation_bar_item_background = 0x7f08023a;

  public static final int mtrl_popupmenu_background = 0x7f08023b;

  public static final int mtrl_popupmenu_background_dark = 0x7f08023c;

  public static final int mtrl_tabs_default_indicator = 0x7f08023d;

  public static final int navigation_empty_icon = 0x7f08023e;

  public static final int normal_key_bg = 0x7f08023f;

  public static final int normal_key_hl_bg = 0x7f080240;

  /**
   * The notification_ entries run from 0x241 to 0x24b. notify_panel_notification_icon_bg follows
   * at 0x24c because "notific" sorts before "notify" ('c' before 'y').
   */
  public static final int notification_action_background = 0x7f080241;

  public static final int notification_bg = 0x7f080242;

  public static final int notification_bg_low = 0x7f080243;

  public static final int notification_bg_low_normal = 0x7f080244;

  public static final int notification_bg_low_pressed = 0x7f080245;

  public static final int notification_bg_normal = 0x7f080246;

  public static final int notification_bg_normal_pressed = 0x7f080247;

  public static final int notification_icon_background = 0x7f080248;

  public static final int notification_template_icon_bg = 0x7f080249;

  public static final int notification_template_icon_low_bg = 0x7f08024a;

  public static final int notification_tile_bg = 0x7f08024b;

  public static final int notify_panel_notification_icon_bg = 0x7f08024c;

  public static final int picture = 0x7f08024d;

  public static final int places_ic_clear = 0x7f08024e;

  public static final int places_ic_search = 0x7f08024f;

  /**
   * The playing_ frames use unpadded digits 0 to 2. All receive frames come before all send frames
   * because 'r' sorts before 's', so they occupy 0x250 to 0x255 in two runs of three.
   */
  public static final int playing_receive0 = 0x7f080250;

  public static final int playing_receive1 = 0x7f080251;

  public static final int playing_receive2 = 0x7f080252;

  public static final int playing_send0 = 0x7f080253;

  public static final int playing_send1 = 0x7f080254;

  public static final int playing_send2 = 0x7f080255;

  public static final int position_select = 0x7f080256;

  public static final int position_unselect = 0x7f080257;

  public static final int powered_by_google_dark = 0x7f080258;

  public static final int powered_by_google_light = 0x7f080259;

  public static final int qipao_left = 0x7f08025a;

  public static final int qipao_right = 0x7f08025b;

  public static final int qmui_icon_notify_done = 0x7f08025c;

  public static final int qmui_icon_notify_error = 0x7f08025d;

  public static final int qmui_icon_notify_info = 0x7f08025e;

  /**
   * The quantum_ic_ names span 0x25f to 0x287, which makes 41 ids. Within each icon, size and
   * color suffixes order the variants, so grey600 sorts before white and 24 sorts before 36.
   */
  public static final int quantum_ic_art_track_grey600_48 = 0x7f08025f;

  public static final int quantum_ic_bigtop_updates_white_24 = 0x7f080260;

  public static final int quantum_ic_cast_connected_white_24 = 0x7f080261;

  public static final int quantum_ic_cast_white_36 = 0x7f080262;

  public static final int quantum_ic_clear_white_24 = 0x7f080263;

  public static final int quantum_ic_closed_caption_grey600_36 = 0x7f080264;

  public static final int quantum_ic_closed_caption_white_36 = 0x7f080265;

  public static final int quantum_ic_forward_10_white_24 = 0x7f080266;

  public static final int quantum_ic_forward_30_grey600_36 = 0x7f080267;

  public static final int quantum_ic_forward_30_white_24 = 0x7f080268;

  public static final int quantum_ic_forward_30_white_36 = 0x7f080269;

  public static final int quantum_ic_keyboard_arrow_down_white_36 = 0x7f08026a;

  public static final int quantum_ic_pause_circle_filled_grey600_36 = 0x7f08026b;

  public static final int quantum_ic_pause_circle_filled_white_36 = 0x7f08026c;

  public static final int quantum_ic_pause_grey600_36 = 0x7f08026d;

  public static final int quantum_ic_pause_grey600_48 = 0x7f08026e;

  public static final int quantum_ic_pause_white_24 = 0x7f08026f;

  public static final int quantum_ic_play_arrow_grey600_36 = 0x7f080270;

  public static final int quantum_ic_play_arrow_grey600_48 = 0x7f080271;

  public static final int quantum_ic_play_arrow_white_24 = 0x7f080272;

  public static final int quantum_ic_play_circle_filled_grey600_36 = 0x7f080273;

  public static final int quantum_ic_play_circle_filled_white_36 = 0x7f080274;

  public static final int quantum_ic_refresh_white_24 = 0x7f080275;

  public static final int quantum_ic_replay_10_white_24 = 0x7f080276;

  public static final int quantum_ic_replay_30_grey600_36 = 0x7f080277;

  public static final int quantum_ic_replay_30_white_24 = 0x7f080278;

  public static final int quantum_ic_replay_30_white_36 = 0x7f080279;

  public static final int quantum_ic_replay_white_24 = 0x7f08027a;

  public static final int quantum_ic_skip_next_grey600_36 = 0x7f08027b;

  public static final int quantum_ic_skip_next_white_24 = 0x7f08027c;

  public static final int quantum_ic_skip_next_white_36 = 0x7f08027d;

  public static final int quantum_ic_skip_previous_grey600_36 = 0x7f08027e;

  public static final int quantum_ic_skip_previous_white_24 = 0x7f08027f;

  public static final int quantum_ic_skip_previous_white_36 = 0x7f080280;

  public static final int quantum_ic_stop_grey600_36 = 0x7f080281;

  public static final int quantum_ic_stop_grey600_48 = 0x7f080282;

  public static final int quantum_ic_stop_white_24 = 0x7f080283;

  public static final int quantum_ic_volume_off_grey600_36 = 0x7f080284;

  public static final int quantum_ic_volume_off_white_36 = 0x7f080285;

  public static final int quantum_ic_volume_up_grey600_36 = 0x7f080286;

  public static final int quantum_ic_volume_up_white_36 = 0x7f080287;

  public static final int record_me = 0x7f080288;

  public static final int record_me_select = 0x7f080289;

  public static final int rounded_corners_pop = 0x7f08028a;

  public static final int rounded_corners_time_background = 0x7f08028b;

  public static final int screenshot = 0x7f08028c;

  public static final int search_edit_bg = 0x7f08028d;

  public static final int search_icon_normal = 0x7f08028e;

  /**
   * The selector_ entries occupy 0x28f to 0x2a4, which makes 22 ids. Later additions to this
   * prefix would shift every id after them.
   */
  public static final int selector_bg_blue_and_trans_on_black = 0x7f08028f;

  public static final int selector_bg_blue_and_trans_on_black_dark = 0x7f080290;

  public static final int selector_bg_blue_and_trans_on_white = 0x7f080291;

  public static final int selector_bg_blue_and_white_stroke_on_black = 0x7f080292;

  public static final int selector_btn_call = 0x7f080293;

  public static final int selector_btn_calllog_call = 0x7f080294;

  public static final int selector_btn_keybord = 0x7f080295;

  public static final int selector_btn_main_group = 0x7f080296;

  public static final int selector_btn_main_home = 0x7f080297;

  public static final int selector_btn_main_location = 0x7f080298;

  public static final int selector_btn_main_member = 0x7f080299;

  public static final int selector_btn_main_message = 0x7f08029a;

  public static final int selector_btn_main_setting = 0x7f08029b;

  public static final int selector_btn_pop = 0x7f08029c;

  public static final int selector_btn_red = 0x7f08029d;

  public static final int selector_btn_text_bg = 0x7f08029e;

  public static final int selector_btn_text_info = 0x7f08029f;

  public static final int selector_btn_yblue = 0x7f0802a0;

  public static final int selector_checkbox_swich = 0x7f0802a1;

  public static final int selector_for_custom_spinner = 0x7f0802a2;

  public static final int selector_navigation_bar_call = 0x7f0802a3;

  public static final int selector_online_state = 0x7f0802a4;

  /**
   * setting_enter at 0x2a5 comes before the setting_switch pair, and off precedes on in that pair.
   */
  public static final int setting_enter = 0x7f0802a5;

  public static final int setting_switch_off = 0x7f0802a6;

  public static final int setting_switch_on = 0x7f0802a7;

  public static final int shadow = 0x7f0802a8;

  public static final int shap_white_strok_bg = 0x7f0802a9;

  public static final int shape_background_focused_blue = 0x7f0802aa;

  public static final int shape_background_focused_blue_and_red = 0x7f0802ab;

  public static final int shape_background_focused_dark_blue = 0x7f0802ac;

  public static final int shape_background_pressed_on_black = 0x7f0802ad;

  public static final int shape_background_pressed_on_white = 0x7f0802ae;

  public static final int shape_blue_bg = 0x7f0802af;

  /**
   * shape_btn_check_bg, shape_btn_ptt_bg and shape_btn_un_check_bg take 0x2b0 to 0x2b2 in
   * character order: c, p, u.
   */
  public static final int shape_btn_check_bg = 0x7f0802b0;

  public static final int shape_btn_ptt_bg = 0x7f0802b1;

  public static final int shape_btn_un_check_bg = 0x7f0802b2;

  public static final int shape_for_custom_spinner = 0x7f0802b3;

  public static final int shape_input_cursor = 0x7f0802b4;

  public static final int shape_login = 0x7f0802b5;

  public static final int shape_main_bg = 0x7f0802b6;

  public static final int shape_main_record = 0x7f0802b7;

  public static final int shape_red = 0x7f0802b8;

  public static final int shape_select_bg = 0x7f0802b9;

  public static final int shape_yellow = 0x7f0802ba;

  public static final int sign_enter = 0x7f0802bb;

  public static final int sign_logo = 0x7f0802bc;

  public static final int sign_logo1 = 0x7f0802bd;

  public static final int sign_logo2 = 0x7f0802be;

  public static final int sign_vvk_logo = 0x7f0802bf;

  public static final int splash_logo = 0x7f0802c0;

  /**
   * start_logo at 0x2c1 precedes start_logo2 and the start_logo_ variants because it is their
   * common prefix. The digit 2 then sorts before '_'.
   */
  public static final int start_logo = 0x7f0802c1;

  public static final int start_logo2 = 0x7f0802c2;

  public static final int start_logo_cloud = 0x7f0802c3;

  public static final int start_logo_tp68 = 0x7f0802c4;

  public static final int start_logo_tp68_1 = 0x7f0802c5;

  public static final int start_logo_ytech = 0x7f0802c6;

  public static final int start_logo_ytech1 = 0x7f0802c7;

  public static final int start_logo_ytech2 = 0x7f0802c8;

  public static final int start_logo_ytech3 = 0x7f0802c9;

  public static final int status_sos = 0x7f0802ca;

  /**
   * The submenu_ entries come in six pairs from 0x2cb to 0x2d6, which makes 12 ids. In each pair
   * _select precedes _unselect, so the select id is always the even one in this range.
   */
  public static final int submenu_group_select = 0x7f0802cb;

  public static final int submenu_group_unselect = 0x7f0802cc;

  public static final int submenu_member_select = 0x7f0802cd;

  public static final int submenu_member_unselect = 0x7f0802ce;

  public static final int submenu_msg_select = 0x7f0802cf;

  public static final int submenu_msg_unselect = 0x7f0802d0;

  public static final int submenu_position_select = 0x7f0802d1;

  public static final int submenu_position_unselect = 0x7f0802d2;

  public static final int submenu_ptt_select = 0x7f0802d3;

  public static final int submenu_ptt_unselect = 0x7f0802d4;

  public static final int submenu_setting_select = 0x7f0802d5;

  public static final int submenu_setting_unselect = 0x7f0802d6;

  /**
   * The four switch_common_ ids 0x2d7 to 0x2da are grouped thumb then track, and selected before
   * unselected within each. switch_thumb_style and switch_track_style follow them.
   */
  public static final int switch_common_thumb_selected = 0x7f0802d7;

  public static final int switch_common_thumb_unselected = 0x7f0802d8;

  public static final int switch_common_track_selected = 0x7f0802d9;

  public static final int switch_common_track_unselected = 0x7f0802da;

  public static final int switch_thumb_style = 0x7f0802db;

  public static final int switch_track_style = 0x7f0802dc;

  /**
   * The seven sym_keyboard_ entries take 0x2dd to 0x2e3 in the order delete, done, left, right,
   * search, shift, space.
   */
  public static final int sym_keyboard_delete = 0x7f0802dd;

  public static final int sym_keyboard_done = 0x7f0802de;

  public static final int sym_keyboard_left = 0x7f0802df;

  public static final int sym_keyboard_right = 0x7f0802e0;

  public static final int sym_keyboard_search = 0x7f0802e1;

  public static final int sym_keyboard_shift = 0x7f0802e2;

  public static final int sym_keyboard_space = 0x7f0802e3;

  public static final int tcl_sign_logo = 0x7f0802e4;

  public static final int tcl_start_logo = 0x7f0802e5;

  public static final int test_custom_background = 0x7f0802e6;

  public static final int toast_frame = 0x7f0802e7;

  public static final int tooltip_frame_dark = 0x7f0802e8;

  public static final int tooltip_frame_light = 0x7f0802e9;

  public static final int tytech_logo = 0x7f0802ea;

  public static final int upload_bg = 0x7f0802eb;

  public static final int userheadholder = 0x7f0802ec;

  public static final int utils_toast_bg = 0x7f0802ed;

  public static final int video_chat = 0x7f0802ee;

  public static final int video_end = 0x7f0802ef;

  /**
   * voice_from_home and voice_from_home_mini take 0x2f0 and 0x2f1, with the shorter name first.
   * voice_left and voice_right at 0x2f4 and 0x2f5 follow the voice_from_ entries because "from"
   * sorts before "left".
   */
  public static final int voice_from_home = 0x7f0802f0;

  public static final int voice_from_home_mini = 0x7f0802f1;

  public static final int voice_from_left = 0x7f0802f2;

  public static final int voice_from_right = 0x7f0802f3;

  public static final int voice_left = 0x7f0802f4;

  public static final int voice_right = 0x7f0802f5;

  /**
   * Last and highest entry, at index 0x02f6, or 2131231478 in decimal. Counting from 0x0009, there
   * are 0x02f6 - 0x0009 + 1 = 750 drawable ids in this class.
   */
  public static final int vvk_start = 0x7f0802f6;

  /**
   * This empty private constructor is the only constructor, so no instance can be created and all
   * access goes through the static fields.
   */
  private R$drawable() {}
}
