/*
 * Maps drawable resource names to the integer IDs that Android resource lookups expect, one public
 * static final int per drawable. Code elsewhere reads these constants and passes them to platform
 * or support-library calls that take a drawable resource ID, and the resource system resolves each
 * ID against the app's packaged resource table. The class holds no mutable state and defines no
 * methods, so callers need no setup and no call order. Every value shares the same high sixteen
 * bits, 0x7f07, and the values rise strictly from the first entry down to the last.
 */
package com.lorrabex.ads;

/**
 * A final class with a private constructor, used only as a namespace for constants; nothing can
 * subclass it or create an instance, so the fields below are its whole contract. Each field is a
 * compile-time constant, and Java copies such values into every class that reads them at compile
 * time. If an ID here changes, any caller compiled against the old value keeps the old number
 * until that caller is recompiled too.
 */
public final class R$drawable {
    /**
     * Resource IDs follow the platform's packed layout: the top byte is the package, the next byte
     * is the resource type, and the low sixteen bits are the entry index within that type. Tracing
     * this first value, 0x7f070010 splits into package 0x7f, type 0x07 and entry 0x0010, and every
     * field in this class carries the same 0x7f and 0x07. The numbers must match the compiled
     * resource table exactly; an edited value resolves to a different drawable or fails the lookup
     * with Resources.NotFoundException.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070010;
    public static final int abc_action_bar_item_background_material = 0x7f070011;
    public static final int abc_btn_borderless_material = 0x7f070012;
    public static final int abc_btn_check_material = 0x7f070013;
    public static final int abc_btn_check_material_anim = 0x7f070014;
    /**
     * These two IDs, 0x7f070015 and 0x7f070016, differ by one, like most neighbouring lines, but
     * that holds only inside runs. Code must never compute one drawable's ID by adding an offset
     * to another's; each ID should be read from its own named field.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070015;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070016;
    public static final int abc_btn_colored_material = 0x7f070017;
    public static final int abc_btn_default_mtrl_shape = 0x7f070018;
    public static final int abc_btn_radio_material = 0x7f070019;
    public static final int abc_btn_radio_material_anim = 0x7f07001a;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07001b;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07001c;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07001d;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07001e;
    public static final int abc_cab_background_internal_bg = 0x7f07001f;
    public static final int abc_cab_background_top_material = 0x7f070020;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070021;
    public static final int abc_control_background_material = 0x7f070022;
    public static final int abc_dialog_material_background = 0x7f070023;
    public static final int abc_edit_text_material = 0x7f070024;
    public static final int abc_ic_ab_back_material = 0x7f070025;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070026;
    public static final int abc_ic_clear_material = 0x7f070027;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070028;
    public static final int abc_ic_go_search_api_material = 0x7f070029;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07002a;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07002b;
    public static final int abc_ic_menu_overflow_material = 0x7f07002c;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07002d;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07002e;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07002f;
    public static final int abc_ic_search_api_material = 0x7f070030;
    public static final int abc_ic_star_black_16dp = 0x7f070031;
    public static final int abc_ic_star_black_36dp = 0x7f070032;
    public static final int abc_ic_star_black_48dp = 0x7f070033;
    public static final int abc_ic_star_half_black_16dp = 0x7f070034;
    public static final int abc_ic_star_half_black_36dp = 0x7f070035;
    public static final int abc_ic_star_half_black_48dp = 0x7f070036;
    public static final int abc_ic_voice_search_api_material = 0x7f070037;
    public static final int abc_item_background_holo_dark = 0x7f070038;
    public static final int abc_item_background_holo_light = 0x7f070039;
    public static final int abc_list_divider_material = 0x7f07003a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07003b;
    public static final int abc_list_focused_holo = 0x7f07003c;
    public static final int abc_list_longpressed_holo = 0x7f07003d;
    public static final int abc_list_pressed_holo_dark = 0x7f07003e;
    public static final int abc_list_pressed_holo_light = 0x7f07003f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070040;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070041;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070042;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070043;
    public static final int abc_list_selector_holo_dark = 0x7f070044;
    public static final int abc_list_selector_holo_light = 0x7f070045;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070046;
    public static final int abc_popup_background_mtrl_mult = 0x7f070047;
    public static final int abc_ratingbar_indicator_material = 0x7f070048;
    public static final int abc_ratingbar_material = 0x7f070049;
    public static final int abc_ratingbar_small_material = 0x7f07004a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07004b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07004c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07004d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07004e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07004f;
    public static final int abc_seekbar_thumb_material = 0x7f070050;
    public static final int abc_seekbar_tick_mark_material = 0x7f070051;
    public static final int abc_seekbar_track_material = 0x7f070052;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070053;
    public static final int abc_spinner_textfield_background_material = 0x7f070054;
    public static final int abc_switch_thumb_material = 0x7f070055;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070056;
    public static final int abc_tab_indicator_material = 0x7f070057;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070058;
    public static final int abc_text_cursor_material = 0x7f070059;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07005a;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f07005b;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07005c;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07005d;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07005e;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f07005f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070060;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070061;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070062;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070063;
    public static final int abc_textfield_search_material = 0x7f070064;
    /**
     * The last abc_ entry ends at 0x7f070065, and the next listed value is 0x7f070068, so entries
     * 0x66 and 0x67 do not appear in this class. Any loop or range check that assumes this class
     * covers every index in its span would be wrong.
     */
    public static final int abc_vector_test = 0x7f070065;
    public static final int ad_default_ad = 0x7f070068;
    public static final int ad_default_banner_bg = 0x7f070069;
    /**
     * Entries with the adc_ prefix start at 0x7f07006e after ad_default_banner_bg at 0x7f070069.
     * That skips indices 0x6a through 0x6d, which is another gap in the otherwise rising sequence.
     */
    public static final int adc_banner_bg = 0x7f07006e;
    public static final int adc_button_bg = 0x7f07006f;
    public static final int adc_content_bg = 0x7f070070;
    public static final int adc_default_ad = 0x7f070071;
    public static final int adc_default_close = 0x7f070072;
    public static final int adc_icon_default = 0x7f070073;
    /**
     * The applovin_ prefixed block runs without a break from 0x7f070075 to 0x7f07008f, and there
     * are twenty-seven fields. Its size works out as 0x8f minus 0x75 plus one, which is 26 plus 1,
     * or 27. Adding or removing a drawable in this block shifts the entry indices that follow, so
     * the IDs must come from regenerating the resource table rather than from hand edits.
     */
    public static final int applovin_ic_check_mark = 0x7f070075;
    public static final int applovin_ic_disclosure_arrow = 0x7f070076;
    public static final int applovin_ic_mediation_adcolony_network = 0x7f070077;
    public static final int applovin_ic_mediation_admob_network = 0x7f070078;
    public static final int applovin_ic_mediation_amazon_network = 0x7f070079;
    public static final int applovin_ic_mediation_applovin_network = 0x7f07007a;
    public static final int applovin_ic_mediation_chartboost_network = 0x7f07007b;
    public static final int applovin_ic_mediation_facebook_mediate = 0x7f07007c;
    public static final int applovin_ic_mediation_fyber_network = 0x7f07007d;
    public static final int applovin_ic_mediation_google_ad_manager_network = 0x7f07007e;
    public static final int applovin_ic_mediation_inmobi_network = 0x7f07007f;
    public static final int applovin_ic_mediation_ironsource_network = 0x7f070080;
    public static final int applovin_ic_mediation_maio_network = 0x7f070081;
    public static final int applovin_ic_mediation_mintegral_network = 0x7f070082;
    public static final int applovin_ic_mediation_mytarget_network = 0x7f070083;
    public static final int applovin_ic_mediation_nend_network = 0x7f070084;
    public static final int applovin_ic_mediation_ogury_presage_network = 0x7f070085;
    public static final int applovin_ic_mediation_pangle_network = 0x7f070086;
    public static final int applovin_ic_mediation_placeholder_network = 0x7f070087;
    public static final int applovin_ic_mediation_smaato_network = 0x7f070088;
    public static final int applovin_ic_mediation_tapjoy_network = 0x7f070089;
    public static final int applovin_ic_mediation_tiktok_network = 0x7f07008a;
    public static final int applovin_ic_mediation_unity_network = 0x7f07008b;
    public static final int applovin_ic_mediation_verizon_network = 0x7f07008c;
    public static final int applovin_ic_mediation_vungle_network = 0x7f07008d;
    public static final int applovin_ic_mediation_yandex_network = 0x7f07008e;
    public static final int applovin_ic_x_mark = 0x7f07008f;
    /**
     * The btn_ block resumes at 0x7f070093 after applovin_ic_x_mark at 0x7f07008f, so indices 0x90
     * to 0x92 are absent. Inside the block the eight IDs run contiguously up to 0x7f07009a.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f070093;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070094;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070095;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070096;
    public static final int btn_radio_off_mtrl = 0x7f070097;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070098;
    public static final int btn_radio_on_mtrl = 0x7f070099;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07009a;
    /**
     * A wider gap opens before this line: the previous ID is 0x7f07009a and this one is
     * 0x7f0700b0, which leaves twenty-one indices (0x9b through 0xaf) with no field here. The
     * common_ block that follows is contiguous and ends at 0x7f0700c2, the eighteen-entry span
     * from 0xb1 plus this line.
     */
    public static final int common_full_open_on_phone = 0x7f0700b0;
    public static final int common_google_signin_btn_icon_dark = 0x7f0700b1;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700b2;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700b3;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700b4;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0700b5;
    public static final int common_google_signin_btn_icon_light = 0x7f0700b6;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0700b7;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0700b8;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700b9;
    public static final int common_google_signin_btn_text_dark = 0x7f0700ba;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0700bb;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0700bc;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700bd;
    public static final int common_google_signin_btn_text_disabled = 0x7f0700be;
    public static final int common_google_signin_btn_text_light = 0x7f0700bf;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0700c0;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0700c1;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700c2;
    /**
     * This ID, 0x7f0700cc, follows 0x7f0700c2 with nine indices unlisted between them. The two
     * googleg_ entries after it are then consecutive at 0xcd and 0xce.
     */
    public static final int gnt_rounded_corners_shape = 0x7f0700cc;
    public static final int googleg_disabled_color_18 = 0x7f0700cd;
    public static final int googleg_standard_color_18 = 0x7f0700ce;
    /**
     * The mintegral_ prefixed block is the longest contiguous run here. It covers 0x7f0700e8
     * through 0x7f07011b, which is 0x11b minus 0xe8 plus one, or 52 fields. Within it, names
     * sharing a stem, such as the _nor, _selected and _disabled variants, sit next to each other
     * because IDs rise in name order.
     */
    public static final int mintegral_banner_close = 0x7f0700e8;
    public static final int mintegral_close = 0x7f0700e9;
    public static final int mintegral_close_background = 0x7f0700ea;
    public static final int mintegral_cm_backward = 0x7f0700eb;
    public static final int mintegral_cm_backward_disabled = 0x7f0700ec;
    public static final int mintegral_cm_backward_nor = 0x7f0700ed;
    public static final int mintegral_cm_backward_selected = 0x7f0700ee;
    public static final int mintegral_cm_end_animation = 0x7f0700ef;
    public static final int mintegral_cm_exits = 0x7f0700f0;
    public static final int mintegral_cm_exits_nor = 0x7f0700f1;
    public static final int mintegral_cm_exits_selected = 0x7f0700f2;
    public static final int mintegral_cm_forward = 0x7f0700f3;
    public static final int mintegral_cm_forward_disabled = 0x7f0700f4;
    public static final int mintegral_cm_forward_nor = 0x7f0700f5;
    public static final int mintegral_cm_forward_selected = 0x7f0700f6;
    public static final int mintegral_cm_head = 0x7f0700f7;
    public static final int mintegral_cm_highlight = 0x7f0700f8;
    public static final int mintegral_cm_progress = 0x7f0700f9;
    public static final int mintegral_cm_refresh = 0x7f0700fa;
    public static final int mintegral_cm_refresh_nor = 0x7f0700fb;
    public static final int mintegral_cm_refresh_selected = 0x7f0700fc;
    public static final int mintegral_cm_tail = 0x7f0700fd;
    public static final int mintegral_interstitial_close = 0x7f0700fe;
    public static final int mintegral_interstitial_over = 0x7f0700ff;
    public static final int mintegral_loading_bg = 0x7f070100;
    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 0x7f070101;
    public static final int mintegral_reward_close = 0x7f070102;
    public static final int mintegral_reward_close_ec = 0x7f070103;
    public static final int mintegral_reward_end_close_shape_oval = 0x7f070104;
    public static final int mintegral_reward_end_land_shape = 0x7f070105;
    public static final int mintegral_reward_end_pager_logo = 0x7f070106;
    public static final int mintegral_reward_end_shape_oval = 0x7f070107;
    public static final int mintegral_reward_flag_cn = 0x7f070108;
    public static final int mintegral_reward_flag_en = 0x7f070109;
    public static final int mintegral_reward_notice = 0x7f07010a;
    public static final int mintegral_reward_shape_end_pager = 0x7f07010b;
    public static final int mintegral_reward_shape_progress = 0x7f07010c;
    public static final int mintegral_reward_sound_close = 0x7f07010d;
    public static final int mintegral_reward_sound_open = 0x7f07010e;
    public static final int mintegral_reward_user = 0x7f07010f;
    public static final int mintegral_reward_vast_end_close = 0x7f070110;
    public static final int mintegral_reward_vast_end_ok = 0x7f070111;
    public static final int mintegral_video_common_alertview_bg = 0x7f070112;
    public static final int mintegral_video_common_alertview_cancel_bg = 0x7f070113;
    public static final int mintegral_video_common_alertview_cancel_bg_nor = 0x7f070114;
    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 0x7f070115;
    public static final int mintegral_video_common_alertview_confirm_bg = 0x7f070116;
    public static final int mintegral_video_common_alertview_confirm_bg_nor = 0x7f070117;
    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 0x7f070118;
    public static final int mintegral_video_common_full_star = 0x7f070119;
    public static final int mintegral_video_common_full_while_star = 0x7f07011a;
    public static final int mintegral_video_common_half_star = 0x7f07011b;
    /**
     * mute_to_unmute sits at 0x7f070125, nine indices after the last mintegral_ value 0x7f07011b,
     * and its counterpart unmute_to_mute is listed last in the class. The two related names are
     * therefore far apart in ID order, and code that needs both must reference each field
     * directly.
     */
    public static final int mute_to_unmute = 0x7f070125;
    /**
     * The notification block runs contiguously from 0x7f07012b to 0x7f070136, twelve entries
     * including notify_panel_notification_icon_bg. That final entry sorts after the notification_
     * names because "notify" follows "notification" alphabetically.
     */
    public static final int notification_action_background = 0x7f07012b;
    public static final int notification_bg = 0x7f07012c;
    public static final int notification_bg_low = 0x7f07012d;
    public static final int notification_bg_low_normal = 0x7f07012e;
    public static final int notification_bg_low_pressed = 0x7f07012f;
    public static final int notification_bg_normal = 0x7f070130;
    public static final int notification_bg_normal_pressed = 0x7f070131;
    public static final int notification_icon_background = 0x7f070132;
    public static final int notification_template_icon_bg = 0x7f070133;
    public static final int notification_template_icon_low_bg = 0x7f070134;
    public static final int notification_tile_bg = 0x7f070135;
    public static final int notify_panel_notification_icon_bg = 0x7f070136;
    /**
     * The largest gap in the class comes before this line: from 0x7f070136 to 0x7f070183 no field
     * is defined, which leaves seventy-six indices (0x137 through 0x182) unlisted. Lookups only
     * work for IDs that exist in the packaged table, so a value picked from inside that range has
     * no named meaning in this class.
     */
    public static final int rounded_button = 0x7f070183;
    public static final int rounded_text_view_border = 0x7f070184;
    /**
     * The tooltip_frame_ pair takes 0x7f070186 and 0x7f070187, after rounded_text_view_border at
     * 0x7f070184. Index 0x185 is skipped between them, which is the final gap before the last
     * entry.
     */
    public static final int tooltip_frame_dark = 0x7f070186;
    public static final int tooltip_frame_light = 0x7f070187;
    /**
     * The final and highest value in the class is 0x7f070188, so every other field here is
     * strictly smaller. Any code that sizes a table by this class's maximum entry index would get
     * 0x188, but the class defines far fewer fields than that.
     */
    public static final int unmute_to_mute = 0x7f070188;

    /**
     * The private constructor replaces the implicit public one, and the class has no factory
     * method. As a result, no code outside this class can create an instance, and all access goes
     * through the static fields.
     */
    private R$drawable() {
    }
}
