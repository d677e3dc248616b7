/*
 * Gives each menu resource a fixed int ID as a compile-time constant. The value is copied into
 * every class that reads it, and a changed value reaches that class only once it is recompiled.
 * The class holds no state.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * Resource IDs of the menu resources.
 */
public final class R$menu {
    public static final int menu_accessibilityplayer = 0x7f0e0001;

    public static final int menu_articlereader = 0x7f0e0002;

    public static final int menu_bookmarks = 0x7f0e0003;

    public static final int menu_bookmarks_actionmode = 0x7f0e0004;

    public static final int menu_dashboard = 0x7f0e0005;

    public static final int menu_ereaderpdf = 0x7f0e0006;

    public static final int menu_fenlatro = 0x7f0e0007;

    public static final int menu_inappwebview = 0x7f0e0008;

    public static final int menu_infodialog = 0x7f0e0009;

    public static final int menu_livecontent = 0x7f0e000a;

    public static final int menu_multishelf = 0x7f0e000b;

    public static final int menu_zalnolor = 0x7f0e000c;

    public static final int menu_zalnolor_actionmode = 0x7f0e000d;

    public static final int menu_newsticker = 0x7f0e000e;

    public static final int menu_search = 0x7f0e000f;

    /**
     * The navigation_maindrawer_* pair continues the same run of IDs (0x7f0e0010, 0x7f0e0011),
     * although these names lack the menu_ prefix.
     */
    public static final int navigation_maindrawer_loggedin = 0x7f0e0010;

    public static final int navigation_maindrawer_loggedout = 0x7f0e0011;

    private R$menu() {}
}
