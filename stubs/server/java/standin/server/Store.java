// Stands in for the Magento store's database: store views, API users, categories, products (prices,
// tier and group prices, images, attributes, associated SKUs, related links), customer groups,
// customers with addresses, carts (quotes), orders with status comments, API sessions and OAuth
// tokens. It starts from stubs/server/seed.json and keeps every change in memory while it runs.
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

    /** A failed store operation, reported to the client as a SOAP fault or a REST error. */
    public static final class Fault extends Exception {
        public final String code;

        public Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JSONObject seed;
    private final List<JSONObject> stores = new ArrayList<>();
    private final List<JSONObject> categories = new ArrayList<>();
    private final List<JSONObject> products = new ArrayList<>();
    private final List<JSONObject> groups = new ArrayList<>();
    private final List<JSONObject> customers = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<Integer, JSONObject> carts = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCustomerId;
    private int nextAddressId;
    private int nextQuoteId = 1;
    private int nextOrderId;
    private int nextItemId;
    private long nextIncrementId;

    private Store(JSONObject seed) throws JSONException {
        this.seed = seed;
        addAll(stores, seed.optJSONArray("stores"));
        addAll(categories, seed.optJSONArray("categories"));
        addAll(products, seed.optJSONArray("products"));
        addAll(groups, seed.optJSONArray("customer_groups"));
        addAll(customers, seed.optJSONArray("customers"));
        addAll(orders, seed.optJSONArray("orders"));
        JSONObject oauth = seed.optJSONObject("oauth");
        JSONArray issued = oauth == null ? null : oauth.optJSONArray("tokens");
        for (int i = 0; issued != null && i < issued.length(); i++) {
            JSONObject t = issued.getJSONObject(i);
            tokens.put(t.getString("token"), t);
        }
        for (JSONObject c : customers) {
            nextCustomerId = Math.max(nextCustomerId, c.getInt("customer_id"));
            JSONArray addresses = c.optJSONArray("addresses");
            for (int i = 0; addresses != null && i < addresses.length(); i++) {
                nextAddressId = Math.max(nextAddressId, addresses.getJSONObject(i).getInt("customer_address_id"));
            }
        }
        nextIncrementId = 100000000L;
        for (JSONObject o : orders) {
            nextOrderId = Math.max(nextOrderId, o.getInt("order_id"));
            nextIncrementId = Math.max(nextIncrementId, Long.parseLong(o.getString("increment_id")));
            JSONArray items = o.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                nextItemId = Math.max(nextItemId, items.getJSONObject(i).getInt("item_id"));
            }
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    public static Store load(Path seed) throws IOException {
        try {
            return new Store(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad seed " + seed + ": " + e.getMessage(), e);
        }
    }

    public synchronized List<JSONObject> customers() {
        return customers;
    }

    public synchronized JSONObject customer(String customerId) {
        for (JSONObject c : customers) {
            if (c.optString("customer_id").equals(customerId)) return c;
        }
        return null;
    }

    public synchronized JSONObject seed() {
        return seed;
    }

    // ---- helpers

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String money(double value) {
        return String.format(Locale.US, "%.4f", value);
    }

    static double number(String text, double fallback) {
        if (text == null || text.trim().isEmpty() || text.equals("null")) return fallback;
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private String baseUrl = "http://127.0.0.1:8765/";

    /** The server's own base URL (ends with "/"), for media URLs. */
    public synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    /** A catalog image's URL: a full URL as it is, else base/media/catalog/{product|category}/file. */
    public synchronized String imageUrl(String file, String kind) {
        if (file == null || file.isEmpty() || file.equals("null")) return null;
        if (file.startsWith("http://") || file.startsWith("https://")) return file;
        return baseUrl + "media/catalog/" + kind + "/" + (file.startsWith("/") ? file.substring(1) : file);
    }

    public String mediaUrl(String file) {
        return imageUrl(file, "product");
    }

    public synchronized String setting(String key, String fallback) {
        JSONObject settings = seed.optJSONObject("settings");
        return settings == null ? fallback : settings.optString(key, fallback);
    }

    // ---- API sessions (SOAP login)

    /** Checks an API user's name and key and opens a session; the session id, or a fault. */
    public synchronized String login(String username, String apiKey) throws Fault {
        JSONArray users = seed.optJSONArray("api_users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && u.optString("username").equals(username) && u.optString("api_key").equals(apiKey)
                    && u.optBoolean("is_active", true)) {
                String id = randomHex(16);
                sessions.put(id, System.currentTimeMillis());
                return id;
            }
        }
        throw new Fault("2", "Access denied.");
    }

    /** A session is valid while it has been used within the session timeout. */
    public synchronized void checkSession(String sessionId) throws Fault {
        Long last = sessionId == null ? null : sessions.get(sessionId);
        long timeout = (long) number(setting("session_timeout_seconds", "3600"), 3600) * 1000L;
        long now = System.currentTimeMillis();
        if (last == null || now - last > timeout) {
            if (last != null) sessions.remove(sessionId);
            throw new Fault("5", "Session expired. Try to relogin.");
        }
        sessions.put(sessionId, now);
    }

    public synchronized boolean endSession(String sessionId) {
        return sessions.remove(sessionId) != null;
    }

    // ---- store views

    public synchronized void checkStore(String storeId) throws Fault {
        if (storeId == null || storeId.isEmpty()) return;
        for (JSONObject s : stores) {
            if (s.optString("store_id").equals(storeId) || s.optString("code").equals(storeId)) return;
        }
        throw new Fault("100", "Requested store view not found.");
    }

    // ---- categories

    public synchronized JSONObject category(String id) throws Fault {
        for (JSONObject c : categories) {
            if (c.optString("category_id").equals(id)) return c;
        }
        throw new Fault("102", "Category not exists.");
    }

    /** Children of a category, by position. */
    public synchronized List<JSONObject> childCategories(String parentId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : categories) {
            if (c.optString("parent_id").equals(parentId)) list.add(c);
        }
        list.sort((a, b) -> Integer.compare(a.optInt("position"), b.optInt("position")));
        return list;
    }

    /** The root category: the one whose parent is 0. */
    public synchronized String rootCategoryId() {
        for (JSONObject c : categories) {
            if (c.optString("parent_id").equals("0")) return c.optString("category_id");
        }
        return "1";
    }

    /** The category and all its descendants, depth first. */
    public synchronized List<JSONObject> categorySubtree(String id) throws Fault {
        List<JSONObject> list = new ArrayList<>();
        list.add(category(id));
        for (int i = 0; i < list.size(); i++) {
            List<JSONObject> children = childCategories(list.get(i).optString("category_id"));
            list.addAll(i + 1, children);
        }
        return list;
    }

    // ---- products

    public synchronized List<JSONObject> products() {
        return new ArrayList<>(products);
    }

    /** By entity id, or by SKU when identifierType is "sku" (or the id is not a product id). */
    public synchronized JSONObject product(String idOrSku, String identifierType) throws Fault {
        if (idOrSku != null) {
            boolean bySku = "sku".equalsIgnoreCase(identifierType);
            for (JSONObject p : products) {
                if (!bySku && p.optString("product_id").equals(idOrSku)) return p;
            }
            for (JSONObject p : products) {
                if (p.optString("sku").equalsIgnoreCase(idOrSku)) return p;
            }
        }
        throw new Fault("101", "Product not exists.");
    }

    public synchronized JSONObject productOrNull(String id) {
        for (JSONObject p : products) {
            if (p.optString("product_id").equals(id)) return p;
        }
        return null;
    }

    public static boolean inCategory(JSONObject product, String categoryId) {
        JSONArray ids = product.optJSONArray("category_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(categoryId)) return true;
        }
        return false;
    }

    /** Products assigned to a category (enabled, visible ones), by position. */
    public synchronized List<JSONObject> categoryProducts(String categoryId) throws Fault {
        category(categoryId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : products) {
            if (inCategory(p, categoryId) && visible(p)) list.add(p);
        }
        list.sort((a, b) -> Integer.compare(a.optInt("position"), b.optInt("position")));
        return list;
    }

    public static boolean visible(JSONObject p) {
        return p.optString("status", "1").equals("1") && !p.optString("visibility", "4").equals("1");
    }

    /**
     * Enabled, visible products whose name, SKU, descriptions or attribute values contain one of the
     * comma-separated terms of the text (case ignored), as the advanced searches send them ("English,Hindi,").
     */
    public synchronized List<JSONObject> searchProducts(String text) {
        List<String> terms = new ArrayList<>();
        for (String t : (text == null ? "" : text).split(",")) {
            if (!t.trim().isEmpty()) terms.add(t.trim().toLowerCase(Locale.ROOT));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : products) {
            if (!visible(p)) continue;
            StringBuilder hay = new StringBuilder(p.optString("name") + " " + p.optString("sku") + " "
                    + p.optString("short_description") + " " + p.optString("description"));
            JSONObject attributes = p.optJSONObject("attributes");
            for (Iterator<String> it = attributes == null ? null : attributes.keys(); it != null && it.hasNext(); ) {
                hay.append(' ').append(attributes.optString(it.next()));
            }
            String h = hay.toString().toLowerCase(Locale.ROOT);
            boolean found = terms.isEmpty();
            for (String t : terms) {
                found |= h.contains(t);
            }
            if (found) list.add(p);
        }
        return list;
    }

    /** The price a customer group pays: its group price when the product has one, else the price. */
    public static String priceFor(JSONObject product, String groupId) {
        JSONObject groupPrices = product.optJSONObject("group_prices");
        if (groupId != null && groupPrices != null && groupPrices.has(groupId)) {
            return groupPrices.optString(groupId);
        }
        return product.optString("price", null);
    }

    /**
     * An order line's unit price: the lowest of the price, the special price, the group's price and
     * the tier prices for that group ("all" or its id) from that quantity on.
     */
    public static double linePrice(JSONObject product, String groupId, double qty) {
        double price = Math.min(number(product.optString("price", null), 0), number(priceFor(product, groupId), 0));
        price = Math.min(price, number(product.optString("special_price", null), price));
        JSONArray tiers = product.optJSONArray("tier_prices");
        for (int i = 0; tiers != null && i < tiers.length(); i++) {
            JSONObject tier = tiers.optJSONObject(i);
            String group = tier.optString("customer_group_id");
            if ((group.equals("all") || group.equals(groupId)) && tier.optDouble("qty") <= qty) {
                price = Math.min(price, number(tier.optString("price"), price));
            }
        }
        return price;
    }

    /** The associated (child) products of a configurable product with their option values. */
    public synchronized List<JSONObject> associated(JSONObject configurable) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = configurable.optJSONArray("associated_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (JSONObject p : products) {
                if (p.optString("product_id").equals(ids.optString(i))) list.add(p);
            }
        }
        return list;
    }

    /** The configurable attributes (id, code, label, options id to label) of the seed. */
    public synchronized JSONObject attribute(String code) {
        JSONArray attributes = seed.optJSONArray("attributes");
        for (int i = 0; attributes != null && i < attributes.length(); i++) {
            JSONObject a = attributes.optJSONObject(i);
            if (a != null && (a.optString("code").equals(code) || a.optString("attribute_id").equals(code))) return a;
        }
        return null;
    }

    /**
     * The "associated_prod" text the app parses for a configurable product: {"dropdata": {child id:
     * {attribute id: {"value": option id, "option": {id, code, label, optionslabel, price, ...}}}}}.
     * Null for a product without associated products.
     */
    public synchronized String associatedProd(JSONObject configurable, String groupId) {
        List<JSONObject> children = associated(configurable);
        if (children.isEmpty()) return null;
        JSONObject dropdata = new JSONObject();
        JSONArray codes = configurable.optJSONArray("configurable_attributes");
        for (JSONObject child : children) {
            JSONObject perAttribute = new JSONObject();
            for (int i = 0; codes != null && i < codes.length(); i++) {
                JSONObject attr = attribute(codes.optString(i));
                if (attr == null) continue;
                String valueId = child.optJSONObject("attributes") == null ? null
                        : child.optJSONObject("attributes").optString(attr.optString("code"), null);
                if (valueId == null) continue;
                JSONObject option = new JSONObject();
                put(option, "id", attr.optString("attribute_id"));
                put(option, "code", attr.optString("code"));
                put(option, "label", attr.optString("label"));
                JSONObject options = attr.optJSONObject("options");
                put(option, "optionslabel", options == null ? valueId : options.optString(valueId, valueId));
                put(option, "price", priceFor(child, groupId));
                if (child.has("special_price")) put(option, "discountprice", child.optString("special_price"));
                if (child.has("wsp")) put(option, "wsp", child.optString("wsp"));
                put(option, "qty", String.valueOf(child.optInt("qty")));
                if (child.has("image")) put(option, "image", mediaUrl(child.optString("image")));
                put(option, "stock1", child.optInt("qty") > 0 ? "In Stock" : "Out of Stock");
                JSONObject entry = new JSONObject();
                put(entry, "value", valueId);
                put(entry, "option", option);
                put(perAttribute, attr.optString("attribute_id"), entry);
            }
            put(dropdata, child.optString("product_id"), perAttribute);
        }
        JSONObject root = new JSONObject();
        put(root, "dropdata", dropdata);
        return root.toString();
    }

    /** Related products (the product's "related" links) that exist. */
    public synchronized List<JSONObject> linked(JSONObject product, String type) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = product.optJSONArray("related".equals(type) || type == null ? "related" : type);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (JSONObject p : products) {
                if (p.optString("product_id").equals(ids.optString(i))) list.add(p);
            }
        }
        return list;
    }

    // ---- customer groups

    public synchronized List<JSONObject> groups() {
        return new ArrayList<>(groups);
    }

    public synchronized JSONObject group(String groupId) {
        for (JSONObject g : groups) {
            if (g.optString("customer_group_id").equals(groupId)) return g;
        }
        return null;
    }

    // ---- customers

    public synchronized JSONObject requireCustomer(String customerId) throws Fault {
        JSONObject c = customer(customerId);
        if (c == null) throw new Fault("102", "Customer not exists.");
        return c;
    }

    public synchronized JSONObject customerByEmail(String email) {
        for (JSONObject c : customers) {
            if (c.optString("email").equalsIgnoreCase(email)) return c;
        }
        return null;
    }

    /** The default billing address of a customer, else its first address, else null. */
    public static JSONObject defaultAddress(JSONObject customer) {
        JSONArray addresses = customer.optJSONArray("addresses");
        JSONObject first = null;
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            JSONObject a = addresses.optJSONObject(i);
            if (a == null) continue;
            if (first == null) first = a;
            if (a.optBoolean("is_default_billing")) return a;
        }
        return first;
    }

    /**
     * Creates a customer from the fields given (as sent); email is required and unique. Returns the
     * new customer id.
     */
    public synchronized int createCustomer(Map<String, String> data) throws Fault {
        String email = data.get("email");
        if (email == null || email.trim().isEmpty()) {
            throw new Fault("100", "Invalid customer data. Details in error message: Customer email is required.");
        }
        if (customerByEmail(email.trim()) != null) {
            throw new Fault("100", "Customer email already exists");
        }
        JSONObject c = new JSONObject();
        int id = ++nextCustomerId;
        put(c, "customer_id", String.valueOf(id));
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (e.getValue() != null) put(c, e.getKey(), e.getValue());
        }
        put(c, "email", email.trim());
        if (!c.has("group_id")) put(c, "group_id", setting("default_group_id", "1"));
        if (!c.has("website_id")) put(c, "website_id", "1");
        if (!c.has("store_id")) put(c, "store_id", "1");
        put(c, "created_at", now());
        put(c, "updated_at", now());
        put(c, "created_in", "Default Store View");
        put(c, "addresses", new JSONArray());
        customers.add(c);
        JSONArray seeded = seed.optJSONArray("customers");
        if (seeded != null) seeded.put(c);
        return id;
    }

    /** Adds an address to a customer; returns the new address id. */
    public synchronized int createAddress(String customerId, Map<String, String> data) throws Fault {
        JSONObject c = requireCustomer(customerId);
        JSONObject a = new JSONObject();
        int id = ++nextAddressId;
        put(a, "customer_address_id", String.valueOf(id));
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (e.getValue() == null) continue;
            if (e.getKey().equals("is_default_billing") || e.getKey().equals("is_default_shipping")) {
                put(a, e.getKey(), e.getValue().equals("true") || e.getValue().equals("1"));
            } else {
                put(a, e.getKey(), e.getValue());
            }
        }
        put(a, "created_at", now());
        put(a, "updated_at", now());
        JSONArray addresses = c.optJSONArray("addresses");
        if (addresses == null) {
            addresses = new JSONArray();
            put(c, "addresses", addresses);
        }
        addresses.put(a);
        put(c, "updated_at", now());
        return id;
    }

    // ---- carts (quotes) and orders

    public synchronized int createCart(String storeId) throws Fault {
        checkStore(storeId);
        JSONObject cart = new JSONObject();
        int id = nextQuoteId++;
        put(cart, "quote_id", id);
        put(cart, "store_id", storeId == null || storeId.isEmpty() ? "1" : storeId);
        put(cart, "created_at", now());
        put(cart, "is_active", true);
        put(cart, "items", new JSONArray());
        carts.put(id, cart);
        return id;
    }

    public synchronized JSONObject cart(String quoteId) throws Fault {
        JSONObject cart = null;
        try {
            cart = carts.get(Integer.valueOf(quoteId == null ? "" : quoteId.trim()));
        } catch (NumberFormatException e) {
            // falls through to the fault
        }
        if (cart == null) throw new Fault("1002", "Can not make operation because quote is not exists");
        if (!cart.optBoolean("is_active")) throw new Fault("1002", "Can not make operation because quote is not active");
        return cart;
    }

    /** Sets the cart's customer: mode guest, register or customer (customer needs an existing id). */
    public synchronized void setCartCustomer(String quoteId, Map<String, String> customer) throws Fault {
        JSONObject cart = cart(quoteId);
        String mode = customer.get("mode");
        if (mode == null || !(mode.equals("guest") || mode.equals("register") || mode.equals("customer"))) {
            throw new Fault("1042", "Customer's mode is unknown");
        }
        String customerId = customer.get("customer_id");
        JSONObject known = customerId == null || customerId.isEmpty() ? null : customer(customerId);
        if (mode.equals("customer") && known == null) {
            throw new Fault("1043", "Customer is not identified");
        }
        JSONObject c = new JSONObject();
        for (Map.Entry<String, String> e : customer.entrySet()) {
            if (e.getValue() != null) put(c, e.getKey(), e.getValue());
        }
        if (known != null) {
            if (!c.has("firstname")) put(c, "firstname", known.optString("firstname"));
            if (!c.has("lastname")) put(c, "lastname", known.optString("lastname"));
            if (!c.has("email")) put(c, "email", known.optString("email"));
            if (!c.has("group_id")) put(c, "group_id", known.optString("group_id"));
        } else {
            c.remove("customer_id");
        }
        if (!c.has("email") || c.optString("email").isEmpty()) {
            throw new Fault("1044", "Customer data is not valid: email is required");
        }
        put(cart, "customer", c);
    }

    /**
     * Adds products to a cart. Each has product_id or sku, qty, optional price (a line's custom price),
     * optional super_attribute (attribute id to option id, picks the associated product of a
     * configurable one) and other options kept with the item.
     */
    public synchronized void addCartProducts(String quoteId, List<Map<String, Object>> items) throws Fault {
        JSONObject cart = cart(quoteId);
        if (items.isEmpty()) throw new Fault("1021", "Product's data is not valid.");
        JSONArray cartItems = cart.optJSONArray("items");
        String groupId = cart.optJSONObject("customer") == null ? null : cart.optJSONObject("customer").optString("group_id", null);
        List<JSONObject> added = new ArrayList<>();
        for (Map<String, Object> item : items) {
            String id = (String) item.get("product_id");
            String sku = (String) item.get("sku");
            JSONObject product;
            if (id != null && !id.isEmpty()) {
                product = product(id, "productid");
            } else if (sku != null && !sku.isEmpty()) {
                product = product(sku, "sku");
            } else {
                throw new Fault("1021", "Product's data is not valid.");
            }
            if (!product.optString("status", "1").equals("1")) {
                throw new Fault("1022", "Product \"" + product.optString("name") + "\" is disabled.");
            }
            double qty = number((String) item.get("qty"), 1);
            if (qty <= 0) throw new Fault("1021", "Product's data is not valid: qty must be positive.");
            JSONObject chosen = product;
            @SuppressWarnings("unchecked")
            Map<String, String> superAttribute = (Map<String, String>) item.get("super_attribute");
            JSONObject options = new JSONObject();
            if ("configurable".equals(product.optString("type"))) {
                chosen = null;
                if (superAttribute != null && !superAttribute.isEmpty()) {
                    for (JSONObject child : associated(product)) {
                        boolean all = true;
                        for (Map.Entry<String, String> e : superAttribute.entrySet()) {
                            JSONObject attr = attribute(e.getKey());
                            JSONObject childAttrs = child.optJSONObject("attributes");
                            if (attr == null || childAttrs == null
                                    || !childAttrs.optString(attr.optString("code")).equals(e.getValue())) {
                                all = false;
                            }
                        }
                        if (all) chosen = child;
                    }
                }
                if (chosen == null) {
                    throw new Fault("1022", "Please specify the product's option(s) for \"" + product.optString("name") + "\".");
                }
                for (Map.Entry<String, String> e : superAttribute.entrySet()) {
                    JSONObject attr = attribute(e.getKey());
                    JSONObject labels = attr.optJSONObject("options");
                    put(options, attr.optString("label"), labels == null ? e.getValue() : labels.optString(e.getValue(), e.getValue()));
                }
            }
            if (chosen.optInt("qty") < qty && !chosen.optBoolean("backorders")) {
                throw new Fault("1022", "The requested quantity for \"" + chosen.optString("name") + "\" is not available.");
            }
            // a given price is the line's (quantity x unit price), as the app's CartOrderService sends it
            String customPrice = (String) item.get("price");
            double price = number(customPrice, linePrice(chosen, groupId, qty) * qty) / qty;
            for (Map.Entry<String, Object> e : item.entrySet()) {
                if (e.getValue() instanceof String && !e.getKey().equals("product_id") && !e.getKey().equals("sku")
                        && !e.getKey().equals("qty") && !e.getKey().equals("price") && !((String) e.getValue()).isEmpty()) {
                    put(options, e.getKey(), e.getValue());
                }
            }
            JSONObject line = new JSONObject();
            put(line, "product_id", product.optString("product_id"));
            put(line, "simple_product_id", chosen.optString("product_id"));
            put(line, "sku", chosen.optString("sku"));
            put(line, "name", product == chosen ? product.optString("name") : chosen.optString("name"));
            put(line, "product_type", product.optString("type"));
            put(line, "qty", qty);
            put(line, "price", price);
            put(line, "image", mediaUrl(chosen.optString("image", product.optString("image"))));
            put(line, "options", options);
            added.add(line);
        }
        for (JSONObject line : added) cartItems.put(line);
    }

    /** Sets the shipping and billing addresses of a cart from entities with mode shipping/billing. */
    public synchronized void setCartAddresses(String quoteId, List<Map<String, String>> addresses) throws Fault {
        JSONObject cart = cart(quoteId);
        if (addresses.isEmpty()) throw new Fault("1052", "Customer address data is empty.");
        for (Map<String, String> a : addresses) {
            String mode = a.get("mode");
            if (!"shipping".equals(mode) && !"billing".equals(mode)) {
                throw new Fault("1053", "Customer address mode is unknown");
            }
            String addressId = a.get("address_id");
            JSONObject address = new JSONObject();
            if (addressId != null && !addressId.isEmpty()) {
                JSONObject found = null;
                for (JSONObject c : customers) {
                    JSONArray list = c.optJSONArray("addresses");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        if (list.optJSONObject(i).optString("customer_address_id").equals(addressId)) found = list.optJSONObject(i);
                    }
                }
                if (found == null) throw new Fault("1055", "Customer address is not found");
                address = copy(found);
            }
            for (Map.Entry<String, String> e : a.entrySet()) {
                if (e.getValue() != null) put(address, e.getKey(), e.getValue());
            }
            for (String required : new String[]{"firstname", "lastname", "street", "city", "country_id", "telephone"}) {
                if (address.optString(required).trim().isEmpty()) {
                    throw new Fault("1051", "Customer address data is not valid: " + required + " is required.");
                }
            }
            put(cart, mode + "_address", address);
        }
    }

    public synchronized void setCartShippingMethod(String quoteId, String method) throws Fault {
        JSONObject cart = cart(quoteId);
        if (!cart.has("shipping_address")) {
            throw new Fault("1062", "Can not make operation because of customer shipping address is not set");
        }
        JSONObject methods = seed.optJSONObject("shipping_methods");
        if (method == null || methods == null || !methods.has(method)) {
            throw new Fault("1064", "Shipping method is not available");
        }
        put(cart, "shipping_method", method);
    }

    public synchronized void setCartPaymentMethod(String quoteId, Map<String, String> payment) throws Fault {
        JSONObject cart = cart(quoteId);
        String method = payment.get("method");
        JSONObject methods = seed.optJSONObject("payment_methods");
        if (method == null || methods == null || !methods.has(method)) {
            throw new Fault("1075", "Payment method is not allowed");
        }
        if (!cart.has("billing_address")) {
            throw new Fault("1072", "Billing address is not set");
        }
        JSONObject p = new JSONObject();
        for (Map.Entry<String, String> e : payment.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) put(p, e.getKey(), e.getValue());
        }
        put(cart, "payment", p);
    }

    /** Turns a complete cart into an order; returns the order's increment id. */
    public synchronized String placeCartOrder(String quoteId) throws Fault {
        JSONObject cart = cart(quoteId);
        JSONArray items = cart.optJSONArray("items");
        if (items == null || items.length() == 0) throw new Fault("1008", "Can not create an order. Cart is empty.");
        if (!cart.has("customer")) throw new Fault("1008", "Can not create an order. Customer is not set.");
        if (!cart.has("shipping_address") || !cart.has("billing_address")) {
            throw new Fault("1008", "Can not create an order. Addresses are not set.");
        }
        if (!cart.has("shipping_method")) throw new Fault("1008", "Can not create an order. Shipping method is not set.");
        if (!cart.has("payment")) throw new Fault("1008", "Can not create an order. Payment method is not set.");
        String increment = createOrder(cart.optJSONObject("customer"), cart.optJSONObject("billing_address"),
                cart.optJSONObject("shipping_address"), cart.optString("shipping_method"),
                cart.optJSONObject("payment").optString("method"), items, cart.optString("store_id", "1"));
        put(cart, "is_active", false);
        put(cart, "reserved_order_id", increment);
        return increment;
    }

    /**
     * Creates an order from its parts (also used by the REST createorder call), takes the ordered
     * quantities off stock, and returns the increment id.
     */
    public synchronized String createOrder(JSONObject customer, JSONObject billing, JSONObject shipping,
            String shippingMethod, String paymentMethod, JSONArray lines, String storeId) throws Fault {
        double subtotal = 0;
        double qtyTotal = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            subtotal += line.optDouble("price") * line.optDouble("qty");
            qtyTotal += line.optDouble("qty");
        }
        JSONObject methods = seed.optJSONObject("shipping_methods");
        JSONObject method = methods == null ? null : methods.optJSONObject(shippingMethod);
        // Shipping is the seed method's flat price plus its per-item price times the total
        // quantity (50 plus 10 per item for 3 items gives 80). The real store asks its configured
        // carriers for a rate instead.
        double shippingAmount = method == null ? 0 : number(method.optString("price"), 0)
                + number(method.optString("price_per_item"), 0) * qtyTotal;
        String created = now();
        int orderId = ++nextOrderId;
        String increment = String.valueOf(++nextIncrementId);
        JSONObject o = new JSONObject();
        // scalar fields first: the app's order list parser reads an order at its first scalar field
        put(o, "increment_id", increment);
        put(o, "order_id", String.valueOf(orderId));
        put(o, "store_id", storeId == null || storeId.isEmpty() ? "1" : storeId);
        put(o, "created_at", created);
        put(o, "updated_at", created);
        String customerId = customer.optString("customer_id", "");
        if (!customerId.isEmpty()) put(o, "customer_id", customerId);
        put(o, "customer_is_guest", customerId.isEmpty() ? "1" : "0");
        put(o, "customer_email", customer.optString("email"));
        put(o, "customer_firstname", customer.optString("firstname"));
        put(o, "customer_lastname", customer.optString("lastname"));
        put(o, "customer_group_id", customer.optString("group_id", "0"));
        put(o, "status", "pending");
        put(o, "state", "new");
        put(o, "order_currency_code", setting("currency", "INR"));
        put(o, "subtotal", money(subtotal));
        put(o, "shipping_amount", money(shippingAmount));
        // The grand total here is only the subtotal plus shipping, with no tax or discount. The
        // real store's totals add tax and subtract discounts.
        put(o, "grand_total", money(subtotal + shippingAmount));
        put(o, "total_paid", money(0));
        put(o, "total_qty_ordered", money(qtyTotal));
        put(o, "shipping_method", shippingMethod);
        put(o, "shipping_description", method == null ? shippingMethod : method.optString("title", shippingMethod));
        put(o, "billing_firstname", billing.optString("firstname"));
        put(o, "billing_lastname", billing.optString("lastname"));
        put(o, "billing_name", (billing.optString("firstname") + " " + billing.optString("lastname")).trim());
        put(o, "billing_company", billing.optString("company"));
        put(o, "shipping_firstname", shipping.optString("firstname"));
        put(o, "shipping_lastname", shipping.optString("lastname"));
        put(o, "shipping_name", (shipping.optString("firstname") + " " + shipping.optString("lastname")).trim());
        // The address ids come from the order id: order 5 gets billing 9 and shipping 10. The real
        // store takes them from its own address records instead.
        put(o, "billing_address_id", String.valueOf(orderId * 2 - 1));
        put(o, "shipping_address_id", String.valueOf(orderId * 2));
        put(o, "type", orderType(billing.optString("firstname")));
        JSONObject b = copy(billing);
        b.remove("mode");
        put(b, "address_type", "billing");
        put(b, "address_id", String.valueOf(orderId * 2 - 1));
        put(b, "parent_id", String.valueOf(orderId));
        JSONObject s = copy(shipping);
        s.remove("mode");
        put(s, "address_type", "shipping");
        put(s, "address_id", String.valueOf(orderId * 2));
        put(s, "parent_id", String.valueOf(orderId));
        put(o, "billing_address", b);
        put(o, "shipping_address", s);
        JSONArray orderItems = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            JSONObject item = new JSONObject();
            double qty = line.optDouble("qty");
            double price = line.optDouble("price");
            put(item, "item_id", String.valueOf(++nextItemId));
            put(item, "order_id", String.valueOf(orderId));
            put(item, "increment_id", increment);
            put(item, "created_at", created);
            put(item, "updated_at", created);
            put(item, "product_id", line.optString("simple_product_id", line.optString("product_id")));
            // Each cart line becomes one simple order item, even for a configurable product. The
            // real store records a configurable parent item together with its simple child item.
            put(item, "product_type", "simple");
            put(item, "sku", line.optString("sku"));
            put(item, "name", line.optString("name"));
            put(item, "imageid", line.optString("image"));
            put(item, "qty_ordered", money(qty));
            put(item, "price", money(price));
            put(item, "base_price", money(price));
            put(item, "original_price", money(price));
            put(item, "row_total", money(price * qty));
            JSONObject options = line.optJSONObject("options");
            if (options != null && options.length() > 0) put(item, "product_options", options.toString());
            orderItems.put(item);
            try {
                JSONObject stocked = product(item.optString("product_id"), "productid");
                put(stocked, "qty", Math.max(0, stocked.optInt("qty") - (int) Math.ceil(qty)));
            } catch (Fault ignored) {
                // an ordered product that is gone keeps no stock
            }
        }
        put(o, "items", orderItems);
        JSONObject payment = new JSONObject();
        put(payment, "method", paymentMethod == null ? "" : paymentMethod);
        put(payment, "amount_ordered", money(subtotal + shippingAmount));
        put(o, "payment", payment);
        put(o, "status_history", new JSONArray());
        orders.add(o);
        return increment;
    }

    private static String orderType(String firstname) {
        for (String t : new String[]{"Replacement", "Quotation", "Purchase"}) {
            if (firstname != null && firstname.startsWith(t + " ")) return t;
        }
        return "Regular";
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized JSONObject order(String incrementId) throws Fault {
        for (JSONObject o : orders) {
            if (o.optString("increment_id").equals(incrementId == null ? null : incrementId.trim())) return o;
        }
        throw new Fault("100", "Requested order not exists.");
    }

    /** Adds a status history comment; an empty status keeps the order's status (any other is taken as given, as Magento 1 does). */
    public synchronized void addOrderComment(String incrementId, String status, String comment, boolean notify) throws Fault {
        JSONObject o = order(incrementId);
        String newStatus = status == null || status.trim().isEmpty() ? o.optString("status") : status.trim();
        JSONObject h = new JSONObject();
        put(h, "parent_id", o.optString("order_id"));
        put(h, "increment_id", o.optString("increment_id"));
        put(h, "is_customer_notified", notify ? "1" : "0");
        put(h, "comment", comment == null ? "" : comment);
        put(h, "status", newStatus);
        put(h, "created_at", now());
        o.optJSONArray("status_history").put(h);
        put(o, "status", newStatus);
        put(o, "updated_at", now());
    }

    // ---- OAuth 1.0a

    public synchronized JSONObject consumer(String key) {
        JSONObject oauth = seed.optJSONObject("oauth");
        JSONArray consumers = oauth == null ? null : oauth.optJSONArray("consumers");
        for (int i = 0; consumers != null && i < consumers.length(); i++) {
            JSONObject c = consumers.optJSONObject(i);
            if (c != null && c.optString("key").equals(key)) return c;
        }
        return null;
    }

    public synchronized boolean guestRestAllowed() {
        JSONObject oauth = seed.optJSONObject("oauth");
        return oauth == null || oauth.optBoolean("guest_allowed", true);
    }

    public synchronized JSONObject token(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Issues a token of a type (request, access) for a consumer. */
    public synchronized JSONObject issueToken(String type, String consumerKey, String callback) {
        JSONObject t = new JSONObject();
        put(t, "token", randomHex(16));
        put(t, "secret", randomHex(16));
        put(t, "type", type);
        put(t, "consumer", consumerKey);
        if (callback != null) put(t, "callback", callback);
        tokens.put(t.optString("token"), t);
        return t;
    }

    /** Marks a request token as authorized by the admin; returns its verifier. */
    public synchronized String authorize(String requestToken) throws Fault {
        JSONObject t = tokens.get(requestToken);
        if (t == null || !"request".equals(t.optString("type"))) throw new Fault("401", "token_rejected");
        String verifier = t.optString("verifier", null);
        if (verifier == null) {
            verifier = randomHex(16);
            put(t, "verifier", verifier);
        }
        return verifier;
    }

    /** Exchanges an authorized request token for an access token. */
    public synchronized JSONObject exchange(String requestToken, String verifier) throws Fault {
        JSONObject t = tokens.get(requestToken);
        if (t == null || !"request".equals(t.optString("type"))) throw new Fault("401", "token_rejected");
        if (!t.has("verifier") || !t.optString("verifier").equals(verifier)) throw new Fault("401", "verifier_invalid");
        tokens.remove(requestToken);
        return issueToken("access", t.optString("consumer"), null);
    }

    static Map<String, String> flatten(JSONObject o) {
        Map<String, String> m = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, o.optString(k));
        }
        return m;
    }
}
