/*
 * Holds the integer identifiers that Android resource lookups such as View.findViewById(int) take,
 * one public static final int per named element, with no state and no behaviour. No method reads
 * or changes the values. Because each field is a constant variable, the Java compiler copies its
 * value into every class that uses it, so a caller sees a changed value only once that caller is
 * recompiled. Every value begins with 0x7f0a, and the list runs in strictly rising numeric order,
 * so no two names share a value and a name's place follows its number rather than its spelling.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * Declared final with only static members, so it is neither extended nor used through instances.
 * The dollar sign is a legal Java identifier character, so R$id is one ordinary class name and
 * code refers to it by exactly that name.
 */
public final class R$id {
  /**
   * Lowest value in the class: 0x7f0a0000 is 2131361792 in decimal. Integer.toString prints these
   * ints in decimal, so to match a printed id to a name, subtract 2131361792 and read the rest in
   * hex. For example, 2131361798 minus 2131361792 leaves 6, and 0x7f0a0006 is LATEST_ISSUES on the
   * next line.
   */
  public static final int ACTION=0x7f0a0000;
  /**
   * The values are not consecutive: no constant here uses 0x7f0a0001 through 0x7f0a0005. Code must
   * never derive one id from another by adding an offset; each id has to be read by its own name.
   */
  public static final int LATEST_ISSUES=0x7f0a0006;
  public static final int OFFLINE_ACTION=0x7f0a0009;
  /**
   * The upper-case names are separate ids from the lower-case widget names that look alike.
   * PODCAST is 0x7f0a000a but widget_podcast is 0x7f0a055c, and RSSFEED (0x7f0a000b) differs from
   * widget_rssfeed (0x7f0a0565). Code that checks one will not match the other.
   */
  public static final int PODCAST=0x7f0a000a;
  public static final int RSSFEED=0x7f0a000b;
  /**
   * TOP_ARTICLES (0x7f0a0011) and widget_top_articles (0x7f0a056f) are different values even
   * though their names are close, and LATEST_ISSUES and widget_latestissues differ in the same
   * way.
   */
  public static final int TOP_ARTICLES=0x7f0a0011;
  public static final int WEBVIEW=0x7f0a0014;
  /**
   * These six talvazo ids, 0x7f0a0015 to 0x7f0a001a, come straight after WEBVIEW because the list
   * follows the values. Anyone searching in name order will not find them among the lower-case t
   * names further down.
   */
  public static final int talvazo=0x7f0a0015;
  public static final int talvazo_header=0x7f0a0016;
  public static final int talvazo_input=0x7f0a0017;
  public static final int talvazo_next=0x7f0a0018;
  public static final int talvazo_recyclerview=0x7f0a0019;
  public static final int talvazo_text=0x7f0a001a;
  /**
   * The value jumps from 0x7f0a001a to 0x7f0a0027 here, leaving 12 values that no constant in this
   * class uses. Bounds checks over a range of ids would take in those unnamed values too.
   */
  public static final int accessibilityPlayerContainer=0x7f0a0027;
  public static final int accessibility_backarrow=0x7f0a0029;
  public static final int accessibility_coordinator=0x7f0a002a;
  public static final int accessibility_header=0x7f0a004b;
  public static final int accessibility_issue_header=0x7f0a004c;
  public static final int accessibility_issue_ressort_wrapper=0x7f0a004d;
  public static final int accessibility_shelf_issuename=0x7f0a004e;
  /**
   * The action_ ids are spread from 0x7f0a0053 to 0x7f0a006a with gaps: 0x53, then 0x5d, 0x60,
   * 0x67, 0x68, 0x69, 0x6a. A range test such as id >= action_accessibilityshelf && id <=
   * action_switch_app would also accept values that no constant here names, so comparisons must be
   * made name by name.
   */
  public static final int action_accessibilityshelf=0x7f0a0053;
  public static final int action_dashboard=0x7f0a005d;
  public static final int action_livecontent=0x7f0a0060;
  public static final int action_multishelf=0x7f0a0067;
  public static final int action_newsticker=0x7f0a0068;
  public static final int action_personal=0x7f0a0069;
  public static final int action_switch_app=0x7f0a006a;
  public static final int appbar=0x7f0a0080;
  /**
   * articleWebView (0x7f0a0082) is its own id. It is not the same value as WEBVIEW, webView,
   * webview or inapp_webView, all of which appear elsewhere in this class.
   */
  public static final int articleWebView=0x7f0a0082;
  public static final int articlereader_content=0x7f0a0083;
  public static final int articlereader_content_appbarlayout=0x7f0a0084;
  public static final int articlereader_content_chipall=0x7f0a0085;
  public static final int articlereader_content_chipgroup=0x7f0a0086;
  /**
   * Java matches identifiers exactly, so code must spell this name as recylcerview, just as it
   * stands here. No other name in the class is bound to 0x7f0a0087.
   */
  public static final int articlereader_content_recylcerview=0x7f0a0087;
  public static final int articlereader_drawer=0x7f0a0088;
  public static final int articlereader_menu_decreasesize=0x7f0a0089;
  public static final int articlereader_menu_divider=0x7f0a008a;
  public static final int articlereader_menu_divider_decreasesize=0x7f0a008b;
  public static final int articlereader_menu_divider_increasesize=0x7f0a008c;
  public static final int articlereader_menu_fontsize=0x7f0a008d;
  public static final int articlereader_menu_icon=0x7f0a008e;
  public static final int articlereader_menu_increasesize=0x7f0a008f;
  public static final int articlereader_menu_root=0x7f0a0090;
  public static final int articlereader_menu_title=0x7f0a0091;
  public static final int articlereader_navigationview=0x7f0a0092;
  public static final int articlereader_nocontent_tv=0x7f0a0093;
  public static final int articlereader_progress_bar=0x7f0a0094;
  public static final int articlereader_recyclerview=0x7f0a0095;
  public static final int articlereader_root=0x7f0a0096;
  public static final int audioCurrentTitleTextView=0x7f0a0099;
  public static final int audioPlayerControlsContainer=0x7f0a009a;
  public static final int audioPlayerCurrentTitle=0x7f0a009b;
  public static final int audioPlayerSubTitle=0x7f0a009c;
  public static final int audioPlayerTitleContainer=0x7f0a009d;
  public static final int audioSubTitleTextView=0x7f0a009e;
  public static final int audio_accessibility_view=0x7f0a009f;
  public static final int audio_appbar=0x7f0a00a0;
  /**
   * The audio_btn_ controls and the tts_btn_ controls further down are distinct ids. For example,
   * audio_btn_skip_next is 0x7f0a00a7 while tts_btn_skip_next is 0x7f0a04ae. A handler that
   * compares against one set will not react to the other.
   */
  public static final int audio_btn_fifty_chars_backwards=0x7f0a00a1;
  public static final int audio_btn_forward_10_seconds_or_50_chars=0x7f0a00a2;
  public static final int audio_btn_pause=0x7f0a00a3;
  public static final int audio_btn_play=0x7f0a00a4;
  /**
   * audio_btn_replay_10_seconds_or_50_chars and audio_btn_forward_10_seconds_or_50_chars are
   * separate values (0x7f0a00a5 and 0x7f0a00a2). The words in the names carry no number that the
   * class itself uses.
   */
  public static final int audio_btn_replay_10_seconds_or_50_chars=0x7f0a00a5;
  public static final int audio_btn_skip_fifty_chars=0x7f0a00a6;
  public static final int audio_btn_skip_next=0x7f0a00a7;
  public static final int audio_btn_skip_previous=0x7f0a00a8;
  public static final int audio_collapsing=0x7f0a00a9;
  public static final int audio_coordinatorlayout=0x7f0a00aa;
  public static final int audio_divider=0x7f0a00ab;
  public static final int audio_duration=0x7f0a00ac;
  public static final int audio_expanded_playlist_root=0x7f0a00ad;
  public static final int audio_expanded_settings_root=0x7f0a00ae;
  public static final int audio_lead=0x7f0a00af;
  public static final int audio_list_row=0x7f0a00b0;
  public static final int audio_list_section=0x7f0a00b1;
  public static final int audio_progressbar=0x7f0a00b2;
  public static final int audio_recyclerview=0x7f0a00b3;
  public static final int audio_root=0x7f0a00b4;
  public static final int audio_root_layout=0x7f0a00b5;
  public static final int audio_selection=0x7f0a00b6;
  public static final int audio_settings_recyclerview=0x7f0a00b7;
  public static final int audio_settings_seekbar=0x7f0a00b8;
  public static final int audio_settings_speechrate=0x7f0a00b9;
  public static final int audio_settings_voices=0x7f0a00ba;
  public static final int audio_settingstts_divider=0x7f0a00bb;
  public static final int audio_settingstts_row=0x7f0a00bc;
  public static final int audio_settingstts_selection=0x7f0a00bd;
  public static final int audio_settingstts_voice=0x7f0a00be;
  public static final int audio_title=0x7f0a00bf;
  public static final int audio_tv_current_date=0x7f0a00c0;
  public static final int audio_tv_current_mutation=0x7f0a00c1;
  public static final int audio_tv_current_title=0x7f0a00c2;
  public static final int audio_tv_listheader_subtitle=0x7f0a00c3;
  public static final int audio_tv_listheader_title=0x7f0a00c4;
  public static final int audioplayer_darkening_view=0x7f0a00c5;
  public static final int audioplayer_playerview_accessibility_root=0x7f0a00c6;
  public static final int audioplayeroverlay=0x7f0a00c7;
  public static final int audioplayeroverlay_overlay=0x7f0a00c8;
  public static final int audioplayeroverlay_root=0x7f0a00c9;
  /**
   * The buy and login sections each declare their own guidelineLeft and guidelineRight ids:
   * 0x7f0a00cb/0x7f0a00cc here and 0x7f0a00de/0x7f0a00df for login. Code that looks up a guideline
   * has to use the one from the matching section.
   */
  public static final int authview_buy_divider=0x7f0a00ca;
  public static final int authview_buy_guidelineLeft=0x7f0a00cb;
  public static final int authview_buy_guidelineRight=0x7f0a00cc;
  public static final int authview_buy_header=0x7f0a00cd;
  public static final int authview_buy_imprint=0x7f0a00ce;
  public static final int authview_buy_info=0x7f0a00cf;
  public static final int authview_buy_layout=0x7f0a00d0;
  public static final int authview_buy_manage=0x7f0a00d1;
  public static final int authview_buy_privacy=0x7f0a00d2;
  public static final int authview_buy_recyclerview=0x7f0a00d3;
  public static final int authview_buy_restore=0x7f0a00d4;
  public static final int authview_buy_terms=0x7f0a00d5;
  public static final int authview_issue_button=0x7f0a00d6;
  public static final int authview_issue_cover=0x7f0a00d7;
  public static final int authview_issue_date=0x7f0a00d8;
  public static final int authview_issue_description=0x7f0a00d9;
  public static final int authview_issue_divider=0x7f0a00da;
  public static final int authview_issue_paymenttype=0x7f0a00db;
  public static final int authview_issue_title=0x7f0a00dc;
  public static final int authview_login_button=0x7f0a00dd;
  public static final int authview_login_guidelineLeft=0x7f0a00de;
  public static final int authview_login_guidelineRight=0x7f0a00df;
  public static final int authview_login_header=0x7f0a00e0;
  public static final int authview_login_icon=0x7f0a00e1;
  public static final int authview_login_layout=0x7f0a00e2;
  public static final int authview_login_subtitle=0x7f0a00e3;
  public static final int authview_login_text=0x7f0a00e4;
  /**
   * From this point the values keep rising but skip often, for example from 0x7f0a00e4 to
   * 0x7f0a00e9 here. Any code that stores these ids must keep the exact values rather than indexes
   * into this list.
   */
  public static final int backButton=0x7f0a00e9;
  public static final int banderoleLabel=0x7f0a00ea;
  public static final int banderoleUrl=0x7f0a00eb;
  public static final int barrier_toprow=0x7f0a00ee;
  public static final int bookmark_cardview=0x7f0a00f4;
  public static final int bookmark_date=0x7f0a00f5;
  public static final int bookmark_header=0x7f0a00f6;
  public static final int bookmark_lead=0x7f0a00f7;
  public static final int bookmark_mutationname=0x7f0a00f8;
  public static final int bookmark_statusicon=0x7f0a00f9;
  public static final int bottomPlayPauseBarrier=0x7f0a00fb;
  public static final int bottom_navigation=0x7f0a00fc;
  /**
   * btn (0x7f0a0106) and button (0x7f0a0148) are two different ids, 66 values apart, despite the
   * similar names.
   */
  public static final int btn=0x7f0a0106;
  public static final int btn_automate=0x7f0a0115;
  public static final int btn_cleardiskcache=0x7f0a011a;
  public static final int btn_clearmemorycache=0x7f0a011b;
  public static final int btn_close=0x7f0a011c;
  public static final int btn_getMultishelfIssues=0x7f0a0121;
  public static final int btn_getMultishelfRowConfig=0x7f0a0122;
  public static final int btn_getRegions=0x7f0a0123;
  public static final int btn_getSettings=0x7f0a0124;
  public static final int btn_getSettings_badtoken=0x7f0a0125;
  /**
   * The three btn_issuebgnotification ids run 0x7f0a0128, 0x7f0a0129, 0x7f0a012a. The name without
   * a digit suffix holds the lowest value, and btn_issuenotification follows at 0x7f0a012b.
   */
  public static final int btn_issuebgnotification=0x7f0a0128;
  public static final int btn_issuebgnotification2=0x7f0a0129;
  public static final int btn_issuebgnotification3=0x7f0a012a;
  public static final int btn_issuenotification=0x7f0a012b;
  public static final int btn_issuenotification2=0x7f0a012c;
  public static final int btn_livecontentnotification=0x7f0a0131;
  public static final int btn_medianotification=0x7f0a0133;
  public static final int btn_refresh=0x7f0a013b;
  public static final int btn_registerdevice=0x7f0a013c;
  public static final int btn_registerdevice_error=0x7f0a013d;
  public static final int btn_textnotification=0x7f0a0143;
  public static final int btn_textnotification2=0x7f0a0144;
  public static final int button=0x7f0a0148;
  public static final int cardView=0x7f0a014f;
  /**
   * closeButton (0x7f0a0168) and close_button (0x7f0a0169) differ only in how they are written,
   * yet they are separate values. btn_close, video_btn_close and jpg_viewer_dialog_close_button
   * are also distinct ids.
   */
  public static final int closeButton=0x7f0a0168;
  public static final int close_button=0x7f0a0169;
  public static final int collapseImageView=0x7f0a016c;
  public static final int collapsedAudioPlayerRoot=0x7f0a016d;
  public static final int contentContainer=0x7f0a0173;
  public static final int contentType=0x7f0a0175;
  public static final int content_text=0x7f0a0176;
  public static final int content_title=0x7f0a0177;
  public static final int countdownTextView=0x7f0a017c;
  public static final int coverImageView=0x7f0a017e;
  public static final int custom_title=0x7f0a0182;
  public static final int dashboard=0x7f0a0185;
  public static final int debug_info=0x7f0a0187;
  /**
   * The seven dev_menu_ ids happen to be consecutive, 0x7f0a0194 through 0x7f0a019a. Nothing in
   * the class promises that this will stay so, so code should not loop over them by arithmetic.
   */
  public static final int dev_menu_animatedProgress=0x7f0a0194;
  public static final int dev_menu_deviceinfos=0x7f0a0195;
  public static final int dev_menu_imagecaching=0x7f0a0196;
  public static final int dev_menu_nativeauthview=0x7f0a0197;
  public static final int dev_menu_notification=0x7f0a0198;
  public static final int dev_menu_onboarding=0x7f0a0199;
  public static final int dev_menu_testrestapi=0x7f0a019a;
  public static final int dialog_progress=0x7f0a019c;
  public static final int downloadprogress_iconlayout=0x7f0a01a6;
  public static final int downloadprogress_mainlayout=0x7f0a01a7;
  public static final int drawer_layout=0x7f0a01b0;
  public static final int ereader_darkening_view=0x7f0a01c6;
  public static final int ereader_navigation_include=0x7f0a01c7;
  public static final int ereader_pdf_layout_next_page=0x7f0a01c8;
  public static final int ereader_pdf_layout_previous_page=0x7f0a01c9;
  public static final int ereader_pdf_nextbutton_include=0x7f0a01ca;
  public static final int ereader_pdf_prevbutton_include=0x7f0a01cb;
  public static final int ereader_pdf_progress_bar=0x7f0a01cc;
  /**
   * exo_position is 0x7f0a01ed and exo_progress is 0x7f0a01ef. No constant here uses 0x7f0a01ee.
   */
  public static final int exo_position=0x7f0a01ed;
  public static final int exo_progress=0x7f0a01ef;
  public static final int explandedplayer_root=0x7f0a0201;
  /**
   * The filter_ ids fill the eleven consecutive values 0x7f0a020a to 0x7f0a0214. The time-range
   * chips listed later under timerange_ use their own block, 0x7f0a048b to 0x7f0a048f.
   */
  public static final int filter_button_cancel=0x7f0a020a;
  public static final int filter_button_ok=0x7f0a020b;
  public static final int filter_button_reset=0x7f0a020c;
  public static final int filter_buttonlayout=0x7f0a020d;
  public static final int filter_recyclerview=0x7f0a020e;
  public static final int filter_region_header=0x7f0a020f;
  public static final int filter_timerange_availablesince=0x7f0a0210;
  public static final int filter_timerange_chipgroup=0x7f0a0211;
  public static final int filter_timerange_header=0x7f0a0212;
  public static final int filter_timerange_ownrange_description=0x7f0a0213;
  public static final int filter_title=0x7f0a0214;
  public static final int fragmentContainer=0x7f0a0221;
  public static final int fullscreen_custom_content=0x7f0a0225;
  public static final int go_to_issues_button=0x7f0a022a;
  /**
   * The digits and letters in the guideline names are part of the names only and bear no relation
   * to the values. guideline10p_h is 0x7f0a0232 and guideline80p is 0x7f0a0238, and together with
   * guideline_icons the block fills 0x7f0a0232 to 0x7f0a0239.
   */
  public static final int guideline10p_h=0x7f0a0232;
  public static final int guideline20p=0x7f0a0233;
  public static final int guideline40v=0x7f0a0234;
  public static final int guideline45v=0x7f0a0235;
  public static final int guideline50v=0x7f0a0236;
  public static final int guideline60v=0x7f0a0237;
  public static final int guideline80p=0x7f0a0238;
  public static final int guideline_icons=0x7f0a0239;
  public static final int imageView1=0x7f0a0249;
  public static final int imageView2=0x7f0a024a;
  public static final int imageView_playpause=0x7f0a024b;
  public static final int image_barrier=0x7f0a024c;
  public static final int image_downloaded=0x7f0a024d;
  public static final int image_small=0x7f0a024e;
  public static final int imageview_active=0x7f0a024f;
  public static final int imageview_banderole=0x7f0a0250;
  public static final int imageview_bundle=0x7f0a0251;
  public static final int imageview_cover=0x7f0a0252;
  public static final int imageview_status=0x7f0a0253;
  public static final int inapp_webView=0x7f0a026a;
  public static final int issueAdminActive=0x7f0a026f;
  public static final int issueDate=0x7f0a0270;
  public static final int issueId=0x7f0a0271;
  public static final int issueSize=0x7f0a0272;
  public static final int issueVisibilityDate=0x7f0a0273;
  public static final int issueXml=0x7f0a0274;
  public static final int issueXmlLabel=0x7f0a0275;
  public static final int issue_bottomsheet_text=0x7f0a0276;
  public static final int issue_bottomsheet_title=0x7f0a0277;
  public static final int issue_header=0x7f0a0278;
  public static final int issue_item=0x7f0a0279;
  public static final int item_issue_include=0x7f0a027b;
  public static final int iv_bookmark_selection=0x7f0a027d;
  public static final int iv_issue_selection=0x7f0a027e;
  public static final int iv_issue_selection_overlay=0x7f0a027f;
  public static final int iv_noconnection_icon=0x7f0a0280;
  public static final int iv_nocontent_icon=0x7f0a0281;
  public static final int iv_offlineinfo_icon=0x7f0a0282;
  public static final int iv_onboardingversion_icon=0x7f0a0283;
  public static final int iv_tooltip_icon=0x7f0a0284;
  public static final int jpg_viewer_dialog_close_button=0x7f0a0285;
  /**
   * latestissues_recyclerview (0x7f0a028d) and latestissues_viewpager (0x7f0a028e) are separate
   * from widget_latestissues (0x7f0a0554) and from the upper-case LATEST_ISSUES (0x7f0a0006).
   */
  public static final int latestissues_recyclerview=0x7f0a028d;
  public static final int latestissues_viewpager=0x7f0a028e;
  public static final int layout_issue_root=0x7f0a0293;
  public static final int list_view=0x7f0a02a6;
  public static final int livecontent_viewpager=0x7f0a02a7;
  public static final int loading_view=0x7f0a02a9;
  public static final int login_button=0x7f0a02ab;
  public static final int login_freedays=0x7f0a02ac;
  public static final int login_header=0x7f0a02ad;
  public static final int login_login_forgotpwd=0x7f0a02ae;
  public static final int login_loginlayout=0x7f0a02af;
  public static final int login_password=0x7f0a02b0;
  public static final int login_register_user=0x7f0a02b1;
  public static final int login_text=0x7f0a02b2;
  public static final int login_username=0x7f0a02b3;
  public static final int logo=0x7f0a02b4;
  public static final int main_content=0x7f0a02b8;
  public static final int maintenance_snack=0x7f0a02b9;
  public static final int measurement=0x7f0a02d1;
  public static final int menu_archive=0x7f0a02d4;
  public static final int menu_audioreader=0x7f0a02d5;
  public static final int menu_back=0x7f0a02d6;
  public static final int menu_content=0x7f0a02d7;
  public static final int menu_dashboard_minimalversion=0x7f0a02d8;
  public static final int menu_dashboard_noscroll4=0x7f0a02d9;
  public static final int menu_dashboard_noscroll5=0x7f0a02da;
  public static final int menu_dashboard_reset=0x7f0a02db;
  public static final int menu_dashboard_scrollversion=0x7f0a02dc;
  public static final int menu_edit_bookmarks=0x7f0a02dd;
  public static final int menu_edit_delete_bookmarks=0x7f0a02de;
  public static final int menu_edit_delete_issues=0x7f0a02df;
  /**
   * Java matches identifiers exactly, so code must use the name menu_edit_myisses as it stands.
   * The other menu_edit_ names sit next to it, from 0x7f0a02dd to 0x7f0a02e1.
   */
  public static final int menu_edit_myisses=0x7f0a02e0;
  public static final int menu_edit_selectall=0x7f0a02e1;
  public static final int menu_forward=0x7f0a02e2;
  public static final int menu_popupmenu=0x7f0a02e3;
  public static final int menu_pureepaper=0x7f0a02e4;
  public static final int menu_refresh=0x7f0a02e5;
  public static final int menu_searchfilter=0x7f0a02e6;
  public static final int menu_settings=0x7f0a02e7;
  public static final int menu_share=0x7f0a02e8;
  public static final int menu_showexternal=0x7f0a02e9;
  public static final int menu_showxml_all=0x7f0a02ea;
  public static final int menu_showxml_page=0x7f0a02eb;
  public static final int menu_sync=0x7f0a02ec;
  public static final int menu_test_getchangetime=0x7f0a02ed;
  public static final int menu_test_register=0x7f0a02ee;
  public static final int menu_test_tooltip=0x7f0a02ef;
  public static final int menu_test_unregister=0x7f0a02f0;
  public static final int minifiedPlayerContainer=0x7f0a02f4;
  public static final int mutation=0x7f0a0314;
  public static final int mutationShortcut=0x7f0a0315;
  /**
   * nav_talvazo (0x7f0a0316) comes before nav_abouser_website (0x7f0a0317) because the list
   * follows the values, not alphabetical order.
   */
  public static final int nav_talvazo=0x7f0a0316;
  public static final int nav_abouser_website=0x7f0a0317;
  public static final int nav_archive=0x7f0a0318;
  public static final int nav_feedback=0x7f0a031a;
  public static final int nav_help=0x7f0a031b;
  public static final int nav_imprint=0x7f0a031d;
  public static final int nav_login=0x7f0a031e;
  public static final int nav_logout=0x7f0a031f;
  public static final int nav_regions=0x7f0a0320;
  public static final int nav_search=0x7f0a0321;
  public static final int nav_settings=0x7f0a0322;
  public static final int nav_showsubscriptions=0x7f0a0323;
  public static final int nav_view=0x7f0a0324;
  public static final int nav_website=0x7f0a0325;
  public static final int negative_button=0x7f0a032d;
  public static final int neutral_button=0x7f0a032e;
  public static final int newsticker_item_ad_root=0x7f0a0332;
  public static final int newsticker_item_ad_web_view=0x7f0a0333;
  public static final int newsticker_item_category=0x7f0a0334;
  public static final int newsticker_item_date=0x7f0a0335;
  public static final int newsticker_item_image=0x7f0a0336;
  public static final int newsticker_item_lead=0x7f0a0337;
  public static final int newsticker_item_paidcontent_icon=0x7f0a0338;
  public static final int newsticker_item_root=0x7f0a0339;
  public static final int newsticker_item_title=0x7f0a033a;
  public static final int newsticker_space=0x7f0a033b;
  public static final int newsticker_viewpager=0x7f0a033c;
  /**
   * Several ids share the idea of a lost connection but are different values: noConnectionWidget
   * 0x7f0a033d, no_connection 0x7f0a0340, no_connection_layout 0x7f0a0341, no_connection_widget
   * 0x7f0a0342 and noconnection 0x7f0a034d. Each lookup must use exactly the name that goes with
   * the element it targets.
   */
  public static final int noConnectionWidget=0x7f0a033d;
  public static final int no_connection=0x7f0a0340;
  public static final int no_connection_layout=0x7f0a0341;
  public static final int no_connection_widget=0x7f0a0342;
  /**
   * no_content (0x7f0a0343) and nocontent (0x7f0a034e) are likewise two ids, and no_content_layout
   * is a third (0x7f0a0345).
   */
  public static final int no_content=0x7f0a0343;
  public static final int no_content_firstparagraph=0x7f0a0344;
  public static final int no_content_layout=0x7f0a0345;
  public static final int no_content_secondparagraph=0x7f0a0346;
  public static final int no_image_include=0x7f0a0347;
  public static final int no_image_layout=0x7f0a0348;
  public static final int no_internet_snack=0x7f0a0349;
  public static final int no_result=0x7f0a034a;
  public static final int no_result_firstparagraph=0x7f0a034b;
  public static final int no_result_secondparagraph=0x7f0a034c;
  public static final int noconnection=0x7f0a034d;
  public static final int nocontent=0x7f0a034e;
  public static final int noissueswidget=0x7f0a034f;
  public static final int notification_img=0x7f0a0354;
  public static final int notification_main=0x7f0a0355;
  public static final int number_picker=0x7f0a0358;
  /**
   * The two onbarding_ names are spelled that way and hold 0x7f0a035c and 0x7f0a035d. The
   * onboarding_ names follow from 0x7f0a035e through 0x7f0a036b, so the two spellings lead to
   * different values.
   */
  public static final int onbarding_password=0x7f0a035c;
  public static final int onbarding_username=0x7f0a035d;
  public static final int onboarding_freedays=0x7f0a035e;
  public static final int onboarding_header=0x7f0a035f;
  public static final int onboarding_later=0x7f0a0360;
  public static final int onboarding_login_forgotpwd=0x7f0a0361;
  public static final int onboarding_login_register_user=0x7f0a0362;
  public static final int onboarding_loginlayout=0x7f0a0363;
  public static final int onboarding_logo=0x7f0a0364;
  public static final int onboarding_next=0x7f0a0365;
  public static final int onboarding_pager=0x7f0a0366;
  public static final int onboarding_privacy_scrollview=0x7f0a0367;
  public static final int onboarding_region_recyclerview=0x7f0a0368;
  public static final int onboarding_text=0x7f0a0369;
  public static final int onboarding_versionrecyclerview=0x7f0a036a;
  public static final int onboarding_viewPagerCountDots=0x7f0a036b;
  public static final int openIssue=0x7f0a036d;
  public static final int openIssueXml=0x7f0a036e;
  public static final int openbanderoleUrl=0x7f0a036f;
  public static final int openthumbnailUrl=0x7f0a0370;
  public static final int ownrange=0x7f0a0374;
  public static final int pauseImageButton=0x7f0a037e;
  public static final int pdf_coordinatorlayout=0x7f0a037f;
  public static final int pdf_navigation=0x7f0a0381;
  public static final int pdf_navigation_border=0x7f0a0382;
  public static final int pdf_navigation_divider=0x7f0a0383;
  public static final int pdf_navigation_image=0x7f0a0384;
  public static final int pdf_navigation_imagewrapper=0x7f0a0385;
  public static final int pdf_navigation_number=0x7f0a0386;
  public static final int pdf_navigation_page_root=0x7f0a0387;
  public static final int pdf_navigation_recyclerview_pages=0x7f0a0388;
  public static final int pdf_navigation_recyclerview_ressorts=0x7f0a0389;
  public static final int pdf_navigation_ressort_root=0x7f0a038a;
  public static final int pdf_navigation_ressortmarker=0x7f0a038b;
  public static final int pdf_navigation_ressorttitle=0x7f0a038c;
  public static final int pdf_view=0x7f0a038e;
  public static final int playImageButton=0x7f0a0392;
  public static final int playPauseBarrier=0x7f0a0393;
  public static final int playerControlView=0x7f0a0394;
  public static final int playerView=0x7f0a0395;
  public static final int playlistButton=0x7f0a0396;
  public static final int playlistItemRecyclerview=0x7f0a0397;
  public static final int podcast_viewpager=0x7f0a0398;
  public static final int popupwindow=0x7f0a0399;
  public static final int popupwindow_container=0x7f0a039a;
  public static final int positive_button=0x7f0a039c;
  public static final int preference_fragment=0x7f0a039e;
  public static final int progressBar=0x7f0a03a5;
  public static final int progress_dimmer=0x7f0a03a7;
  public static final int progress_loading=0x7f0a03a9;
  public static final int progress_widgetloading=0x7f0a03aa;
  /**
   * progressbar1000 (0x7f0a03ab) and progressbar10000 (0x7f0a03ac) differ by one in value. The
   * digits in their names do not appear in their values.
   */
  public static final int progressbar1000=0x7f0a03ab;
  public static final int progressbar10000=0x7f0a03ac;
  public static final int progressbar_center=0x7f0a03ad;
  public static final int progressbar_issue=0x7f0a03ae;
  public static final int recyclerview=0x7f0a03b9;
  public static final int recyclerview_carousel=0x7f0a03ba;
  public static final int region_chipgroup=0x7f0a03bb;
  public static final int region_expandbutton=0x7f0a03bc;
  public static final int region_header=0x7f0a03bd;
  public static final int region_headergroup=0x7f0a03be;
  public static final int region_next=0x7f0a03bf;
  public static final int region_recyclerview=0x7f0a03c0;
  public static final int region_text=0x7f0a03c1;
  public static final int ressortRecyclerview=0x7f0a03c2;
  public static final int result_header=0x7f0a03c3;
  public static final int result_regionchip_scrollview=0x7f0a03c4;
  /**
   * result_regionchipgroup (0x7f0a03c5) is not region_chipgroup (0x7f0a03bb), even though the
   * names are close.
   */
  public static final int result_regionchipgroup=0x7f0a03c5;
  public static final int right_button=0x7f0a03c9;
  public static final int root=0x7f0a03cd;
  public static final int root_articlereader_content_row=0x7f0a03ce;
  public static final int root_layout=0x7f0a03cf;
  public static final int rssfeed_viewpager=0x7f0a03d2;
  public static final int searchView=0x7f0a03e0;
  public static final int search_cardview=0x7f0a03e4;
  public static final int search_date=0x7f0a03e6;
  public static final int search_filter_region_check=0x7f0a03e8;
  public static final int search_filter_region_header=0x7f0a03e9;
  public static final int search_filter_region_name=0x7f0a03ea;
  public static final int search_filter_region_row=0x7f0a03eb;
  public static final int search_header=0x7f0a03ed;
  public static final int search_lead=0x7f0a03ee;
  public static final int search_mutationname=0x7f0a03f0;
  public static final int search_statusicon=0x7f0a03f3;
  public static final int see_all=0x7f0a03f5;
  public static final int settingsButton=0x7f0a0400;
  public static final int settings_apa_logo=0x7f0a0401;
  public static final int settings_layout=0x7f0a0402;
  public static final int slideshow_image=0x7f0a0412;
  public static final int slideshow_pageindicatorlayout=0x7f0a0413;
  public static final int slideshow_pagenumber=0x7f0a0414;
  public static final int slideshow_textlayout=0x7f0a0415;
  public static final int slideshow_textview=0x7f0a0416;
  public static final int slideshow_view_pager=0x7f0a0417;
  /**
   * subIssues (0x7f0a0435) sits just below the subissue_ block, 0x7f0a0436 to 0x7f0a043f.
   * subsissue_header is spelled as shown and holds 0x7f0a0448, after the submutations_ ids.
   */
  public static final int subIssues=0x7f0a0435;
  public static final int subissue_addonscount=0x7f0a0436;
  public static final int subissue_articlecount=0x7f0a0437;
  public static final int subissue_blockcount=0x7f0a0438;
  public static final int subissue_issueId=0x7f0a0439;
  public static final int subissue_issueName=0x7f0a043a;
  public static final int subissue_issuedate=0x7f0a043b;
  public static final int subissue_mutationshortcut=0x7f0a043c;
  public static final int subissue_pagecount=0x7f0a043d;
  public static final int subissue_ressortcount=0x7f0a043e;
  public static final int subissue_sectioncount=0x7f0a043f;
  public static final int submutations_dialogcontent=0x7f0a0442;
  public static final int submutations_dismissableview=0x7f0a0443;
  public static final int submutations_downloadall=0x7f0a0444;
  public static final int submutations_recyclerview=0x7f0a0445;
  public static final int submutations_root=0x7f0a0446;
  public static final int submutations_title=0x7f0a0447;
  public static final int subsissue_header=0x7f0a0448;
  /**
   * swiperefresh (0x7f0a044b) and swipetorefresh (0x7f0a044c) are neighbouring but separate ids.
   */
  public static final int swiperefresh=0x7f0a044b;
  public static final int swipetorefresh=0x7f0a044c;
  /**
   * Each switch_privacy_ name has a tv_privacy_ name with the same suffix, in the same order,
   * further down. In this listing every pair is 0x7b (123) apart, for example 0x7f0a044e and
   * 0x7f0a04c9. That spacing is not promised by the class, so code should pair them by name.
   */
  public static final int switch_privacy_crashlytics=0x7f0a044e;
  public static final int switch_privacy_altetra=0x7f0a044f;
  public static final int switch_privacy_firebase=0x7f0a0450;
  public static final int switch_privacy_mapp=0x7f0a0451;
  public static final int switch_privacy_mps_analytics=0x7f0a0452;
  public static final int switch_privacy_oewa=0x7f0a0453;
  public static final int tabLayout_livecontent=0x7f0a0454;
  public static final int tabLayout_newsTicker=0x7f0a0455;
  public static final int tabLayout_personal=0x7f0a0456;
  public static final int textView=0x7f0a0470;
  public static final int textView2=0x7f0a0471;
  public static final int textView_category=0x7f0a0472;
  public static final int textView_info=0x7f0a0473;
  public static final int text_clientversion=0x7f0a0474;
  public static final int text_deviceType=0x7f0a0475;
  public static final int text_deviceid=0x7f0a0476;
  public static final int text_filesize=0x7f0a0477;
  public static final int text_gitrevision=0x7f0a0478;
  public static final int text_region=0x7f0a047c;
  public static final int text_version=0x7f0a047d;
  public static final int textview_date=0x7f0a0485;
  public static final int textview_issuename=0x7f0a0486;
  public static final int thumbnailLabel=0x7f0a0488;
  public static final int thumbnailUrl=0x7f0a0489;
  /**
   * The five timerange_ ids are the consecutive values 0x7f0a048b to 0x7f0a048f. ownrange, a
   * separate id at 0x7f0a0374, lies outside that block.
   */
  public static final int timerange_everything=0x7f0a048b;
  public static final int timerange_lastmonth=0x7f0a048c;
  public static final int timerange_lastquartal=0x7f0a048d;
  public static final int timerange_lastweek=0x7f0a048e;
  public static final int timerange_lastyear=0x7f0a048f;
  public static final int titleTextView=0x7f0a0492;
  /**
   * Five toolbar ids sit in a row and must not be confused: toolbar 0x7f0a0496, toolbarContainer
   * 0x7f0a0497, toolbar_container 0x7f0a0498, toolbar_include 0x7f0a0499 and toolbarinclude
   * 0x7f0a049a.
   */
  public static final int toolbar=0x7f0a0496;
  public static final int toolbarContainer=0x7f0a0497;
  public static final int toolbar_container=0x7f0a0498;
  public static final int toolbar_include=0x7f0a0499;
  public static final int toolbarinclude=0x7f0a049a;
  public static final int topPlayPauseBarrier=0x7f0a049d;
  public static final int toparticle_issue_info=0x7f0a049e;
  public static final int toparticle_rank=0x7f0a049f;
  public static final int toparticle_title=0x7f0a04a0;
  /**
   * ttsSeekbar (0x7f0a04aa) and tts_seekbar (0x7f0a04b0) are two distinct ids.
   * audio_settings_seekbar (0x7f0a00b8) is a third.
   */
  public static final int ttsSeekbar=0x7f0a04aa;
  public static final int tts_btn_accessibility_play_pause=0x7f0a04ab;
  public static final int tts_btn_fifty_chars_backwards=0x7f0a04ac;
  public static final int tts_btn_skip_fifty_chars=0x7f0a04ad;
  public static final int tts_btn_skip_next=0x7f0a04ae;
  public static final int tts_btn_skip_previous=0x7f0a04af;
  public static final int tts_seekbar=0x7f0a04b0;
  public static final int tts_tv_current_title=0x7f0a04b1;
  public static final int ttsplayeroverlay=0x7f0a04b2;
  public static final int tv_talvazo_code=0x7f0a04b3;
  public static final int tv_talvazo_name=0x7f0a04b4;
  public static final int tv_talvazo_valid=0x7f0a04b5;
  public static final int tv_articlereader_content_rowtext=0x7f0a04b6;
  public static final int tv_articlereader_content_rowtitle=0x7f0a04b7;
  public static final int tv_articlereader_content_sectiontitle=0x7f0a04b8;
  public static final int tv_measurement=0x7f0a04b9;
  public static final int tv_noconnection_header=0x7f0a04ba;
  public static final int tv_noconnection_text=0x7f0a04bb;
  public static final int tv_nocontent_header=0x7f0a04bc;
  public static final int tv_nocontent_subheader=0x7f0a04bd;
  public static final int tv_nocontent_text=0x7f0a04be;
  public static final int tv_noissueswidget_header=0x7f0a04bf;
  public static final int tv_offlineinfo_header=0x7f0a04c0;
  public static final int tv_offlineinfo_subheader=0x7f0a04c1;
  public static final int tv_offlineinfo_text=0x7f0a04c2;
  public static final int tv_onboarding_info=0x7f0a04c3;
  public static final int tv_onboarding_info_text=0x7f0a04c4;
  public static final int tv_onboarding_settings=0x7f0a04c5;
  public static final int tv_onboarding_settings_text=0x7f0a04c6;
  public static final int tv_onboardingversion_header=0x7f0a04c7;
  public static final int tv_onboardingversion_text=0x7f0a04c8;
  public static final int tv_privacy_crashlytics=0x7f0a04c9;
  public static final int tv_privacy_altetra=0x7f0a04ca;
  public static final int tv_privacy_firebase=0x7f0a04cb;
  public static final int tv_privacy_mapp=0x7f0a04cc;
  public static final int tv_privacy_mps_analytics=0x7f0a04cd;
  public static final int tv_privacy_oewa=0x7f0a04ce;
  public static final int tv_tooltip_header=0x7f0a04cf;
  public static final int tv_tooltip_subheader=0x7f0a04d0;
  public static final int tv_tooltip_text=0x7f0a04d1;
  /**
   * The quadavan ids, 0x7f0a04fa to 0x7f0a04ff, come after tv_tooltip_text because the list
   * follows the values. The jump from 0x7f0a04d1 leaves 40 values unused in this class.
   */
  public static final int quadavan_header=0x7f0a04fa;
  public static final int quadavan_icon=0x7f0a04fb;
  public static final int quadavan_text=0x7f0a04fc;
  public static final int quadavan_title=0x7f0a04fd;
  public static final int quadavan_viewpager=0x7f0a04fe;
  public static final int quadavan_viewpager_indicator=0x7f0a04ff;
  public static final int v4shelf_dialog_archive_enddate=0x7f0a0500;
  public static final int v4shelf_dialog_archive_picker=0x7f0a0501;
  public static final int v_articlereader_content_divider=0x7f0a0502;
  public static final int v_articlereader_selection=0x7f0a0503;
  public static final int vertical_one=0x7f0a0504;
  public static final int video_btn_close=0x7f0a0506;
  public static final int video_videoview=0x7f0a0508;
  /**
   * viewPager (0x7f0a0509) is a general name. Code that needs a specific pager must use its own
   * id, such as newsticker_viewpager, podcast_viewpager or rssfeed_viewpager, each of which holds
   * a different value.
   */
  public static final int viewPager=0x7f0a0509;
  public static final int view_divider_issue=0x7f0a051a;
  /**
   * webView (0x7f0a0540) and webview (0x7f0a0541) differ only in letter case, and Java treats them
   * as two names with two values. WEBVIEW, articleWebView and inapp_webView are further separate
   * ids.
   */
  public static final int webView=0x7f0a0540;
  public static final int webview=0x7f0a0541;
  public static final int widget=0x7f0a0545;
  public static final int widgetMeasurement=0x7f0a0546;
  /**
   * widget_action_1 through widget_action_7 happen to be consecutive, 0x7f0a0547 to 0x7f0a054d, so
   * widget_action_7 minus widget_action_1 is 6. The class gives no guarantee of that layout, so
   * code should list each name rather than compute ids from an index.
   */
  public static final int widget_action_1=0x7f0a0547;
  public static final int widget_action_2=0x7f0a0548;
  public static final int widget_action_3=0x7f0a0549;
  public static final int widget_action_4=0x7f0a054a;
  public static final int widget_action_5=0x7f0a054b;
  public static final int widget_action_6=0x7f0a054c;
  public static final int widget_action_7=0x7f0a054d;
  public static final int widget_action_image=0x7f0a054e;
  public static final int widget_action_issue=0x7f0a054f;
  public static final int widget_action_openissue=0x7f0a0550;
  public static final int widget_action_search=0x7f0a0551;
  public static final int widget_action_text=0x7f0a0552;
  public static final int widget_action_title=0x7f0a0553;
  public static final int widget_latestissues=0x7f0a0554;
  public static final int widget_latestissues_ads=0x7f0a0555;
  public static final int widget_latestissues_magazine=0x7f0a0556;
  public static final int widget_latestissues_oneissue=0x7f0a0557;
  public static final int widget_latestissues_tv_seeall=0x7f0a0558;
  public static final int widget_latestissues_tv_title=0x7f0a0559;
  public static final int widget_latestissues_viewPagerCountDots=0x7f0a055a;
  /**
   * widget_measurement (0x7f0a055b), widgetMeasurement (0x7f0a0546), measurement (0x7f0a02d1) and
   * tv_measurement (0x7f0a04b9) are four separate ids.
   */
  public static final int widget_measurement=0x7f0a055b;
  public static final int widget_podcast=0x7f0a055c;
  public static final int widget_podcast_image=0x7f0a055d;
  public static final int widget_podcast_logo=0x7f0a055e;
  public static final int widget_podcast_noimage=0x7f0a055f;
  public static final int widget_podcast_text=0x7f0a0560;
  public static final int widget_podcast_title=0x7f0a0561;
  public static final int widget_podcast_viewPagerCountDots=0x7f0a0562;
  public static final int widget_raetsel=0x7f0a0563;
  public static final int widget_rss=0x7f0a0564;
  public static final int widget_rssfeed=0x7f0a0565;
  public static final int widget_rssfeed_image=0x7f0a0566;
  public static final int widget_rssfeed_logo=0x7f0a0567;
  public static final int widget_rssfeed_noimage=0x7f0a0568;
  public static final int widget_rssfeed_text=0x7f0a0569;
  public static final int widget_rssfeed_title=0x7f0a056a;
  public static final int widget_rssfeed_viewPagerCountDots=0x7f0a056b;
  public static final int widget_sudoku_image=0x7f0a056c;
  public static final int widget_sudoku_text=0x7f0a056d;
  public static final int widget_sudoku_title=0x7f0a056e;
  public static final int widget_top_articles=0x7f0a056f;
  public static final int widget_toparticles_last_update_tv=0x7f0a0570;
  public static final int widget_toparticles_title=0x7f0a0571;
  public static final int widget_toparticles_viewPagerCountDots=0x7f0a0572;
  public static final int widget_toparticles_viewpager=0x7f0a0573;
  /**
   * widget_webview_1, widget_webview_social, widget_webview_video_one and widget_webview_video_two
   * are four consecutive values, 0x7f0a0574 to 0x7f0a0577, and are separate from every other web
   * view id in the class.
   */
  public static final int widget_webview_1=0x7f0a0574;
  public static final int widget_webview_social=0x7f0a0575;
  public static final int widget_webview_video_one=0x7f0a0576;
  /**
   * Highest value in the class: 0x7f0a0577 is 2131363191 in decimal. All values stay below
   * 0x7fffffff, so every id is a positive int, and ordinary signed comparisons and sorting behave
   * as the hex values suggest.
   */
  public static final int widget_webview_video_two=0x7f0a0577;
  /**
   * This is the class's only constructor and it is private, so code outside the class cannot call
   * new R$id(). Every field is reached through the class name.
   */
  private R$id() {
  }
}
