// Part of the server stand-in (stubs/server): a failure answer {code, msg} of an action.
package stubserver;

public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Answer 9201: the token is missing, unknown or ended. */
    public static ApiException tokenInvalid() {
        return new ApiException(StubServer.CODE_TOKEN_INVALID, "token invalid");
    }
}
