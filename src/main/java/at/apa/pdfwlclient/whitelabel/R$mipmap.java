/*
 * Maps four launcher icon names to consecutive int IDs, 0x7f0f0000 through 0x7f0f0003, which Java
 * inlines into callers as compile-time constants.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * Resource IDs of the mipmap resources.
 */
public final class R$mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_background = 0x7f0f0001;

    public static final int ic_launcher_foreground = 0x7f0f0002;

    public static final int ic_launcher_round = 0x7f0f0003;

    private R$mipmap() {}
}
