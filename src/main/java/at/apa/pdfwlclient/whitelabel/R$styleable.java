/*
 * Pairs each styleable's array of attribute IDs with int constants that give positions in that
 * array, so a value read against the array is found by name rather than by counting. Each index
 * constant is prefixed with the name of the array it indexes, and its value must stay below that
 * array's length. The final modifier fixes only the array references, so callers must treat the
 * elements as read-only.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * Attribute arrays of the styleable resources and the indices into them.
 */
public final class R$styleable {
    public static final int[] CircularProgressBar = {
        0x7f04014c, 0x7f04014d, 0x7f04014e
    };

    /**
     * Index 0 selects CircularProgressBar[0], 0x7f04014c; cpb_strokeWidth = 2 selects the last of
     * the three, 0x7f04014e.
     */
    public static final int CircularProgressBar_cpb_backgroundColor = 0;

    public static final int CircularProgressBar_cpb_progressColor = 1;

    public static final int CircularProgressBar_cpb_strokeWidth = 2;

    public static final int[] TintedProgressBar = {
        0x7f04049e
    };

    public static final int TintedProgressBar_tint_color = 0;

    /**
     * WidgetView holds 24 ascending IDs, 0x7f0404e8 through 0x7f0404ff, matched by indices 0 to
     * 23. For example, widget_key = 8 selects 0x7f0404e8 + 8 = 0x7f0404f0. Inserting an ID shifts
     * every later index, so the array and the constants have to change together.
     */
    public static final int[] WidgetView = {
        0x7f0404e8, 0x7f0404e9, 0x7f0404ea, 0x7f0404eb, 0x7f0404ec, 0x7f0404ed, 0x7f0404ee, 0x7f0404ef, 0x7f0404f0,
        0x7f0404f1, 0x7f0404f2, 0x7f0404f3, 0x7f0404f4, 0x7f0404f5, 0x7f0404f6, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9,
        0x7f0404fa, 0x7f0404fb, 0x7f0404fc, 0x7f0404fd, 0x7f0404fe, 0x7f0404ff
    };

    public static final int WidgetView_widget_adapterReference = 0;

    public static final int WidgetView_widget_autoscrollEverySeconds = 1;

    public static final int WidgetView_widget_categorytitle = 2;

    public static final int WidgetView_widget_config = 3;

    public static final int WidgetView_widget_fullsizeimage = 4;

    public static final int WidgetView_widget_imageViewStyle = 5;

    public static final int WidgetView_widget_issue_date_color = 6;

    public static final int WidgetView_widget_issue_statusicon_color = 7;

    public static final int WidgetView_widget_key = 8;

    public static final int WidgetView_widget_logo_src_url = 9;

    public static final int WidgetView_widget_name = 10;

    public static final int WidgetView_widget_needsLocation = 11;

    public static final int WidgetView_widget_noparameter = 12;

    public static final int WidgetView_widget_pagesize = 13;

    public static final int WidgetView_widget_paid_content_type = 14;

    public static final int WidgetView_widget_querymode = 15;

    public static final int WidgetView_widget_src_url = 16;

    public static final int WidgetView_widget_textViewStyle = 17;

    public static final int WidgetView_widget_textViewStyleIssueSeeAll = 18;

    public static final int WidgetView_widget_textViewStyleIssueTitle = 19;

    public static final int WidgetView_widget_textViewStyleTitle = 20;

    public static final int WidgetView_widget_type = 21;

    public static final int WidgetView_widget_update_interval_in_minutes = 22;

    public static final int WidgetView_widget_url = 23;

    private R$styleable() {}
}
