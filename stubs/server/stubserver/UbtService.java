// Part of the server stand-in (stubs/server): the UBT log collector the app posts its event batches to.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes form posts with a field loggingList (a JSON array of "level,time,ubtType,log" strings,
 * as UBTPostManager sends them) and keeps each batch in memory. Mount it with
 * {@code StubServer.context(UbtService.PATH, ubtService)}; the app's UBT address is then
 * {@code baseUrl() + UbtService.PATH}.
 */
public class UbtService implements HttpHandler {

    public static final String PATH = "/ubt";

    private final List<List<String>> batches = Collections.synchronizedList(new ArrayList<List<String>>());
    private volatile int status = 200;

    /**
     * Status answered to the next posts (200 by default); a non-2xx status stores nothing.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The batches received so far, oldest first, each the list of entries of one post.
     */
    public List<List<String>> batches() {
        synchronized (batches) {
            return new ArrayList<>(batches);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = status;
        try {
            String body = read(exchange.getRequestBody());
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else if (code / 100 == 2) {
                String loggingList = formField(body, "loggingList");
                if (loggingList == null) {
                    code = 400;
                } else {
                    List<String> entries = new ObjectMapper().readValue(loggingList, new TypeReference<List<String>>() {
                    });
                    batches.add(entries);
                }
            }
        } catch (IOException | RuntimeException e) {
            code = 400;
        }
        byte[] answer = (code / 100 == 2 ? "ok" : "error").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
