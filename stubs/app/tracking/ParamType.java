package app.tracking;

/**
 * Stand-in for the renamed Mapp Intelligence SDK (not served): the kinds of tracking parameter,
 * each with the prefix its keys carry in a track request.
 */
public enum ParamType {
    PAGE_PARAM("cp"),
    PAGE_CATEGORY("cg"),
    EVENT_PARAM("ck"),
    SESSION_PARAM("cs");

    private final String code;

    ParamType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
