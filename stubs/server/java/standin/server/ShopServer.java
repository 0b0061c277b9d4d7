// Stands in for the Magento shop server the app talks to on 127.0.0.1: SOAP v2 (urn:Magento), the
// REST API with its OAuth 1.0a provider, the media folder, and the shop's own endpoints
// (ShopEndpoints, at /app/ and /gcm/). Started standalone (main) or in-process by tests (start).
package standin.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

public final class ShopServer {
    private ShopServer() {}

    /** Loads the store from the seed, mounts every endpoint, starts the server and returns it. */
    public static HttpServer start(int port, Path seed) throws IOException {
        Store store = Store.load(seed);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        OAuthEndpoint oauth = new OAuthEndpoint(store);
        SoapEndpoint soap = new SoapEndpoint(store);
        server.createContext("/index.php/api/v2_soap", soap);
        server.createContext("/api/v2_soap", soap);
        server.createContext("/api/rest/", new RestEndpoint(store, oauth));
        server.createContext("/oauth/", oauth);
        server.createContext("/admin/oauth_authorize", oauth);
        server.createContext("/media/", new MediaEndpoint());
        ShopEndpoints shop = new ShopEndpoints(store);
        server.createContext("/app/", shop);
        server.createContext("/gcm/", shop);
        server.createContext("/social/", shop);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        HttpServer server = start(port, seed);
        System.out.println("stand-in shop server on http://127.0.0.1:" + server.getAddress().getPort() + "/ (seed " + seed + ")");
    }
}
