// Stands in for the shop's own HTTP endpoints (one .php per feature under /app/, GCM registration under /gcm/).
package standin.server;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public final class ShopEndpoints implements HttpHandler {
    private final Store store;

    public ShopEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }
}
