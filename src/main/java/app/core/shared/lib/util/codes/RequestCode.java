package app.core.shared.lib.util.codes;

/**
 * Request codes of the link settings screen's dialogs and login screen, with their names.
 */
public enum RequestCode {
    LOGIN(1001, "login"),
    UNLINK_DIALOG_APPLE(1002, "unlink_apple"),
    UNLINK_DIALOG_GOOGLE(1003, "unlink_google");

    private final int code;
    private final String requestName;

    RequestCode(int code, String requestName) {
        this.code = code;
        this.requestName = requestName;
    }

    public int getCode() {
        return code;
    }

    public String getRequestName() {
        return requestName;
    }
}
