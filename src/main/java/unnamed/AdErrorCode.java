/*
 * Defines fixed ad error codes 0 to 7, built once when the class loads. Only codes 0, 2 and 7 are
 * kept in public static fields. Every error made through create carries code 8 with a
 * caller-supplied message.
 */
package unnamed;

public class AdErrorCode  {

    public static AdErrorCode SDK_NOT_ENABLE = new AdErrorCode(0, "sdk not enable");
    public static AdErrorCode CLIENT_CANCEL;
    public static AdErrorCode SERVER_FULLY_USED;

    static {
        new AdErrorCode(1, "avoid");
        CLIENT_CANCEL = new AdErrorCode(2, "client cancell");
        new AdErrorCode(3, "AdOrder list is Offline");
        new AdErrorCode(4, "AdOrder list is empty");
        new AdErrorCode(5, "Request AdOrder list Error");
        new AdErrorCode(6, "AdOrder list Data Error");
        SERVER_FULLY_USED = new AdErrorCode(7, "AdOrder list is fully used");
    }

    private int errorCode;
    private String message;

    private AdErrorCode(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Every ad-hoc error shares code 8, so callers that need to tell such errors apart must
     * compare getMessage rather than getCode.
     */
    public static AdErrorCode create(String message) {
        return new AdErrorCode(8, message);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For example, CLIENT_CANCEL prints as "[errorCode:2,msg:client cancell]".
        return "[errorCode:" +errorCode+",msg:"+ message+"]";
    }

    public int getCode() {
        return errorCode;
    }
}
