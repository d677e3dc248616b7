/*
 * Holds int constants that each name one color resource of this package, so other code can refer
 * to a color by field instead of by a raw number and pass that int to an Android resource lookup
 * to get the color itself. The class has no state beyond these constants and no methods, so there
 * is no call order to follow. Every field is public, static and final, and the listed values rise
 * strictly from top to bottom, so no two names share an id. Names are grouped by the screen or
 * widget part they style, and many come as a plain and a "_darkmode" pair.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * The class is final and every field is a static final int set to a literal, which makes each one
 * a compile-time constant. Java copies such values into the classes that read them when those
 * classes are compiled. If a value here changes, classes compiled against the old value keep the
 * old number until they are recompiled too.
 */
public final class R$color {
  /**
   * The ids are not packed end to end, so a neighbour's id cannot be reached by adding an offset.
   * For example, talvazo_text_header is 0x7f060022 but the next field, accent, is 0x7f060029.
   * Always reference the named field.
   */
  public static final int talvazo_background = 0x7f060019;

  public static final int talvazo_button_background = 0x7f06001a;

  public static final int talvazo_button_text = 0x7f06001b;

  public static final int talvazo_input = 0x7f06001c;

  public static final int talvazo_input_background = 0x7f06001d;

  public static final int talvazo_input_hintcolor = 0x7f06001e;

  public static final int talvazo_list_text = 0x7f06001f;

  public static final int talvazo_list_text_secondary = 0x7f060020;

  public static final int talvazo_text = 0x7f060021;

  public static final int talvazo_text_header = 0x7f060022;

  public static final int accent = 0x7f060029;

  public static final int accent_transparent = 0x7f06002c;

  public static final int accessibility_background = 0x7f06002d;

  public static final int accessibility_header = 0x7f06002e;

  public static final int accessibility_listitem = 0x7f06002f;

  public static final int accessibility_shelf_divider = 0x7f060030;

  public static final int articlereader_background = 0x7f060035;

  /**
   * Each "_darkmode" entry is a separate id next to its plain counterpart, for example 0x7f060035
   * and 0x7f060036 here. Nothing in this class chooses between the two: whichever field a caller
   * reads is the color it gets, so any switch between light and dark colors has to happen where
   * the field is used.
   */
  public static final int articlereader_background_darkmode = 0x7f060036;

  public static final int articlereader_drawer_bg = 0x7f060037;

  public static final int articlereader_drawer_bg_darkmode = 0x7f060038;

  public static final int articlereader_drawer_chip_bg_selected = 0x7f060039;

  public static final int articlereader_drawer_chip_bg_selected_darkmode = 0x7f06003a;

  public static final int articlereader_drawer_chip_bg_unselected = 0x7f06003b;

  public static final int articlereader_drawer_chip_bg_unselected_darkmode = 0x7f06003c;

  public static final int articlereader_drawer_chip_stroke_selected = 0x7f06003d;

  public static final int articlereader_drawer_chip_stroke_selected_darkmode = 0x7f06003e;

  public static final int articlereader_drawer_chip_stroke_unselected = 0x7f06003f;

  public static final int articlereader_drawer_chip_stroke_unselected_darkmode = 0x7f060040;

  public static final int articlereader_drawer_chip_text_selected = 0x7f060041;

  public static final int articlereader_drawer_chip_text_selected_darkmode = 0x7f060042;

  public static final int articlereader_drawer_chip_text_unselected = 0x7f060043;

  public static final int articlereader_drawer_chip_text_unselected_darkmode = 0x7f060044;

  public static final int articlereader_drawer_content_divider = 0x7f060045;

  public static final int articlereader_drawer_content_divider_darkmode = 0x7f060046;

  public static final int articlereader_drawer_content_row_lead_text = 0x7f060047;

  public static final int articlereader_drawer_content_row_lead_text_darkmode = 0x7f060048;

  public static final int articlereader_drawer_content_row_title_text = 0x7f060049;

  public static final int articlereader_drawer_content_row_title_text_darkmode = 0x7f06004a;

  public static final int articlereader_drawer_content_section_text = 0x7f06004b;

  public static final int articlereader_drawer_content_section_text_darkmode = 0x7f06004c;

  public static final int articlereader_drawer_content_selection = 0x7f06004d;

  public static final int articlereader_drawer_content_selection_darkmode = 0x7f06004e;

  public static final int articlereader_no_content_text = 0x7f06004f;

  public static final int articlereader_no_content_text_darkmode = 0x7f060050;

  public static final int articlereader_popupmenu_background = 0x7f060051;

  public static final int articlereader_popupmenu_background_darkmode = 0x7f060052;

  public static final int articlereader_popupmenu_divider = 0x7f060053;

  public static final int articlereader_popupmenu_divider_darkmode = 0x7f060054;

  public static final int articlereader_popupmenu_icon = 0x7f060055;

  public static final int articlereader_popupmenu_icon_darkmode = 0x7f060056;

  public static final int articlereader_popupmenu_text = 0x7f060057;

  public static final int articlereader_popupmenu_text_darkmode = 0x7f060058;

  public static final int audio_list_divider = 0x7f060059;

  public static final int audio_list_divider_darkmode = 0x7f06005a;

  public static final int audio_list_duration = 0x7f06005b;

  public static final int audio_list_duration_darkmode = 0x7f06005c;

  public static final int audio_list_lead = 0x7f06005d;

  public static final int audio_list_lead_darkmode = 0x7f06005e;

  public static final int audio_list_row_background = 0x7f06005f;

  public static final int audio_list_section = 0x7f060060;

  public static final int audio_list_section_background = 0x7f060061;

  public static final int audio_list_section_background_darkmode = 0x7f060062;

  public static final int audio_list_section_darkmode = 0x7f060063;

  public static final int audio_list_selection = 0x7f060064;

  public static final int audio_list_selection_darkmode = 0x7f060065;

  public static final int audio_list_title = 0x7f060066;

  public static final int audio_list_title_darkmode = 0x7f060067;

  public static final int audio_player_background = 0x7f060068;

  public static final int audio_player_buttons = 0x7f060069;

  public static final int audio_player_buttons_darkmode = 0x7f06006a;

  public static final int audio_player_collapsed_background = 0x7f06006b;

  public static final int audio_player_collapsed_background_darkmode = 0x7f06006c;

  public static final int audio_player_collapsed_icons = 0x7f06006d;

  public static final int audio_player_collapsed_icons_darkmode = 0x7f06006e;

  public static final int audio_player_collapsed_subtitle = 0x7f06006f;

  public static final int audio_player_collapsed_subtitle_darkmode = 0x7f060070;

  /**
   * These four collapsed-player timeline colors have no "_darkmode" counterpart, unlike most
   * audio_player entries around them. The same id is therefore used in both modes unless a caller
   * picks another field.
   */
  public static final int audio_player_collapsed_timeline_buffered = 0x7f060071;

  public static final int audio_player_collapsed_timeline_played = 0x7f060072;

  public static final int audio_player_collapsed_timeline_scrubber = 0x7f060073;

  public static final int audio_player_collapsed_timeline_unplayed = 0x7f060074;

  public static final int audio_player_collapsed_title = 0x7f060075;

  public static final int audio_player_collapsed_title_darkmode = 0x7f060076;

  public static final int audio_player_currenttitle = 0x7f060077;

  public static final int audio_player_disabled_buttons = 0x7f060078;

  public static final int audio_player_expanded_background = 0x7f060079;

  public static final int audio_player_expanded_background_darkmode = 0x7f06007a;

  public static final int audio_player_expanded_darkening_background = 0x7f06007b;

  public static final int audio_player_expanded_navigation_button = 0x7f06007c;

  public static final int audio_player_expanded_navigation_button_darkmode = 0x7f06007d;

  public static final int audio_player_expanded_player_button = 0x7f06007e;

  public static final int audio_player_expanded_player_button_darkmode = 0x7f06007f;

  public static final int audio_player_expanded_playlist_background = 0x7f060080;

  public static final int audio_player_expanded_playlist_background_darkmode = 0x7f060081;

  public static final int audio_player_expanded_playlist_title = 0x7f060082;

  public static final int audio_player_expanded_playlist_title_darkmode = 0x7f060083;

  public static final int audio_player_expanded_settings_background = 0x7f060084;

  public static final int audio_player_expanded_settings_background_darkmode = 0x7f060085;

  public static final int audio_player_expanded_settings_divider = 0x7f060086;

  public static final int audio_player_expanded_settings_divider_darkmode = 0x7f060087;

  public static final int audio_player_expanded_settings_header = 0x7f060088;

  public static final int audio_player_expanded_settings_header_darkmode = 0x7f060089;

  public static final int audio_player_expanded_settings_selection = 0x7f06008a;

  public static final int audio_player_expanded_settings_selection_darkmode = 0x7f06008b;

  public static final int audio_player_expanded_settings_slider_thumb = 0x7f06008c;

  public static final int audio_player_expanded_settings_slider_thumb_darkmode = 0x7f06008d;

  public static final int audio_player_expanded_settings_slider_tick_active = 0x7f06008e;

  public static final int audio_player_expanded_settings_slider_tick_active_darkmode = 0x7f06008f;

  public static final int audio_player_expanded_settings_slider_tick_inactive = 0x7f060090;

  public static final int audio_player_expanded_settings_slider_tick_inactive_darkmode = 0x7f060091;

  public static final int audio_player_expanded_settings_slider_track_active = 0x7f060092;

  public static final int audio_player_expanded_settings_slider_track_active_darkmode = 0x7f060093;

  public static final int audio_player_expanded_settings_slider_track_inactive = 0x7f060094;

  public static final int audio_player_expanded_settings_slider_track_inactive_darkmode = 0x7f060095;

  public static final int audio_player_expanded_settings_title = 0x7f060096;

  public static final int audio_player_expanded_settings_title_darkmode = 0x7f060097;

  public static final int audio_player_expanded_settings_voice = 0x7f060098;

  public static final int audio_player_expanded_settings_voice_darkmode = 0x7f060099;

  public static final int audio_player_expanded_subtitle = 0x7f06009a;

  public static final int audio_player_expanded_subtitle_darkmode = 0x7f06009b;

  /**
   * As in the collapsed group, the expanded timeline's buffered, played, scrubber and unplayed
   * colors have no dark-mode twin. Only the counter has one.
   */
  public static final int audio_player_expanded_timeline_buffered = 0x7f06009c;

  public static final int audio_player_expanded_timeline_counter = 0x7f06009d;

  public static final int audio_player_expanded_timeline_counter_darkmode = 0x7f06009e;

  public static final int audio_player_expanded_timeline_played = 0x7f06009f;

  public static final int audio_player_expanded_timeline_scrubber = 0x7f0600a0;

  public static final int audio_player_expanded_timeline_unplayed = 0x7f0600a1;

  public static final int audio_player_expanded_title = 0x7f0600a2;

  public static final int audio_player_expanded_title_darkmode = 0x7f0600a3;

  public static final int audio_player_listheader_background = 0x7f0600a4;

  public static final int audio_player_listheader_subtitle = 0x7f0600a5;

  public static final int audio_player_listheader_title = 0x7f0600a6;

  public static final int audio_player_time = 0x7f0600a7;

  public static final int audio_settings_background = 0x7f0600a8;

  public static final int audio_settings_switch_knob_activate = 0x7f0600a9;

  public static final int audio_settings_switch_knob_active_track = 0x7f0600aa;

  public static final int audio_settings_switch_knob_disabled = 0x7f0600ab;

  public static final int audio_settings_switch_knob_disabled_track = 0x7f0600ac;

  public static final int audio_settings_switch_knob_inactive = 0x7f0600ad;

  public static final int audio_settings_switch_knob_inactive_track = 0x7f0600ae;

  /**
   * These plain color names hold ids like all the others, not color values. black is 0x7f0600b5,
   * which is a resource id, so it has to go through a resource lookup before it can be drawn.
   */
  public static final int black = 0x7f0600b5;

  public static final int black_opacity_50 = 0x7f0600b6;

  public static final int bookmarks_selection = 0x7f0600b7;

  public static final int bottombar_background = 0x7f0600b8;

  public static final int bottombar_notselected = 0x7f0600b9;

  public static final int bottombar_selected = 0x7f0600ba;

  public static final int button_ripple = 0x7f0600c9;

  public static final int button_ripple_forwhite = 0x7f0600ca;

  public static final int cardList_background = 0x7f0600cb;

  public static final int cardList_date = 0x7f0600cc;

  public static final int cardList_downloadicon_tint = 0x7f0600cd;

  public static final int cardList_header = 0x7f0600ce;

  public static final int cardList_lead = 0x7f0600cf;

  public static final int cardList_mutation = 0x7f0600d0;

  public static final int cardview_background = 0x7f0600d1;

  /**
   * The numbers in these names are part of the identifiers only. The constants carry resource ids,
   * not sizes, so nothing here converts or scales by the number in the name.
   */
  public static final int darkmode_0dp = 0x7f0600e4;

  public static final int darkmode_16dp = 0x7f0600e5;

  public static final int darkmode_6dp = 0x7f0600e6;

  public static final int darkmode_disabled_text = 0x7f0600e7;

  public static final int darkmode_primary_text = 0x7f0600e8;

  public static final int darkmode_secondary_text = 0x7f0600e9;

  public static final int dashboard_widget_action_text = 0x7f0600ea;

  public static final int dashboard_widget_action_text_invert = 0x7f0600eb;

  public static final int dashboard_widget_action_title = 0x7f0600ec;

  public static final int dashboard_widget_bg = 0x7f0600ed;

  public static final int dashboard_widget_bg_action = 0x7f0600ee;

  public static final int dashboard_widget_bg_offlineaction = 0x7f0600ef;

  public static final int dashboard_widget_bg_podcast = 0x7f0600f0;

  public static final int dashboard_widget_bg_rss = 0x7f0600f1;

  public static final int dashboard_widget_issue_text = 0x7f0600f2;

  public static final int dashboard_widget_issues_progressindicator = 0x7f0600f3;

  public static final int dashboard_widget_noconnection_tint = 0x7f0600f4;

  public static final int dashboard_widget_noimage_bg = 0x7f0600f5;

  public static final int dashboard_widget_noimage_icon = 0x7f0600f6;

  public static final int dashboard_widget_noissues_tint = 0x7f0600f7;

  public static final int dashboard_widget_podcast_background = 0x7f0600f8;

  public static final int dashboard_widget_podcast_dots = 0x7f0600f9;

  public static final int dashboard_widget_podcast_dots_inactive = 0x7f0600fa;

  public static final int dashboard_widget_podcast_noimage_bg = 0x7f0600fb;

  public static final int dashboard_widget_podcast_noimage_icon = 0x7f0600fc;

  public static final int dashboard_widget_podcast_text = 0x7f0600fd;

  public static final int dashboard_widget_rss_background = 0x7f0600fe;

  public static final int dashboard_widget_rss_dots = 0x7f0600ff;

  public static final int dashboard_widget_rss_dots_inactive = 0x7f060100;

  public static final int dashboard_widget_rss_noimage_bg = 0x7f060101;

  public static final int dashboard_widget_rss_noimage_icon = 0x7f060102;

  public static final int dashboard_widget_rss_text = 0x7f060103;

  public static final int dashboard_widget_top_articles_dots = 0x7f060104;

  public static final int dashboard_widget_top_articles_dots_inactive = 0x7f060105;

  public static final int dashboard_widget_toparticle_itemsubtitle = 0x7f060106;

  public static final int dashboard_widget_toparticle_itemtitle = 0x7f060107;

  public static final int dashboard_widget_toparticle_rank = 0x7f060108;

  public static final int dashboard_widget_toparticle_title = 0x7f060109;

  public static final int dashboard_widget_toparticle_updated = 0x7f06010a;

  public static final int dashboard_widget_viewpager_dots = 0x7f06010b;

  public static final int dashboard_widget_viewpager_dots_inactive = 0x7f06010c;

  public static final int datepicker_icon_tint = 0x7f06010d;

  public static final int dialog_accent = 0x7f060135;

  public static final int dialog_background = 0x7f060136;

  public static final int dialog_primary_text = 0x7f060137;

  public static final int dialog_secondary_text = 0x7f060138;

  public static final int download_progress_icon = 0x7f06013d;

  public static final int download_progress_indicator = 0x7f06013e;

  public static final int download_progress_indicator_background = 0x7f06013f;

  public static final int download_progress_overlay_background = 0x7f060140;

  public static final int download_progressbar_background = 0x7f060141;

  public static final int download_progressbar_progress = 0x7f060142;

  public static final int drawer_background = 0x7f060143;

  public static final int ereader_addonicons_tint = 0x7f060144;

  public static final int ereader_popoverad_background = 0x7f060145;

  public static final int ereader_popoverad_closebutton_background = 0x7f060146;

  public static final int ereader_popoverad_closebutton_tint = 0x7f060147;

  public static final int ereader_previousnext_arrow_tint = 0x7f060148;

  public static final int ereader_previousnext_background = 0x7f060149;

  public static final int ereader_previousnext_background_selected = 0x7f06014a;

  public static final int ereader_viewer_background = 0x7f06014b;

  public static final int gray = 0x7f060158;

  public static final int gray_300 = 0x7f060159;

  public static final int gray_400 = 0x7f06015a;

  public static final int gray_500 = 0x7f06015b;

  public static final int gray_600 = 0x7f06015c;

  public static final int gray_dark = 0x7f06015d;

  public static final int gray_light = 0x7f06015e;

  public static final int gray_lighter = 0x7f06015f;

  public static final int gray_lightest = 0x7f060160;

  public static final int gray_medium = 0x7f060161;

  public static final int guidance_background = 0x7f060163;

  public static final int guidance_header = 0x7f060164;

  public static final int guidance_subheader = 0x7f060165;

  public static final int guidance_text = 0x7f060166;

  public static final int guidance_tint = 0x7f060167;

  public static final int guidance_viewpager_dots = 0x7f060168;

  public static final int guidance_viewpager_dots_inactive = 0x7f060169;

  /**
   * This camel-case name, like cardList_* and the preferences_textColor* fields, has to be written
   * exactly with this casing. Java field names are case-sensitive, so a lowercase spelling would
   * not compile.
   */
  public static final int highlightedBackgroundColor = 0x7f06016a;

  public static final int issue_dashboard_seeall = 0x7f06016f;

  public static final int issue_date = 0x7f060170;

  public static final int issue_date_dashboard = 0x7f060171;

  public static final int issue_date_multishelf = 0x7f060172;

  public static final int issue_date_multishelf_highlighted = 0x7f060173;

  public static final int issue_degbugging_background = 0x7f060174;

  public static final int issue_degbugging_text = 0x7f060175;

  public static final int issue_multishelf_category = 0x7f060176;

  public static final int issue_multishelf_category_highlighted = 0x7f060177;

  public static final int issue_multishelf_seeall = 0x7f060178;

  public static final int issue_multishelf_seeall_highlighted = 0x7f060179;

  public static final int issue_name = 0x7f06017a;

  public static final int issue_name_multishelf = 0x7f06017b;

  public static final int issue_name_multishelf_highlighted = 0x7f06017c;

  public static final int issue_progressindicator = 0x7f06017d;

  public static final int issue_selection = 0x7f06017e;

  public static final int issue_selection_overlay_topcolor = 0x7f06017f;

  public static final int issue_statusicon = 0x7f060180;

  public static final int issue_statusicon_dashboard = 0x7f060181;

  public static final int issue_statusicon_multishelf = 0x7f060182;

  public static final int issue_statusicon_multishelf_highlighted = 0x7f060183;

  public static final int issuebottomdialog_background = 0x7f060184;

  public static final int issuebottomdialog_button_text = 0x7f060185;

  public static final int issuebottomdialog_main_text = 0x7f060186;

  public static final int login_background = 0x7f060187;

  public static final int login_button_background = 0x7f060188;

  public static final int login_button_text = 0x7f060189;

  public static final int login_forgotpassword = 0x7f06018a;

  public static final int login_input = 0x7f06018b;

  public static final int login_input_background = 0x7f06018c;

  public static final int login_input_hint = 0x7f06018d;

  public static final int login_input_stroke = 0x7f06018e;

  public static final int login_list_text = 0x7f06018f;

  public static final int login_list_text_secondary = 0x7f060190;

  public static final int login_text = 0x7f060191;

  public static final int login_text_header = 0x7f060192;

  /**
   * The ids jump here from 0x7f060192 to 0x7f0602d1, and again later from 0x7f0602d7 to
   * 0x7f060375. This is another reason not to derive an id from its position in the list.
   */
  public static final int main_background = 0x7f0602d1;

  public static final int main_progressindicator = 0x7f0602d2;

  public static final int maindrawer_background = 0x7f0602d3;

  public static final int maindrawer_header_background = 0x7f0602d4;

  public static final int maindrawer_header_text = 0x7f0602d5;

  public static final int maindrawer_icontint = 0x7f0602d6;

  public static final int maindrawer_text = 0x7f0602d7;

  public static final int multishelf_divider = 0x7f060375;

  public static final int multishelf_divider_highlighted = 0x7f060376;

  public static final int multishelf_highlight_firstrow = 0x7f060377;

  public static final int native_auth_buy_background = 0x7f060378;

  public static final int native_auth_buy_divider = 0x7f060379;

  public static final int native_auth_buy_imprint = 0x7f06037a;

  public static final int native_auth_buy_info = 0x7f06037b;

  public static final int native_auth_buy_issuebutton_stroke = 0x7f06037c;

  public static final int native_auth_buy_issuebutton_text = 0x7f06037d;

  public static final int native_auth_buy_issuedate = 0x7f06037e;

  public static final int native_auth_buy_issuedescription = 0x7f06037f;

  public static final int native_auth_buy_issuetitle = 0x7f060380;

  public static final int native_auth_buy_manage = 0x7f060381;

  public static final int native_auth_buy_paymenttype = 0x7f060382;

  public static final int native_auth_buy_privacy = 0x7f060383;

  public static final int native_auth_buy_restore = 0x7f060384;

  public static final int native_auth_buy_terms = 0x7f060385;

  public static final int native_auth_buy_title = 0x7f060386;

  public static final int native_auth_login_background = 0x7f060387;

  public static final int native_auth_login_button_background = 0x7f060388;

  public static final int native_auth_login_button_text = 0x7f060389;

  public static final int native_auth_login_icon = 0x7f06038a;

  public static final int native_auth_login_subtitle = 0x7f06038b;

  public static final int native_auth_login_text = 0x7f06038c;

  public static final int native_auth_login_title = 0x7f06038d;

  public static final int newsticker_background_hero = 0x7f06038f;

  public static final int newsticker_background_list = 0x7f060390;

  public static final int newsticker_list_category = 0x7f060391;

  public static final int newsticker_list_date = 0x7f060392;

  public static final int newsticker_list_image_view_fallback_color = 0x7f060393;

  public static final int newsticker_list_lead_hero = 0x7f060394;

  public static final int newsticker_list_paidcontent = 0x7f060395;

  public static final int newsticker_list_title = 0x7f060396;

  public static final int newsticker_list_title_hero = 0x7f060397;

  public static final int no_connection_header_tint = 0x7f060398;

  public static final int no_connection_icon_tint = 0x7f060399;

  public static final int no_connection_text_tint = 0x7f06039a;

  public static final int no_content_header_tint = 0x7f06039b;

  public static final int no_content_icon_tint = 0x7f06039c;

  public static final int no_content_subheader_tint = 0x7f06039d;

  public static final int no_content_text_tint = 0x7f06039e;

  public static final int no_image_background = 0x7f06039f;

  public static final int no_image_tint = 0x7f0603a0;

  public static final int notification_icon_tint = 0x7f0603a3;

  public static final int on_primary = 0x7f0603a5;

  public static final int on_primary_disabled_dark = 0x7f0603a6;

  public static final int on_primary_disabled_light = 0x7f0603a7;

  public static final int on_primary_transparent = 0x7f0603a8;

  public static final int onboarding_talvazo_input_background = 0x7f0603a9;

  public static final int onboarding_talvazo_input_hint = 0x7f0603aa;

  public static final int onboarding_talvazo_input_text = 0x7f0603ab;

  public static final int onboarding_background = 0x7f0603ac;

  public static final int onboarding_button_later_background = 0x7f0603ad;

  public static final int onboarding_button_later_stroke = 0x7f0603ae;

  public static final int onboarding_button_next_background = 0x7f0603af;

  public static final int onboarding_button_text = 0x7f0603b0;

  public static final int onboarding_button_text_inverse = 0x7f0603b1;

  public static final int onboarding_dot = 0x7f0603b2;

  public static final int onboarding_dot_nonselected = 0x7f0603b3;

  public static final int onboarding_login_forgotpassword = 0x7f0603b4;

  public static final int onboarding_login_input_background = 0x7f0603b5;

  public static final int onboarding_login_input_hint = 0x7f0603b6;

  public static final int onboarding_login_input_text = 0x7f0603b7;

  public static final int onboarding_region_chip_bg_selected = 0x7f0603b8;

  public static final int onboarding_region_chip_bg_unselected = 0x7f0603b9;

  public static final int onboarding_region_chip_stroke_selected = 0x7f0603ba;

  public static final int onboarding_region_chip_stroke_unselected = 0x7f0603bb;

  public static final int onboarding_region_chip_text_selected = 0x7f0603bc;

  public static final int onboarding_region_chip_text_unselected = 0x7f0603bd;

  public static final int onboarding_region_regiongroup_text = 0x7f0603be;

  public static final int onboarding_switch_compat = 0x7f0603bf;

  public static final int onboarding_switch_knob_activate = 0x7f0603c0;

  public static final int onboarding_switch_knob_active_track = 0x7f0603c1;

  public static final int onboarding_switch_knob_disabled = 0x7f0603c2;

  public static final int onboarding_switch_knob_disabled_track = 0x7f0603c3;

  public static final int onboarding_switch_knob_inactive = 0x7f0603c4;

  public static final int onboarding_switch_knob_inactive_track = 0x7f0603c5;

  public static final int onboarding_text = 0x7f0603c6;

  public static final int onboarding_text_header = 0x7f0603c7;

  public static final int onboarding_version_icon_tint = 0x7f0603c8;

  public static final int onboarding_version_text = 0x7f0603c9;

  public static final int pdf_navigation_contentbutton_background = 0x7f0603cd;

  public static final int pdf_navigation_issues_background = 0x7f0603ce;

  public static final int pdf_navigation_issues_divider = 0x7f0603cf;

  public static final int pdf_navigation_issues_selected_border = 0x7f0603d0;

  public static final int pdf_navigation_issues_text = 0x7f0603d1;

  public static final int pdf_navigation_issues_text_selected = 0x7f0603d2;

  public static final int pdf_navigation_issues_unselected_border = 0x7f0603d3;

  public static final int pdf_navigation_ressort_background = 0x7f0603d4;

  public static final int pdf_navigation_ressort_underline = 0x7f0603d5;

  public static final int pdf_navigation_ressorttitle = 0x7f0603d6;

  public static final int pdf_navigation_ressorttitle_selected = 0x7f0603d7;

  public static final int preferences_background = 0x7f0603d9;

  public static final int preferences_category_title = 0x7f0603da;

  public static final int preferences_switch_knob_activate = 0x7f0603db;

  public static final int preferences_switch_knob_active_track = 0x7f0603dc;

  public static final int preferences_switch_knob_disabled = 0x7f0603dd;

  public static final int preferences_switch_knob_disabled_track = 0x7f0603de;

  public static final int preferences_switch_knob_inactive = 0x7f0603df;

  public static final int preferences_switch_knob_inactive_track = 0x7f0603e0;

  public static final int preferences_textColorDisabled = 0x7f0603e1;

  public static final int preferences_textColorPrimary = 0x7f0603e2;

  public static final int preferences_textColorSecondary = 0x7f0603e3;

  public static final int primary = 0x7f0603e4;

  public static final int primary_dark = 0x7f0603e5;

  public static final int primary_text = 0x7f0603ea;

  public static final int primary_text_default_material_light = 0x7f0603ec;

  public static final int primary_text_invert = 0x7f0603ef;

  public static final int region_background = 0x7f0603f1;

  public static final int region_button_background = 0x7f0603f2;

  public static final int region_button_text = 0x7f0603f3;

  public static final int region_chip_bg_selected = 0x7f0603f4;

  public static final int region_chip_bg_unselected = 0x7f0603f5;

  public static final int region_chip_stroke_selected = 0x7f0603f6;

  public static final int region_chip_stroke_unselected = 0x7f0603f7;

  public static final int region_chip_text_selected = 0x7f0603f8;

  public static final int region_chip_text_unselected = 0x7f0603f9;

  public static final int region_regiongroup_text = 0x7f0603fa;

  public static final int region_text = 0x7f0603fb;

  public static final int region_text_header = 0x7f0603fc;

  public static final int search_background = 0x7f0603ff;

  public static final int search_filter_chip_bg_not_selected = 0x7f060400;

  public static final int search_filter_chip_bg_selected = 0x7f060401;

  public static final int search_filter_chip_stroke_not_selected = 0x7f060402;

  public static final int search_filter_chip_stroke_selected = 0x7f060403;

  public static final int search_filter_chip_text_not_selected = 0x7f060404;

  public static final int search_filter_chip_text_selected = 0x7f060405;

  public static final int search_filter_datepicker_on_primary = 0x7f060406;

  public static final int search_filter_datepicker_primary = 0x7f060407;

  public static final int search_filter_region = 0x7f060408;

  public static final int search_filter_region_check_tint = 0x7f060409;

  public static final int search_filter_region_divider = 0x7f06040a;

  public static final int search_filter_region_header = 0x7f06040b;

  public static final int search_filter_regiongroup = 0x7f06040c;

  public static final int search_filter_timerange_availablesince = 0x7f06040d;

  public static final int search_filter_timerange_header = 0x7f06040e;

  public static final int search_filter_timerange_ownrange_description = 0x7f06040f;

  public static final int search_filterdialog_background = 0x7f060410;

  public static final int search_filterdialog_buttoncancel = 0x7f060411;

  public static final int search_filterdialog_buttonok = 0x7f060412;

  public static final int search_filterdialog_buttonok_background = 0x7f060413;

  public static final int search_filterdialog_buttonreset = 0x7f060414;

  public static final int search_filterdialog_title = 0x7f060415;

  public static final int search_mark_searchterm = 0x7f060416;

  public static final int search_mark_searchterm_text = 0x7f060417;

  public static final int search_nocontent_noresult_header = 0x7f060418;

  public static final int search_nocontent_noresult_paragraph = 0x7f060419;

  public static final int search_result_header = 0x7f06041a;

  public static final int search_resultscreen_chip_bg_not_selected = 0x7f06041b;

  public static final int search_resultscreen_chip_bg_selected = 0x7f06041c;

  public static final int search_resultscreen_chip_stroke_not_selected = 0x7f06041d;

  public static final int search_resultscreen_chip_stroke_selected = 0x7f06041e;

  public static final int search_resultscreen_chip_text_not_selected = 0x7f06041f;

  public static final int search_resultscreen_chip_text_selected = 0x7f060420;

  public static final int search_searchview_cursor = 0x7f060421;

  public static final int search_searchview_hint_text = 0x7f060422;

  public static final int search_searchview_text = 0x7f060423;

  public static final int secondary_text = 0x7f060424;

  public static final int secondary_text_material_light = 0x7f060429;

  /**
   * Entries with the selector_ prefix use the same int id space as the plain colors above. Only
   * the name tells them apart, so callers must not assume a fixed color from any of these ids
   * without resolving it first.
   */
  public static final int selector_bottomnav_item = 0x7f06042a;

  public static final int selector_onboarding_thumbnormal = 0x7f06042b;

  public static final int selector_onboarding_track = 0x7f06042c;

  public static final int selector_preferences_textprimary = 0x7f06042d;

  public static final int selector_preferences_textsecondary = 0x7f06042e;

  public static final int selector_preferences_thumbnormal = 0x7f06042f;

  public static final int selector_preferences_track = 0x7f060430;

  public static final int selector_search_filterscreen_filterchip_background = 0x7f060431;

  public static final int selector_search_filterscreen_filterchip_stroke = 0x7f060432;

  public static final int selector_search_filterscreen_filterchip_text = 0x7f060433;

  public static final int selector_search_resultscreen_filterchip_background = 0x7f060434;

  public static final int selector_search_resultscreen_filterchip_stroke = 0x7f060435;

  public static final int selector_search_resultscreen_filterchip_text = 0x7f060436;

  public static final int selector_ttsswitch_thumbnormal = 0x7f060437;

  public static final int selector_ttsswitch_track = 0x7f060438;

  public static final int slideshow_background = 0x7f060439;

  public static final int slideshow_closebutton_tint = 0x7f06043a;

  public static final int slideshow_text = 0x7f06043b;

  public static final int slideshow_textbackground = 0x7f06043c;

  public static final int snackbar_actiontext = 0x7f06043d;

  public static final int snackbar_background = 0x7f06043e;

  public static final int snackbar_text = 0x7f06043f;

  public static final int splashscreen_background = 0x7f060440;

  public static final int splashscreen_icon_background = 0x7f060441;

  public static final int statusbar_background_darkmode = 0x7f060442;

  public static final int submutations_background = 0x7f060443;

  public static final int submutations_date = 0x7f060444;

  public static final int submutations_loadall_background = 0x7f060445;

  public static final int submutations_loadall_text = 0x7f060446;

  public static final int submutations_statusicon = 0x7f060447;

  public static final int submutations_title = 0x7f060448;

  public static final int switch_green = 0x7f060449;

  public static final int text_input_layout_custom_color = 0x7f060455;

  public static final int toolbar_action_icon_tint = 0x7f060456;

  public static final int toolbar_action_icon_tint_disabled = 0x7f060457;

  public static final int toolbar_action_text_tint = 0x7f060458;

  public static final int toolbar_background = 0x7f060459;

  public static final int toolbar_background_darkmode = 0x7f06045a;

  public static final int toolbar_icon_tint = 0x7f06045d;

  public static final int toolbar_icon_tint_darkmode = 0x7f06045e;

  public static final int toolbar_no_internet_background = 0x7f06045f;

  public static final int toolbar_no_internet_text = 0x7f060460;

  public static final int toolbar_overflow_background = 0x7f060461;

  public static final int toolbar_overflow_text = 0x7f060462;

  public static final int toolbar_tab_background = 0x7f060463;

  public static final int toolbar_tab_indicator = 0x7f060464;

  public static final int toolbar_tab_text = 0x7f060465;

  public static final int toolbar_tab_text_selected = 0x7f060466;

  public static final int transparent = 0x7f060469;

  public static final int transparent_white = 0x7f06046a;

  public static final int video_dialog_background = 0x7f06046b;

  public static final int video_dialog_closebutton_tint = 0x7f06046c;

  public static final int vrm_blue = 0x7f06046d;

  public static final int white = 0x7f06046e;

  /**
   * The private constructor, together with the final class modifier, means no instance or subclass
   * can be created from outside. The class is only used for its static fields.
   */
  private R$color() {}
}
