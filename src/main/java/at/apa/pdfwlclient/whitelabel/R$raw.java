/*
 * Maps four raw resource names to consecutive int IDs, 0x7f12000d through 0x7f120010, which are
 * inlined into callers as compile-time constants.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * Resource IDs of the raw resources.
 */
public final class R$raw {
    public static final int license_apache_2_0 = 0x7f12000d;

    public static final int license_asdkl = 0x7f12000e;

    public static final int license_cc0_1_0 = 0x7f12000f;

    public static final int license_mit = 0x7f120010;

    private R$raw() {}
}
