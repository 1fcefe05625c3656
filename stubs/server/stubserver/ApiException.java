// Part of the server stand-in (stubs/server): a failure answer {code, msg, data} of an action.
package stubserver;

public class ApiException extends Exception {

    private final int code;
    private final Object data;

    public ApiException(int code, String msg) {
        this(code, msg, null);
    }

    public ApiException(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    /** Answer 9201: the token is missing, unknown or ended. */
    public static ApiException tokenInvalid() {
        return new ApiException(StubServer.CODE_TOKEN_INVALID, "token invalid");
    }
}
