// Part of the server stand-in (stubs/server): one API call as an action handler sees it.
package stubserver;

import java.util.Map;

/**
 * The parsed request body (the app's request object: action, token, systemCode, version,
 * deviceId and the request's own fields), whether it came over HTTP or the long connection.
 */
public class Call {

    private final StubServer server;
    private final Map<String, Object> body;
    private final String via;
    private final String token;

    Call(StubServer server, Map<String, Object> body, String via, String token) {
        this.server = server;
        this.body = body;
        this.via = via;
        this.token = token;
    }

    public StubServer server() {
        return server;
    }

    public StubState state() {
        return server.state();
    }

    /** The whole body. */
    public Map<String, Object> body() {
        return body;
    }

    /** "http" or "tcp". */
    public String via() {
        return via;
    }

    public String action() {
        return str("action");
    }

    /** The body's token over HTTP; over the long connection, the token of the request header. */
    public String token() {
        return token;
    }

    /** The field as text, or null when absent. */
    public String str(String name) {
        Object value = body.get(name);
        return value == null ? null : String.valueOf(value);
    }

    /** The field as text; an absent or empty field answers {@code code 1001, "<name> is required"}. */
    public String require(String name) throws ApiException {
        String value = str(name);
        if (value == null || value.isEmpty()) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, name + " is required");
        }
        return value;
    }

    /** The field as a number, or the default when absent or not a number. */
    public long num(String name, long defaultValue) {
        Object value = body.get(name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The session of the call's token; answers 9201 (token invalid) when there is none. */
    public StubState.Session session() throws ApiException {
        StubState.Session session = state().session(token());
        if (session == null) {
            throw ApiException.tokenInvalid();
        }
        return session;
    }
}
