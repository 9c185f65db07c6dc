// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend: an HTTP server on 127.0.0.1 that answers the app's endpoints from its
 * {@link Store}. Point the app at {@link #getBaseUrl()} (AppConfig.baseUrl, system property
 * "app.baseUrl"; the analytics tracker at {@link #getAnalyticsUrl()}, "app.analyticsUrl").
 * <pre>
 * BackendServer backend = new BackendServer(0).start();   // 0 = any free port
 * System.setProperty("app.baseUrl", backend.getBaseUrl());
 * ...
 * String otp = BackendServer.lastOtp("91234567");         // or backend.getLastOtp(..)
 * backend.stop();
 * </pre>
 * An endpoint is one line: {@code on("/service/path", request -> Endpoint.reply(..))}.
 */
public class BackendServer {

    private static volatile BackendServer latest;

    private final int requestedPort;
    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    /** Files the endpoints made (e.g. QR images), served as they are at their path. */
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, java.util.function.Function<Request, String>> pages = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService executor;
    private final ChatEndpoints chat;

    public BackendServer(int port) {
        this.requestedPort = port;
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        RemittanceEndpoints.register(this);
        LoanEndpoints.register(this);
        MoneyEndpoints.register(this);
        KycEndpoints.register(this);
        SalaryEndpoints.register(this);
        PaymentEndpoints.register(this);
        chat = ChatEndpoints.register(this, port);
        TellerEndpoints.register(this);
        store.movementListener = (user, row) -> chat.notify(user.id, HomeEndpoints.notice(row));
    }

    /** Adds (or replaces) the endpoint of a path, e.g. "/account_service/user/login". */
    public BackendServer on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        return this;
    }

    /** The endpoint of a path, or null (an area may hand on to the one it extends). */
    public Endpoint endpoint(String path) {
        return routes.get(path);
    }

    /** Serves the content (a PNG image) at the path from now on; returns its URL. */
    public String publish(String path, byte[] png) {
        files.put(path, png);
        return getBaseUrl() + path;
    }

    /**
     * Adds a web page of the stand-in (a page that the app opens in its web view): the function
     * gives the page's HTML, or "Location: URL" to send the browser on to another address.
     */
    public BackendServer page(String path, java.util.function.Function<Request, String> page) {
        pages.put(path, page);
        return this;
    }

    public Store getStore() {
        return store;
    }

    /** Starts listening on 127.0.0.1 at the port given (0: any free port). */
    public synchronized BackendServer start() throws IOException {
        if (http != null) return this;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        chat.start();
        latest = this;
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        chat.stop();
        executor.shutdownNow();
        http = null;
        if (latest == this) latest = null;
    }

    public int getPort() {
        return http == null ? requestedPort : http.getAddress().getPort();
    }

    /** The base URL the app's ServiceUrls.serviceBaseUrl takes (no trailing slash). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The chat socket's address, which the app's AppConfig.chatUrl takes. */
    public String getChatUrl() {
        return chat.url();
    }

    /** Where the app's analytics tracker sends its hits (AppConfig.analyticsUrl). */
    public String getAnalyticsUrl() {
        return getBaseUrl() + "/piwik/piwik.php";
    }

    /** The last OTP this server issued for a mobile number (with or without dialing code) or an email. */
    public String getLastOtp(String mobileNumberOrEmail) {
        synchronized (store) {
            return store.lastOtp(mobileNumberOrEmail);
        }
    }

    /** As {@link #getLastOtp}, on the server started last. */
    public static String lastOtp(String mobileNumberOrEmail) {
        BackendServer s = latest;
        return s == null ? null : s.getLastOtp(mobileNumberOrEmail);
    }

    /** The server started last (null when none runs). */
    public static BackendServer latest() {
        return latest;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getRawPath());
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        int httpStatus = 200;
        JsonObject answer;
        try {
            Request request = new Request(exchange, store);
            if (pages.containsKey(request.path)) {
                servePage(exchange, request);
                return;
            }
            Endpoint endpoint = routes.get(request.path);
            if (endpoint == null && request.path.endsWith("/")) {
                endpoint = routes.get(request.path.substring(0, request.path.length() - 1));
            }
            if (endpoint == null) {
                throw new ApiError(404, 404, "No such endpoint: " + request.method + " " + request.path);
            }
            synchronized (store) {
                answer = AccountEndpoints.updateRequired(store, request);
                if (answer == null) answer = endpoint.handle(request);
            }
        } catch (ApiError e) {
            httpStatus = e.httpStatus;
            answer = Endpoint.reply(e.statusCode, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            httpStatus = 500;
            answer = Endpoint.reply(500, "Internal error: " + e, null);
        }
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (answer == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(httpStatus, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private void servePage(HttpExchange exchange, Request request) throws IOException {
        String page;
        synchronized (store) {
            page = pages.get(request.path).apply(request);
        }
        if (page.startsWith("Location: ")) {
            exchange.getResponseHeaders().set("Location", page.substring("Location: ".length()));
            exchange.sendResponseHeaders(302, -1);
        } else {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** Runs the stand-in alone: {@code java backend.BackendServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port).start();
        System.out.println("Backend stand-in listening on " + server.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
