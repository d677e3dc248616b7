/*
 * Maps each style and theme name to a fixed int resource ID. Each field is a static final int set
 * from a literal, so Java treats it as a compile-time constant: callers get a copy of the value,
 * can use it as a switch case label, and see a changed value only after they are recompiled. The
 * fields are not declared in ascending order of value, and nothing here relates one ID to another,
 * so code must look each style up by its field name. The class has no state and no methods, so no
 * call order applies.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * Resource IDs of the style resources.
 */
public final class R$style {
    /** This TextInputLayout will be used for the abo code screen */
    public static final int TalvaZoTextInputLayout = 0x7f140000;
    /** Style for the close button when in action mode */
    public static final int ActionModeCloseStyle = 0x7f140002;
    /** Style for alert dialogues */
    public static final int AppCompatAlertDialogStyle = 0x7f14000b;
    /** Style for the submutations dialog */
    public static final int AppCompatSubmutationsDialogStyle = 0x7f14000c;
    /** Theme for the TabLayout in the LiveContentFragment */
    public static final int AppTabLayout_LiveContentFragment = 0x7f14000d;
    /** Theme for the TabLayout in the NewstickerFragment */
    public static final int AppTabLayout_NewstickerFragment = 0x7f14000e;
    /** Theme for the TabLayout in the PersonalFragment */
    public static final int AppTabLayout_PersonalFragment = 0x7f14000f;
    /** The text appearance for the TabLayout in the LiveContentFragment */
    public static final int AppTabTextAppearance_LiveContentFragment = 0x7f140010;
    /** The text appearance for the TabLayout in the NewstickerFragment */
    public static final int AppTabTextAppearance_NewstickerFragment = 0x7f140011;
    /** The text appearance for the TabLayout in the PersonalFragment */
    public static final int AppTabTextAppearance_PersonalFragment = 0x7f140012;
    /**
     * Like every field here, this is a plain int, so the compiler accepts it wherever any int is
     * expected, including a slot meant for a menu or raw resource ID. Keeping style IDs apart from
     * other kinds of ID rests on the calling code.
     */
    public static final int AppTheme_AppBarOverlay = 0x7f140014;
    /** Style for minimized audioplayer playbutton */
    public static final int AudioPlayerCollapsedPlayerButton = 0x7f140016;
    /** Style for the navigation buttons of the AudioPlayer */
    public static final int AudioPlayerExpandedNavigationButton = 0x7f140017;
    /** Style for the playbutton of the AudioPlayer */
    public static final int AudioPlayerExpandedPlayerButton = 0x7f140018;
    /** Style for the play button in the TTS Settings */
    public static final int AudioTTSPlayerButton = 0x7f140019;
    /**
     * The Button_* IDs do not follow declaration order. Button_ForgotPwd (0x7f14012e) sits between
     * Button_DebugInfoScreen (0x7f140128) and Button_LoginScreen (0x7f140129), and
     * Button_SeeAllIssues (0x7f14012f) comes after Button_SubMutationsBackground (0x7f14012d).
     * Counting fields from Button_TalvaZoScreen therefore lands on the wrong style, so name the
     * field instead.
     */
    public static final int Button_TalvaZoScreen = 0x7f140127;
    public static final int Button_DebugInfoScreen = 0x7f140128;
    public static final int Button_ForgotPwd = 0x7f14012e;
    /**
     * This is the complete style for the Login Button
     */
    public static final int Button_LoginScreen = 0x7f140129;
    /** Style for the later button in the Onboarding flow */
    public static final int Button_OnBoardingLater = 0x7f14012a;
    /** Style for the next button in the Onboarding flow */
    public static final int Button_OnBoardingNext = 0x7f14012b;
    /** This is the complete style for the RegionSelction Button */
    public static final int Button_RegionScreen = 0x7f14012c;
    /** Style for the Background of the Submutations button */
    public static final int Button_SubMutationsBackground = 0x7f14012d;
    public static final int Button_SeeAllIssues = 0x7f14012f;
    public static final int Button_SelectableIcon = 0x7f140130;
    /**
     * The four ChipTextStyle_* IDs, 0x7f140134 to 0x7f140137, cover selected and unselected, each
     * with and without _Darkmode. Code that chooses by both conditions has four fields to pick
     * from; for example, selected in dark mode is ChipTextStyle_Selected_Darkmode, 0x7f140135.
     */
    public static final int ChipTextStyle_Selected = 0x7f140134;
    public static final int ChipTextStyle_Selected_Darkmode = 0x7f140135;
    public static final int ChipTextStyle_Unselected = 0x7f140136;
    public static final int ChipTextStyle_Unselected_Darkmode = 0x7f140137;
    /** Style for the download progress indicator */
    public static final int CircularProgressBar_Download = 0x7f140138;
    /** Style for ActionMode */
    public static final int CustomActionModeStyle = 0x7f140139;
    public static final int CustomActionModeTextStyle = 0x7f14013a;
    /** Text style for a button in the abo-code screen */
    public static final int CustomFont_TalvaZoButton = 0x7f14013b;
    /**
     * CustomFont_Talvazo_* is spelled with a lowercase c, unlike CustomFont_TalvaZoButton. Field
     * names are case-sensitive, so each is used exactly as written.
     */
    public static final int CustomFont_Talvazo_Header = 0x7f14013c;
    /**
     * CustomFont_Talvazo_ListItem and _Subheader take 0x7f14013d and 0x7f14013e. They continue
     * straight on from CustomFont_TalvaZoButton (0x7f14013b) and _Header (0x7f14013c) despite the
     * differing capitals.
     */
    public static final int CustomFont_Talvazo_ListItem = 0x7f14013d;
    public static final int CustomFont_Talvazo_Subheader = 0x7f14013e;
    /**
     * The CustomFont_AudioPlayer_* text styles fill sixteen consecutive IDs, 0x7f14013f to
     * 0x7f14014e. By name they split into Collapsed_*, Expanded_*, List_* and TTSSettings_*
     * entries, plus CurrentTitle, Date, Mutation and Time.
     */
    public static final int CustomFont_AudioPlayer_Collapsed_CurrentTitle = 0x7f14013f;
    public static final int CustomFont_AudioPlayer_Collapsed_SubTitle = 0x7f140140;
    public static final int CustomFont_AudioPlayer_CurrentTitle = 0x7f140141;
    public static final int CustomFont_AudioPlayer_Date = 0x7f140142;
    public static final int CustomFont_AudioPlayer_Expanded_CurrentTitle = 0x7f140143;
    public static final int CustomFont_AudioPlayer_Expanded_SubTitle = 0x7f140144;
    public static final int CustomFont_AudioPlayer_List_Duration = 0x7f140145;
    public static final int CustomFont_AudioPlayer_List_Lead = 0x7f140146;
    public static final int CustomFont_AudioPlayer_List_Section = 0x7f140147;
    public static final int CustomFont_AudioPlayer_List_Title = 0x7f140148;
    public static final int CustomFont_AudioPlayer_Mutation = 0x7f140149;
    public static final int CustomFont_AudioPlayer_TTSSettings_Speechrate = 0x7f14014a;
    public static final int CustomFont_AudioPlayer_TTSSettings_Title = 0x7f14014b;
    public static final int CustomFont_AudioPlayer_TTSSettings_Voice = 0x7f14014c;
    public static final int CustomFont_AudioPlayer_TTSSettings_Voiceheader = 0x7f14014d;
    public static final int CustomFont_AudioPlayer_Time = 0x7f14014e;
    /**
     * The CustomFont_BookmarkSearch_* styles, 0x7f14014f to 0x7f140152, share the Date, Header,
     * Lead and Mutation suffixes with the TextView_cardList_* styles further down, but the two
     * sets have unrelated IDs.
     */
    public static final int CustomFont_BookmarkSearch_Date = 0x7f14014f;
    public static final int CustomFont_BookmarkSearch_Header = 0x7f140150;
    public static final int CustomFont_BookmarkSearch_Lead = 0x7f140151;
    public static final int CustomFont_BookmarkSearch_Mutation = 0x7f140152;
    /**
     * CustomFont_Buttons_SeeAllIssues (0x7f140154) and Button_SeeAllIssues (0x7f14012f) are
     * different IDs. Both are ints, so passing one where the other is meant still compiles.
     */
    public static final int CustomFont_Buttons = 0x7f140153;
    public static final int CustomFont_Buttons_SeeAllIssues = 0x7f140154;
    public static final int CustomFont_Dashboard_WidgetText = 0x7f140155;
    public static final int CustomFont_Dashboard_WidgetTitle = 0x7f140156;
    public static final int CustomFont_Dashboard_Widget_TopArticle_ItemRank = 0x7f140157;
    public static final int CustomFont_Dashboard_Widget_TopArticle_ItemSubTitle = 0x7f140158;
    public static final int CustomFont_Dashboard_Widget_TopArticle_ItemTitle = 0x7f140159;
    public static final int CustomFont_Dashboard_Widget_TopArticle_Updated = 0x7f14015a;
    /**
     * CustomFont_Issue_* (singular, 0x7f14015b and 0x7f14015c) and CustomFont_Issues_* (plural,
     * 0x7f14015d to 0x7f14015f) differ by one letter, and either compiles in place of the other.
     */
    public static final int CustomFont_Issue_Date = 0x7f14015b;
    public static final int CustomFont_Issue_Name = 0x7f14015c;
    public static final int CustomFont_Issues_Category = 0x7f14015d;
    public static final int CustomFont_Issues_Downloaddialog_Text = 0x7f14015e;
    public static final int CustomFont_Issues_Downloaddialog_Title = 0x7f14015f;
    public static final int CustomFont_LoginButton = 0x7f140160;
    public static final int CustomFont_Login_Header = 0x7f140161;
    public static final int CustomFont_Login_Subheader = 0x7f140162;
    public static final int CustomFont_NewsTicker_List_Category = 0x7f140163;
    public static final int CustomFont_NewsTicker_List_Date = 0x7f140164;
    public static final int CustomFont_NewsTicker_List_Lead = 0x7f140165;
    public static final int CustomFont_NewsTicker_List_Title = 0x7f140166;
    /**
     * The four CustomFont_NoContentNoConnection_* IDs (0x7f140167 to 0x7f14016a) and the
     * CustomFont_Search_NoContentNoResult_* pair (0x7f140178, 0x7f140179) are separate sets with
     * no shared ID.
     */
    public static final int CustomFont_NoContentNoConnection_Header = 0x7f140167;
    public static final int CustomFont_NoContentNoConnection_SubHeader = 0x7f140168;
    public static final int CustomFont_NoContentNoConnection_Text = 0x7f140169;
    public static final int CustomFont_NoContentNoConnection_Widgets = 0x7f14016a;
    public static final int CustomFont_OnboardingButtons = 0x7f14016b;
    /** Text style for the region chips in the onboarding screen */
    public static final int CustomFont_OnboardingRegion_chip = 0x7f14016c;
    /**
     * The CustomFont_Onboarding_* and CustomFont_Region_* families use matching suffixes, but each
     * name has its own ID: CustomFont_Onboarding_Header is 0x7f14016d and CustomFont_Region_Header
     * is 0x7f140174. The chip style is CustomFont_OnboardingRegion_chip on one side and
     * CustomFont_Region_chip on the other.
     */
    public static final int CustomFont_Onboarding_Header = 0x7f14016d;
    public static final int CustomFont_Onboarding_RegionGroup_Text = 0x7f14016e;
    public static final int CustomFont_Onboarding_Subheader = 0x7f14016f;
    public static final int CustomFont_Onboarding_Switch_Header = 0x7f140170;
    public static final int CustomFont_Onboarding_Text = 0x7f140171;
    public static final int CustomFont_Onboarding_Text_Header = 0x7f140172;
    public static final int CustomFont_RegionButton = 0x7f140173;
    public static final int CustomFont_Region_Header = 0x7f140174;
    public static final int CustomFont_Region_RegionGroup_Text = 0x7f140175;
    public static final int CustomFont_Region_Subheader = 0x7f140176;
    public static final int CustomFont_Region_chip = 0x7f140177;
    public static final int CustomFont_Search_NoContentNoResult_Header = 0x7f140178;
    public static final int CustomFont_Search_NoContentNoResult_Paragraph = 0x7f140179;
    public static final int CustomFont_Search_ResultHeader_Paragraph = 0x7f14017a;
    /**
     * The eight CustomFont_articlereader_* and CustomFont_pdfreader_* IDs, 0x7f14017b to
     * 0x7f140182, close the CustomFont_ run and keep a lowercase word after the prefix.
     */
    public static final int CustomFont_articlereader_navigation_chip = 0x7f14017b;
    public static final int CustomFont_articlereader_navigation_row_text = 0x7f14017c;
    public static final int CustomFont_articlereader_navigation_row_title_text = 0x7f14017d;
    public static final int CustomFont_articlereader_navigation_section_text = 0x7f14017e;
    public static final int CustomFont_articlereader_nocontent_text = 0x7f14017f;
    public static final int CustomFont_articlereader_popupmenu = 0x7f140180;
    public static final int CustomFont_pdfreader_Menu_Pagenumber = 0x7f140181;
    public static final int CustomFont_pdfreader_Menu_Ressort = 0x7f140182;
    /**
     * This is the style for the drawer arrow icon
     */
    public static final int DrawerArrowStyle = 0x7f140183;
    /** This TextInputLayout will be used for the login screen */
    public static final int LoginTextInputLayout = 0x7f1401a5;
    /**
     * This is the complete style for the clickable links on the NativeAuthLoginView
     */
    public static final int NativeAuthView_Clickable_Link_Button = 0x7f1401b9;
    /**
     * The Onboarding* input and chip styles have IDs distinct from LoginTextInputLayout,
     * TalvaZoTextInputLayout and RegionChipTextStyle_*. As plain ints, swapping one for another
     * still compiles.
     */
    public static final int OnboardingTalvaZoTextInputLayout = 0x7f1401ba;
    public static final int OnboardingLoginTextInputLayout = 0x7f1401bb;
    public static final int OnboardingRegionChipTextStyle_Selected = 0x7f1401bc;
    public static final int OnboardingRegionChipTextStyle_Unselected = 0x7f1401bd;
    public static final int OnboardingSwitchTheme = 0x7f1401be;
    /** This is the complete style for the Settings-Fragments */
    public static final int PreferenceTheme = 0x7f1401e9;
    /**
     * Each chip selection state has its own ID. RegionChipTextStyle_Selected and _Unselected are
     * 0x7f1401ee and 0x7f1401ef, and the Onboarding pair above is 0x7f1401bc and 0x7f1401bd, so
     * switching state means switching fields.
     */
    public static final int RegionChipTextStyle_Selected = 0x7f1401ee;
    public static final int RegionChipTextStyle_Unselected = 0x7f1401ef;
    public static final int Search_Filter_Region_Chip = 0x7f140201;
    public static final int Search_Result_Region_Chip = 0x7f140202;
    public static final int Search_Search_View_Style = 0x7f140203;
    /** Shape overlay with a corner size of 50 percent */
    public static final int ShapeAppearanceOverlay_App_CornerSize50Percent = 0x7f140222;
    /** Animation for SubmutationsDialog */
    public static final int SubmutationsDialog_slide_animation = 0x7f140237;
    /** Theme for the TTS switches */
    public static final int TTSSwitchTheme = 0x7f140238;
    /**
     * The four TextView_cardList_* IDs run 0x7f1402c1 to 0x7f1402c4 in the order date, header,
     * lead, mutation. Their suffixes are lowercase, unlike those in the
     * CustomFont_BookmarkSearch_* set.
     */
    public static final int TextView_cardList_date = 0x7f1402c1;
    public static final int TextView_cardList_header = 0x7f1402c2;
    public static final int TextView_cardList_lead = 0x7f1402c3;
    public static final int TextView_cardList_mutation = 0x7f1402c4;
    /** Theme overlay for the date picker */
    public static final int ThemeOverlay_App_DatePicker = 0x7f140332;
    /**
     * Declaration order and value diverge here. ThemeOverlay_Mps_BottomSheetDialog (0x7f140396)
     * precedes Theme_Main_Branding (0x7f1402e2), and Theme_MySplash (0x7f14032d) lies below
     * ThemeOverlay_App_DatePicker (0x7f140332). Code that assumes ascending values, such as a
     * binary search over these fields, would miss entries.
     */
    public static final int ThemeOverlay_Mps_BottomSheetDialog = 0x7f140396;
    public static final int Theme_Main_Branding = 0x7f1402e2;
    public static final int Theme_Main_Light = 0x7f1402e3;
    public static final int Theme_MySplash = 0x7f14032d;
    /**
     * Theme_Toolbar and Theme_Toolbar_Popup are consecutive (0x7f140398, 0x7f140399) and are
     * separate from the ThemeOverlay_Mps_BottomSheetDialog ID just below them.
     */
    public static final int Theme_Toolbar = 0x7f140398;
    public static final int Theme_Toolbar_Popup = 0x7f140399;
    public static final int WidgetConfig = 0x7f1404f7;
    /**
     * Each Widget_Action_* family takes four consecutive IDs in the order base, _Config,
     * _TextView, _TextView_Title; for Widget_Action_Search that is 0x7f140508 to 0x7f14050b. Other
     * widget families break this pattern, so use the named fields rather than a base plus an
     * offset.
     */
    public static final int Widget_Action_Abendausgabe = 0x7f1404f8;
    public static final int Widget_Action_Abendausgabe_Config = 0x7f1404f9;
    public static final int Widget_Action_Abendausgabe_TextView = 0x7f1404fa;
    public static final int Widget_Action_Abendausgabe_TextView_Title = 0x7f1404fb;
    public static final int Widget_Action_Apa = 0x7f1404fc;
    public static final int Widget_Action_Apa_Config = 0x7f1404fd;
    public static final int Widget_Action_Apa_TextView = 0x7f1404fe;
    public static final int Widget_Action_Apa_TextView_Title = 0x7f1404ff;
    public static final int Widget_Action_Dpa = 0x7f140500;
    public static final int Widget_Action_Dpa_Config = 0x7f140501;
    public static final int Widget_Action_Dpa_TextView = 0x7f140502;
    public static final int Widget_Action_Dpa_TextView_Title = 0x7f140503;
    public static final int Widget_Action_OpenIssue = 0x7f140504;
    public static final int Widget_Action_OpenIssue_Config = 0x7f140505;
    public static final int Widget_Action_OpenIssue_TextView = 0x7f140506;
    public static final int Widget_Action_OpenIssue_TextView_Title = 0x7f140507;
    public static final int Widget_Action_Search = 0x7f140508;
    public static final int Widget_Action_Search_Config = 0x7f140509;
    public static final int Widget_Action_Search_TextView = 0x7f14050a;
    public static final int Widget_Action_Search_TextView_Title = 0x7f14050b;
    /**
     * Where the Widget_LatestIssues* families have suffixed fields, these are _Config, _SeeAll and
     * _Title, never _TextView. Only Widget_LatestIssues_2 keeps its _Title here (0x7f140510). The
     * title styles for HeroIssue, Ads, Magazine and Raetsel, and HeroIssue's _SeeAll, are the
     * Widget_Widget_* fields at the end of the class.
     */
    public static final int Widget_LatestIssuesHeroIssue = 0x7f14050c;
    public static final int Widget_LatestIssuesHeroIssue_Config = 0x7f14050d;
    public static final int Widget_LatestIssues_2_Config = 0x7f14050e;
    public static final int Widget_LatestIssues_2_SeeAll = 0x7f14050f;
    public static final int Widget_LatestIssues_2_Title = 0x7f140510;
    public static final int Widget_LatestIssues_Ads = 0x7f140511;
    public static final int Widget_LatestIssues_Ads_Config = 0x7f140512;
    public static final int Widget_LatestIssues_Ads_SeeAll = 0x7f140513;
    public static final int Widget_LatestIssues_Magazine = 0x7f140514;
    public static final int Widget_LatestIssues_Magazine_Config = 0x7f140515;
    public static final int Widget_LatestIssues_Magazine_SeeAll = 0x7f140516;
    public static final int Widget_LatestIssues_Minimal = 0x7f140517;
    public static final int Widget_LatestIssues_Raetsel = 0x7f140518;
    public static final int Widget_LatestIssues_Raetsel_Config = 0x7f140519;
    public static final int Widget_LatestIssues_Raetsel_SeeAll = 0x7f14051a;
    /** The default styling for snackbars inside the BottomSheet */
    public static final int Widget_Mps_BottomSheet_Snackbar = 0x7f1404f5;
    /**
     * Widget_OfflineAction_Sudoku continues the numeric run at 0x7f14051b, straight after
     * Widget_LatestIssues_Raetsel_SeeAll (0x7f14051a). The snackbar style declared between them
     * has the lower value 0x7f1404f5, two below WidgetConfig.
     */
    public static final int Widget_OfflineAction_Sudoku = 0x7f14051b;
    public static final int Widget_OfflineAction_Sudoku_Config = 0x7f14051c;
    public static final int Widget_OfflineAction_Sudoku_TextView = 0x7f14051d;
    public static final int Widget_OfflineAction_Sudoku_TextView_Title = 0x7f14051e;
    /**
     * Widget_Podcast uses the same four-part order as the Widget_Action_* families (0x7f14051f to
     * 0x7f140522). So do Widget_OfflineAction_Sudoku above and both Widget_RssFeed_* families
     * below.
     */
    public static final int Widget_Podcast = 0x7f14051f;
    public static final int Widget_Podcast_Config = 0x7f140520;
    public static final int Widget_Podcast_TextView = 0x7f140521;
    public static final int Widget_Podcast_TextView_Title = 0x7f140522;
    public static final int Widget_RssFeed_11 = 0x7f140523;
    public static final int Widget_RssFeed_11_Config = 0x7f140524;
    public static final int Widget_RssFeed_11_TextView = 0x7f140525;
    public static final int Widget_RssFeed_11_TextView_Title = 0x7f140526;
    public static final int Widget_RssFeed_Top = 0x7f140527;
    public static final int Widget_RssFeed_Top_Config = 0x7f140528;
    public static final int Widget_RssFeed_Top_TextView = 0x7f140529;
    public static final int Widget_RssFeed_Top_TextView_Title = 0x7f14052a;
    /**
     * Widget_TopArticles has three fields on 0x7f14052b to 0x7f14052d: base, _Config and
     * _TextView_Title. The four-part offsets of the families above do not apply, since its title
     * style is base + 2.
     */
    public static final int Widget_TopArticles = 0x7f14052b;
    public static final int Widget_TopArticles_Config = 0x7f14052c;
    public static final int Widget_TopArticles_TextView_Title = 0x7f14052d;
    /**
     * Each Widget_WebView_* family is a base and _Config pair on consecutive IDs. The nine pairs
     * run from Widget_WebView_3 (0x7f14052e) to Widget_WebView_Wetter_Config (0x7f14053f); for
     * example, Widget_WebView_Quiz is 0x7f140532 and its _Config is 0x7f140533.
     */
    public static final int Widget_WebView_3 = 0x7f14052e;
    public static final int Widget_WebView_3_Config = 0x7f14052f;
    public static final int Widget_WebView_Promo = 0x7f140530;
    public static final int Widget_WebView_Promo_Config = 0x7f140531;
    public static final int Widget_WebView_Quiz = 0x7f140532;
    public static final int Widget_WebView_Quiz_Config = 0x7f140533;
    public static final int Widget_WebView_Social = 0x7f140534;
    public static final int Widget_WebView_Social_Config = 0x7f140535;
    public static final int Widget_WebView_Sudoku = 0x7f140536;
    public static final int Widget_WebView_Sudoku_Config = 0x7f140537;
    public static final int Widget_WebView_Video_One = 0x7f140538;
    public static final int Widget_WebView_Video_One_Config = 0x7f140539;
    public static final int Widget_WebView_Video_Two = 0x7f14053a;
    public static final int Widget_WebView_Video_Two_Config = 0x7f14053b;
    public static final int Widget_WebView_Wahlen = 0x7f14053c;
    public static final int Widget_WebView_Wahlen_Config = 0x7f14053d;
    public static final int Widget_WebView_Wetter = 0x7f14053e;
    public static final int Widget_WebView_Wetter_Config = 0x7f14053f;
    /**
     * The five Widget_Widget_* IDs, 0x7f140540 to 0x7f140544, close the class. The doubled prefix
     * is part of each field name and has to be written as it stands.
     */
    public static final int Widget_Widget_LatestIssuesHeroIssue_SeeAll = 0x7f140540;
    public static final int Widget_Widget_LatestIssuesHeroIssue_Title = 0x7f140541;
    public static final int Widget_Widget_LatestIssues_Ads_Title = 0x7f140542;
    public static final int Widget_Widget_LatestIssues_Magazine_Title = 0x7f140543;
    public static final int Widget_Widget_LatestIssues_Raetsel_Title = 0x7f140544;

    /**
     * Every member is static, and the private constructor keeps code outside the class from
     * creating instances.
     */
    private R$style() {}
}
