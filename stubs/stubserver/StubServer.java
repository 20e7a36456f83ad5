// Stand-in server for the app's backend (the app's real API hosts are not reachable here). Serves
// the XML API under /api/ and the JSON API under /api/papi/ (v1) and /api/papi/v2/ from an
// in-memory store, plus generated pictures under /pictures/. Started in-process by tests and by
// the start command, or standalone through main.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Pattern USER_HEADER = Pattern.compile("id=\"([^\"]*)\",\\s*token=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private StubServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts on the loopback interface; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        Store store = new Store();
        Router router = new Router();
        new CapiApi(store).register(router);
        new PapiApi(store).register(router);
        new ChatApi(store).register(router);
        new SyiApi(store).register(router);
        new CommerceApi(store).register(router);
        router.add(Router.Api.FILES, "GET", "pictures/{id}/{size}", req -> {
            String size = req.p("size").replace(".png", "");
            return new Router.Res(200, "image/png", store.picture(req.p("id"), size));
        });
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", router);
        server.start();
        return new StubServer(server, executor, store);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:41234/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Base URL of the XML API, e.g. http://127.0.0.1:41234/api/ */
    public String capiUrl() {
        return baseUrl() + "api/";
    }

    /** Base URL of the JSON API (v1), e.g. http://127.0.0.1:41234/api/papi/ */
    public String papiUrl() {
        return baseUrl() + "api/papi/";
    }

    /** The last sign-in code the stand-in SMS gateway sent to [phone] (what the user reads on the phone). */
    public String lastCodeSentTo(String phone) {
        return store.sentCodes.get(phone);
    }

    /** The token the activation e-mail of [email]'s new account carries (null once used). */
    public String activationTokenOf(String email) {
        Store.User u = store.userByEmail(email);
        if (u == null) return null;
        for (java.util.Map.Entry<String, String> e : store.activationTokens.entrySet()) {
            if (e.getValue().equals(u.id)) return e.getKey();
        }
        return null;
    }

    /** Makes the stand-in payment service approve payments from now on (by default it refuses them). */
    public void approvePayments() {
        store.paymentsApproved = true;
    }

    /** The card processor's notice that the buyer's payment for [orderRef] settled (the checkout's card SDK is a stand-in). */
    public void paymentSettled(String orderRef) {
        Store.Order o = store.orders.get(orderRef);
        if ("ACCEPTED".equals(o.status) || "CREATED".equals(o.status)) o.status = "PAID";
    }

    /** The carrier's delivery scan for a shipped order: the buyer then has two days to inspect the item. */
    public void parcelDelivered(String orderRef) {
        Store.Order o = store.orders.get(orderRef);
        if (!"SHIPPED".equals(o.status)) return;
        o.status = "DELIVERED";
        o.inspectionUntil = System.currentTimeMillis() + 2L * 86_400_000L;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The signed-in user of a request: the app sends X-ECG-Authorization-User: id="..", token="..";
     * a bearer token in Authorization is accepted too. Null when there is none or it is unknown.
     */
    static Store.User currentUser(Store store, Router.Req req) {
        return store.userByToken(tokenOf(req));
    }

    /** The user token a request carries, or null. */
    static String tokenOf(Router.Req req) {
        String h = req.header("X-ECG-Authorization-User");
        String token = null;
        if (h != null) {
            Matcher m = USER_HEADER.matcher(h);
            token = m.find() ? m.group(2) : h.trim();
        }
        if (token == null) {
            String auth = req.header("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) token = auth.substring(7).trim();
        }
        return token;
    }

    /** Like currentUser, but answers 401 when nobody is signed in. */
    static Store.User requireUser(Store store, Router.Req req) {
        Store.User u = currentUser(store, req);
        if (u == null) throw new Router.HttpError(401, "Authentication required");
        return u;
    }

    /** The signed-in user, who must be the one named in the path (by id or e-mail). */
    static Store.User requireSelf(Store store, Router.Req req, String pathUser) {
        Store.User u = requireUser(store, req);
        if (pathUser != null && !pathUser.equals(u.id) && !pathUser.equalsIgnoreCase(u.email)) {
            throw new Router.HttpError(403, "Not allowed for another user");
        }
        return u;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println("Stand-in API server on " + s.baseUrl()
                + " (XML API " + s.capiUrl() + ", JSON API " + s.papiUrl() + ")");
        Thread.currentThread().join();
    }
}
