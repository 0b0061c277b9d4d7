// Stands in for Magento 1's REST API at /api/rest/ (with the app's extension resources): GET
// products (a collection keyed by entity_id; with productid and related=true, that product's
// related links, each with its own catid), products/<id>, products/<id>/images,
// products/<id>/categories, categories/<id> (the category and its descendants), customers,
// customers/<id>, and POST createorder. Requests signed with OAuth 1.0a are checked; unsigned ones
// get Magento's guest role when the seed allows it (the app's DownloadManager and Volley calls do
// not sign).
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class RestEndpoint implements HttpHandler {
    private final Store store;
    private final OAuthEndpoint oauth;

    RestEndpoint(Store store, OAuthEndpoint oauth) {
        this.store = store;
        this.oauth = oauth;
    }

    /** An HTTP error with Magento's REST error body. */
    static final class Error extends Exception {
        final int status;

        Error(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String resource = path.substring("/api/rest/".length());
            if (resource.endsWith("/")) resource = resource.substring(0, resource.length() - 1);
            byte[] body = OAuthEndpoint.readAll(ex.getRequestBody());
            int status = 200;
            String reply;
            try {
                synchronized (store) { // one call at a time, so a reply never sees a half-made change
                    authorize(ex, body);
                    reply = route(ex.getRequestMethod(), resource.split("/"), OAuthEndpoint.parseForm(ex.getRequestURI().getRawQuery()), body);
                }
            } catch (Error e) {
                status = e.status;
                reply = "{\"messages\":{\"error\":[{\"code\":" + e.status + ",\"message\":" + JSONObject.quote(e.getMessage()) + "}]}}";
            } catch (Store.Fault f) {
                status = 400;
                reply = "{\"messages\":{\"error\":[{\"code\":400,\"message\":" + JSONObject.quote(f.getMessage()) + "}]}}";
            } catch (JSONException | RuntimeException e) {
                status = 500;
                reply = "{\"messages\":{\"error\":[{\"code\":500,\"message\":" + JSONObject.quote("Internal Error: " + e) + "}]}}";
            }
            System.out.println("REST " + ex.getRequestMethod() + " " + resource + " -> " + status);
            SoapEndpoint.send(ex, status, "application/json; charset=utf-8", reply);
        } finally {
            ex.close();
        }
    }

    private void authorize(HttpExchange ex, byte[] body) throws Error {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        boolean signed = (header != null && header.regionMatches(true, 0, "OAuth ", 0, 6))
                || OAuthEndpoint.parseForm(ex.getRequestURI().getRawQuery()).containsKey("oauth_token");
        if (!signed) {
            if (store.guestRestAllowed()) return;
            throw new Error(401, "oauth_problem=parameter_absent");
        }
        try {
            oauth.check(ex, body, true);
        } catch (OAuthEndpoint.Problem p) {
            throw new Error(401, "oauth_problem=" + p.getMessage());
        }
    }

    private String route(String method, String[] parts, Map<String, String> query, byte[] body)
            throws Error, Store.Fault, JSONException {
        String top = parts.length > 0 ? parts[0] : "";
        if (method.equals("GET")) {
            if (top.equals("products") && parts.length == 1) return products(query).toString();
            if (top.equals("products") && parts.length == 2) return product(store.productOrNull(parts[1]), null).toString();
            if (top.equals("products") && parts.length == 3 && parts[2].equals("images")) return images(parts[1]).toString();
            if (top.equals("products") && parts.length == 3 && parts[2].equals("categories")) return productCategories(parts[1]).toString();
            if (top.equals("categories") && parts.length == 2) return categories(parts[1]).toString();
            if (top.equals("customers") && parts.length == 1) return customers(query).toString();
            if (top.equals("customers") && parts.length == 2) return customer(requireCustomer(parts[1])).toString();
        } else if (method.equals("POST") && top.equals("createorder") && parts.length == 1) {
            return createOrder(body);
        }
        if (top.equals("products") || top.equals("categories") || top.equals("customers") || top.equals("createorder")) {
            throw new Error(405, "Resource method not implemented yet.");
        }
        throw new Error(404, "Request does not match any route.");
    }

    private JSONObject requireCustomer(String id) throws Error {
        JSONObject c = store.customer(id);
        if (c == null) throw new Error(404, "Resource not found.");
        return c;
    }

    private static String valid(Map<String, String> query, String key) {
        String v = query.get(key);
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }

    // ---- products

    private JSONObject product(JSONObject p, String categoryId) throws Error, JSONException {
        if (p == null) throw new Error(404, "Resource not found.");
        JSONObject o = new JSONObject();
        JSONObject attributes = p.optJSONObject("attributes");
        o.put("entity_id", p.optString("product_id"));
        o.put("type_id", p.optString("type"));
        o.put("attribute_set_id", p.optString("set"));
        o.put("sku", p.optString("sku"));
        o.put("name", p.optString("name"));
        o.put("description", p.has("description") ? p.optString("description") : JSONObject.NULL);
        o.put("short_description", p.has("short_description") ? p.optString("short_description") : JSONObject.NULL);
        o.put("price", p.optString("price"));
        o.put("discountprice", p.has("special_price") ? p.optString("special_price") : JSONObject.NULL);
        o.put("wsp", p.has("wsp") ? p.optString("wsp") : JSONObject.NULL);
        o.put("mrp", p.has("mrp") ? p.optString("mrp") : JSONObject.NULL);
        o.put("qty", String.valueOf(p.optInt("qty")));
        o.put("is_in_stock", p.optInt("qty") > 0 ? "1" : "0");
        o.put("moq", p.has("moq") ? p.optString("moq") : JSONObject.NULL);
        o.put("unit", attributes != null && attributes.has("unit") ? attributes.optString("unit") : JSONObject.NULL);
        o.put("brand", attributes != null && attributes.has("brand") ? attributes.optString("brand") : JSONObject.NULL);
        o.put("igsttax", p.has("igsttax") ? p.optString("igsttax") : JSONObject.NULL);
        o.put("cgsttax", p.has("cgsttax") ? p.optString("cgsttax") : JSONObject.NULL);
        o.put("sgsttax", p.has("sgsttax") ? p.optString("sgsttax") : JSONObject.NULL);
        String image = store.mediaUrl(p.optString("image", null));
        o.put("image_url", image == null ? JSONObject.NULL : image);
        JSONArray images = p.optJSONArray("images");
        String image2 = images != null && images.length() > 1 ? store.mediaUrl(images.optJSONObject(1).optString("file")) : null;
        o.put("image2_url", image2 == null ? JSONObject.NULL : image2);
        JSONArray cats = p.optJSONArray("category_ids");
        String catid = categoryId != null ? categoryId : cats != null && cats.length() > 0 ? cats.optString(0) : null;
        o.put("catid", catid == null ? JSONObject.NULL : catid);
        o.put("video", p.has("video") ? p.optString("video") : JSONObject.NULL);
        o.put("pdf_link", p.has("pdf_link") ? p.optString("pdf_link") : JSONObject.NULL);
        o.put("lat", p.has("lat") ? p.optString("lat") : JSONObject.NULL);
        o.put("lng", p.has("lng") ? p.optString("lng") : JSONObject.NULL);
        o.put("link", p.has("link") ? p.optString("link") : JSONObject.NULL);
        o.put("linkimage", p.has("linkimage") ? store.mediaUrl(p.optString("linkimage")) : JSONObject.NULL);
        o.put("telephone", p.has("telephone") ? p.optString("telephone") : JSONObject.NULL);
        String assoc = store.associatedProd(p, null);
        o.put("associated_prod", assoc == null ? JSONObject.NULL : assoc);
        o.put("info", p.has("info") ? p.optString("info") : JSONObject.NULL);
        o.put("url", store.baseUrl() + "catalog/product/view/id/" + p.optString("product_id"));
        return o;
    }

    private JSONObject products(Map<String, String> query) throws Error, Store.Fault, JSONException {
        String categoryId = valid(query, "category_id");
        String productId = valid(query, "productid");
        List<JSONObject> list;
        if (productId != null && "true".equalsIgnoreCase(valid(query, "related"))) {
            JSONObject p = store.productOrNull(productId);
            if (p == null) throw new Error(404, "Resource not found.");
            list = store.linked(p, "related");
        } else if (categoryId != null) {
            list = store.categoryProducts(categoryId);
        } else {
            list = new ArrayList<>();
            for (JSONObject p : store.products()) {
                if (Store.visible(p)) list.add(p);
            }
        }
        String order = valid(query, "order");
        boolean desc = "desc".equalsIgnoreCase(valid(query, "dir"));
        Double lat = number(valid(query, "lat"));
        Double lng = number(valid(query, "lng"));
        if (order != null) {
            list.sort((a, b) -> {
                double x = Store.number(a.optString(order), Double.NaN);
                double y = Store.number(b.optString(order), Double.NaN);
                int c = !Double.isNaN(x) && !Double.isNaN(y) ? Double.compare(x, y)
                        : a.optString(order).compareToIgnoreCase(b.optString(order));
                return desc ? -c : c;
            });
        } else if (lat != null && lng != null) {
            list.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        }
        int limit = (int) Store.number(valid(query, "limit"), 100);
        int page = (int) Store.number(valid(query, "page"), 1);
        if (limit < 1 || limit > 100) throw new Error(400, "The paging limit exceeds the allowed number.");
        if (page < 1) page = 1;
        JSONObject result = new JSONObject();
        for (int i = (page - 1) * limit; i < list.size() && i < page * limit; i++) {
            JSONObject p = list.get(i);
            result.put(p.optString("product_id"), product(p, categoryId));
        }
        return result;
    }

    private static Double number(String s) {
        double d = Store.number(s, Double.NaN);
        return Double.isNaN(d) ? null : d;
    }

    private static double distance(JSONObject p, double lat, double lng) {
        double plat = Store.number(p.optString("lat"), Double.NaN);
        double plng = Store.number(p.optString("lng"), Double.NaN);
        if (Double.isNaN(plat) || Double.isNaN(plng)) return Double.MAX_VALUE;
        return Math.hypot(plat - lat, (plng - lng) * Math.cos(Math.toRadians(lat)));
    }

    private JSONArray images(String productId) throws Error, JSONException {
        JSONObject p = store.productOrNull(productId);
        if (p == null) throw new Error(404, "Resource not found.");
        JSONArray out = new JSONArray();
        JSONArray images = p.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject img = images.optJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("id", String.valueOf(Integer.parseInt(p.optString("product_id")) * 100 + i + 1));
            o.put("label", img.optString("label", ""));
            o.put("position", img.optString("position", String.valueOf(i + 1)));
            o.put("exclude", img.optBoolean("exclude") ? "1" : "0");
            o.put("url", store.mediaUrl(img.optString("file")));
            o.put("types", img.optJSONArray("types") == null ? new JSONArray() : img.optJSONArray("types"));
            out.put(o);
        }
        return out;
    }

    private JSONArray productCategories(String productId) throws Error, JSONException {
        JSONObject p = store.productOrNull(productId);
        if (p == null) throw new Error(404, "Resource not found.");
        JSONArray out = new JSONArray();
        JSONArray ids = p.optJSONArray("category_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            out.put(new JSONObject().put("category_id", ids.optString(i)));
        }
        return out;
    }

    // ---- categories

    private JSONArray categories(String id) throws Error, JSONException {
        List<JSONObject> subtree;
        try {
            subtree = store.categorySubtree(id);
        } catch (Store.Fault f) {
            throw new Error(404, "Resource not found.");
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : subtree) {
            if (!c.optBoolean("is_active", true)) continue;
            JSONObject o = new JSONObject();
            o.put("category_id", c.optString("category_id"));
            o.put("parent_id", c.optString("parent_id"));
            o.put("name", c.optString("name"));
            o.put("position", c.optInt("position"));
            o.put("level", c.optInt("level"));
            o.put("child_id", String.valueOf(store.childCategories(c.optString("category_id")).size()));
            String image = store.imageUrl(c.optString("image", null), "category");
            o.put("image_url", image == null ? JSONObject.NULL : image);
            String image2 = store.imageUrl(c.optString("image2", null), "category");
            o.put("image2", image2 == null ? JSONObject.NULL : image2);
            o.put("layout", c.has("layout") ? c.optString("layout") : JSONObject.NULL);
            o.put("description", c.has("description") ? c.optString("description") : JSONObject.NULL);
            out.put(o);
        }
        return out;
    }

    // ---- customers

    private JSONObject customer(JSONObject c) throws JSONException {
        JSONObject a = Store.defaultAddress(c);
        JSONObject o = new JSONObject();
        o.put("entity_id", c.optString("customer_id"));
        o.put("website_id", c.optString("website_id", "1"));
        o.put("email", c.optString("email"));
        o.put("group_id", c.optString("group_id"));
        o.put("created_at", c.optString("created_at"));
        o.put("firstname", c.optString("firstname"));
        o.put("middlename", c.has("middlename") ? c.optString("middlename") : JSONObject.NULL);
        o.put("lastname", c.optString("lastname"));
        o.put("suffix", c.has("suffix") ? c.optString("suffix") : JSONObject.NULL);
        String[][] fromAddress = {{"telephone", "telephone"}, {"street", "street"}, {"city", "city"}, {"state", "region"},
                {"postcode", "postcode"}, {"company", "company"}};
        for (String[] f : fromAddress) {
            String v = a != null && a.has(f[1]) ? a.optString(f[1]) : c.has(f[1]) ? c.optString(f[1]) : null;
            o.put(f[0], v == null ? JSONObject.NULL : v);
        }
        for (String f : new String[]{"designation", "landmark", "gstno", "contactperson"}) {
            o.put(f, c.has(f) ? c.optString(f) : JSONObject.NULL);
        }
        return o;
    }

    /** All customers, or with loginid those the field staff member looks after (salesman_id). */
    private JSONObject customers(Map<String, String> query) throws Error, JSONException {
        String loginId = valid(query, "loginid");
        if (loginId != null && store.customer(loginId) == null) throw new Error(404, "Resource not found.");
        int limit = (int) Store.number(valid(query, "limit"), 100);
        int page = (int) Store.number(valid(query, "page"), 1);
        if (limit < 1 || limit > 100) throw new Error(400, "The paging limit exceeds the allowed number.");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : store.customers()) {
            if (loginId == null || loginId.equals(c.optString("salesman_id"))) list.add(c);
        }
        JSONObject out = new JSONObject();
        for (int i = (Math.max(page, 1) - 1) * limit; i < list.size() && i < Math.max(page, 1) * limit; i++) {
            out.put(list.get(i).optString("customer_id"), customer(list.get(i)));
        }
        return out;
    }

    // ---- orders

    /**
     * Places an order from a JSON body: customer_id (or firstname, lastname, email), the address
     * fields (street, city, postcode, telephone, region, country_id, company; shipping_street for
     * the shipping street) or "billing" / "shipping" objects, shipping_method, payment_method,
     * comment, and "products" (or "items"):
     * [{product_id or sku, qty, price (optional custom price of the line), super_attribute
     * {attribute id: option id}}]. Answers the order's increment id.
     */
    private String createOrder(byte[] body) throws Error, Store.Fault, JSONException {
        JSONObject in;
        try {
            in = new JSONObject(new String(body, java.nio.charset.StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new Error(400, "Decoding error: the request body is not a JSON object.");
        }
        JSONObject customer = new JSONObject();
        JSONObject known = in.has("customer_id") ? store.customer(in.optString("customer_id")) : null;
        if (in.has("customer_id") && !in.optString("customer_id").isEmpty() && known == null) {
            throw new Error(400, "Customer not exists.");
        }
        String[] names = {"firstname", "lastname", "email", "group_id"};
        for (String n : names) {
            String v = in.optString(n, known == null ? "" : known.optString(n));
            customer.put(n, v);
        }
        if (known != null) customer.put("customer_id", known.optString("customer_id"));
        if (customer.optString("email").isEmpty()) throw new Error(400, "Customer email is required.");
        JSONObject fallback = known == null ? null : Store.defaultAddress(known);
        JSONObject billing = address(in.optJSONObject("billing"), in, customer, fallback);
        JSONObject shipping = address(in.optJSONObject("shipping"), in, customer, fallback);
        if (in.optJSONObject("shipping") == null && !in.optString("shipping_street").isEmpty()) shipping.put("street", in.optString("shipping_street"));
        JSONArray products = in.optJSONArray("products") != null ? in.optJSONArray("products") : in.optJSONArray("items");
        if (products == null || products.length() == 0) throw new Error(400, "Cart is empty.");
        String storeId = in.optString("store_id", "1");
        int quote = store.createCart(storeId);
        Map<String, String> cartCustomer = new LinkedHashMap<>();
        cartCustomer.put("mode", known == null ? "guest" : "customer");
        for (Iterator<String> it = customer.keys(); it.hasNext(); ) {
            String k = it.next();
            cartCustomer.put(k, customer.optString(k));
        }
        store.setCartCustomer(String.valueOf(quote), cartCustomer);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.optJSONObject(i);
            if (p == null) throw new Error(400, "Product's data is not valid.");
            Map<String, Object> item = new LinkedHashMap<>();
            for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = p.opt(k);
                if (k.equals("super_attribute") && v instanceof JSONObject) {
                    Map<String, String> pairs = new LinkedHashMap<>();
                    for (Iterator<String> a = ((JSONObject) v).keys(); a.hasNext(); ) {
                        String key = a.next();
                        pairs.put(key, ((JSONObject) v).optString(key));
                    }
                    item.put(k, pairs);
                } else if (v != null && v != JSONObject.NULL && !(v instanceof JSONObject) && !(v instanceof JSONArray)) {
                    item.put(k, v.toString());
                }
            }
            items.add(item);
        }
        store.addCartProducts(String.valueOf(quote), items);
        List<Map<String, String>> addresses = new ArrayList<>();
        addresses.add(withMode(shipping, "shipping"));
        addresses.add(withMode(billing, "billing"));
        store.setCartAddresses(String.valueOf(quote), addresses);
        store.setCartShippingMethod(String.valueOf(quote), in.optString("shipping_method", "flatrate_flatrate"));
        Map<String, String> payment = new LinkedHashMap<>();
        payment.put("method", in.optString("payment_method", "checkmo"));
        store.setCartPaymentMethod(String.valueOf(quote), payment);
        String increment = store.placeCartOrder(String.valueOf(quote));
        String comment = in.optString("comment", "").trim();
        if (!comment.isEmpty()) store.addOrderComment(increment, "pending", comment, false);
        return increment;
    }

    private static Map<String, String> withMode(JSONObject a, String mode) {
        Map<String, String> m = Store.flatten(a);
        m.put("mode", mode);
        return m;
    }

    private static JSONObject address(JSONObject given, JSONObject in, JSONObject customer, JSONObject fallback) throws JSONException {
        JSONObject src = given != null ? given : in;
        JSONObject a = new JSONObject();
        String[] fields = {"firstname", "lastname", "company", "street", "city", "region", "postcode", "country_id", "telephone"};
        for (String f : fields) {
            String v = src.optString(f, "");
            if (v.isEmpty() && fallback != null) v = fallback.optString(f, "");
            if (v.isEmpty() && (f.equals("firstname") || f.equals("lastname"))) v = customer.optString(f);
            if (v.isEmpty() && f.equals("country_id")) v = "IN";
            if (!v.isEmpty()) a.put(f, v);
        }
        return a;
    }
}
