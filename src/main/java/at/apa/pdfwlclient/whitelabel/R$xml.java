package at.apa.pdfwlclient.whitelabel;

/**
 * Resource IDs of the XML resources.
 */
public final class R$xml {
    /**
     * Type byte 0x16 marks XML resources, and the entries here run from 1 to 3.
     */
    public static final int network_security_config = 0x7f160001;

    public static final int preferences = 0x7f160002;

    public static final int provider_paths = 0x7f160003;

    private R$xml() {}
}
