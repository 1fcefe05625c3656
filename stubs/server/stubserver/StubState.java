// Part of the server stand-in (stubs/server): what the server knows, in memory.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sessions (token, user guid, login key) and named tables that actions fill and read. Tokens and
 * guids are 32 hex characters, as the long connection's header fields are.
 */
public class StubState {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> tables = new ConcurrentHashMap<>();

    /** A logged-in user. */
    public static final class Session {
        public final String token;
        public final String userId;
        public final String key;
        /** Free-form values of the user (phone, driverCode ...). */
        public final Map<String, Object> values = new ConcurrentHashMap<>();

        Session(String token, String userId, String key) {
            this.token = token;
            this.userId = userId;
            this.key = key;
        }

        public StubCrypto crypto() {
            return new StubCrypto(token, key);
        }
    }

    /** Random hex text of the given length. */
    public static String hex(int length) {
        StringBuilder sb = new StringBuilder(length);
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /** Opens a session for the user guid (a new 32-hex guid when null) with a new token and key. */
    public Session newSession(String userId) {
        Session session = new Session(hex(32), userId != null ? userId : hex(32), hex(16));
        sessions.put(session.token, session);
        return session;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Ends the session; its token then answers 9201. */
    public void endSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    public List<Session> sessionsOf(String userId) {
        List<Session> result = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId)) {
                result.add(s);
            }
        }
        return result;
    }

    /** A named table of rows by id, created on first use (insertion order kept). */
    public Map<String, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }
}
