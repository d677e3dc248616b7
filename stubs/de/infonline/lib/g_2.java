package de.infonline.lib;

/** Stand-in for the INFOnline SDK's view event (IOLViewEvent): type, category and comment. */
public class g_2 {
    public final a_2 type;
    public final String category;
    public final String comment;

    public g_2(a_2 type, String category, String comment) {
        this.type = type;
        this.category = category;
        this.comment = comment;
    }

    /** IOLViewEvent.IOLViewEventType */
    public enum a_2 {
        Appeared
    }
}
