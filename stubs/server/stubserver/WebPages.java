// Part of the server stand-in (stubs/server): the web pages the app opens at its environment's
// webview address (server url + "/h5/"). Plain HTML; each page talks to the app through the JS
// bridge the app puts into its web view: AppFunctions.callNative(JSON) with
// {service, method, callbackId, model (a JSON text)}, answered by window.nativeCallback(
// {callbackId, code, data}).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Install with {@code WebPages.install(server)}: mounts {@link #PATH}. Pages (below /h5/):
 * agreement.html, recruit.html (also latest/index.html, the recruit entrances), taxi/
 * certificate-guide.html, bridge.html (every bridge call). An unknown page is a 404.
 */
public final class WebPages {

    public static final String PATH = "/h5/";

    /** The page script: callNative(service, method, model, callback) and the answer routing. */
    static final String BRIDGE_JS = "<script>\n"
            + "var seq = 0, pending = {};\n"
            + "function callNative(service, method, model, callback) {\n"
            + "  var id = callback ? 'cb' + (++seq) : '';\n"
            + "  if (callback) { pending[id] = callback; }\n"
            + "  AppFunctions.callNative(JSON.stringify({service: service, method: method, callbackId: id,\n"
            + "      model: model == null ? '' : JSON.stringify(model)}));\n"
            + "}\n"
            + "window.nativeCallback = function (answer) {\n"
            + "  var callback = pending[answer.callbackId];\n"
            + "  if (callback) { delete pending[answer.callbackId]; callback(answer); }\n"
            + "};\n"
            + "function show(text) { document.getElementById('out').textContent = text; }\n"
            + "</script>\n";

    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("agreement.html", page("用户协议",
                "<p>司机端用户协议：使用本应用即表示您同意平台的服务条款与隐私政策。</p>"
                        + button("我已阅读", "callNative('SystemUtil', 'closeWebView')")));
        String recruit = page("司机招募",
                "<p>加入我们，成为出租车司机。</p>"
                        + button("立即认证", "callNative('SystemUtil', 'goToAppPage', "
                        + "{page: 'authPage', query: JSON.stringify({carType: 1})})")
                        + button("审核进度", "callNative('SystemUtil', 'goToAppPage', "
                        + "{page: 'authProgress', query: JSON.stringify({authState: 1})})")
                        + button("联系客服", "callNative('SystemUtil', 'call', {tel: '4000000000'})"));
        PAGES.put("recruit.html", recruit);
        PAGES.put("latest/index.html", recruit);
        PAGES.put("taxi/certificate-guide.html", page("出租车从业资格证申请指南",
                "<ol><li>携带身份证到当地交通运输管理部门报名。</li><li>参加从业资格考试。</li>"
                        + "<li>考试合格后领取从业资格证。</li></ol>"
                        + button("返回", "callNative('SystemUtil', 'closeWebView')")));
        PAGES.put("bridge.html", page("Bridge",
                button("SSID", "callNative('SystemUtil', 'getSSID', null, function (a) { show(JSON.stringify(a)); })")
                        + button("City bike type", "callNative('Business', 'getCurCityBikeType', null, "
                        + "function (a) { show(JSON.stringify(a)); })")
                        + button("Take photo", "callNative('Business', 'hitchTakePhotos', {type: 1}, "
                        + "function (a) { show('photo ' + a.code); })")
                        + button("Share menu", "callNative('NavBar', 'initRightActionOrIcon', {type: 3, "
                        + "proData: JSON.stringify({title: 'YTaxi', desc: 'Drive with us', shareUrl: location.href, "
                        + "shareParty: [1, 2, 3, 4, 5, 6]})})")
                        + button("Share to QQ", "callNative('Share', 'directItemShare', {title: 'YTaxi', "
                        + "desc: 'Drive with us', shareUrl: location.href, tapType: 3})")
                        + button("QR code", "callNative('Share', 'directItemShare', {shareUrl: location.href, tapType: 6})")
                        + button("Unknown", "callNative('SystemUtil', 'noSuchMethod', null, "
                        + "function (a) { show('code ' + a.code); })")
                        + button("Close", "callNative('SystemUtil', 'closeWebView')")));
    }

    private WebPages() {
    }

    public static void install(StubServer server) {
        server.context(PATH, WebPages::serve);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title>" + BRIDGE_JS + "</head>\n<body><h3>" + title + "</h3>"
                + body + "<pre id=\"out\"></pre></body></html>\n";
    }

    private static String button(String text, String onclick) {
        return "<p><button onclick=\"" + onclick + "\">" + text + "</button></p>";
    }

    /** The HTML of a page below /h5/, or null. */
    public static String html(String name) {
        return PAGES.get(name);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        String html = html(name);
        byte[] body = (html != null ? html : "<html><body>not found</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(html != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
