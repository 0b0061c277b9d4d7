// Stands in for Magento's SOAP v2 API (urn:Magento) at /index.php/api/v2_soap/index/: login, the
// catalog, customer and sales calls and the shoppingCart* checkout the app makes through ksoap2,
// each answered from the Store in the element shapes Magento sends (plus the extra product and
// customer fields the app's own Magento extension added), or with a SOAP fault.
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import standin.server.SoapXml.Arr;
import standin.server.SoapXml.Dbl;
import standin.server.SoapXml.Node;
import standin.server.SoapXml.Struct;

final class SoapEndpoint implements HttpHandler {
    private final Store store;

    SoapEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            // Any request that is not a POST, including one asking for ?wsdl, gets a short
            // plain-text note here, unlike Magento, which serves its WSDL for ?wsdl on this path.
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "text/plain; charset=utf-8",
                        "Magento SOAP API v2 (stand-in): POST a SOAP 1.1 envelope (urn:Magento).\n");
                return;
            }
            Node call;
            try {
                call = SoapXml.readCall(ex.getRequestBody());
            } catch (IOException e) {
                send(ex, 500, "text/xml; charset=utf-8", SoapXml.fault("SOAP-ENV:Client", "Bad Request: " + e.getMessage()));
                return;
            }
            String body;
            int status = 200;
            try {
                synchronized (store) { // one call at a time, so a reply never sees a half-made change
                    body = dispatch(call);
                }
            } catch (Store.Fault f) {
                status = 500;
                body = SoapXml.fault(f.code, f.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                body = SoapXml.fault("SOAP-ENV:Server", "Internal Error: " + e);
            }
            System.out.println("SOAP " + call.name + " -> " + status);
            send(ex, status, "text/xml; charset=utf-8", body);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private String dispatch(Node call) throws Store.Fault {
        String m = call.name;
        if (m.equals("login")) {
            String user = call.text("username");
            String key = call.text("apiKey");
            return SoapXml.response(m, "loginReturn", store.login(user == null ? "" : user.trim(), key == null ? "" : key.trim()));
        }
        store.checkSession(call.text("sessionId") == null ? null : call.text("sessionId").trim());
        switch (m) {
            case "endSession":
                return SoapXml.response(m, "endSessionReturn", store.endSession(call.text("sessionId").trim()));
            case "catalogCategoryTree":
                return SoapXml.response(m, "tree", categoryTree(call));
            case "catalogCategoryInfo":
                return SoapXml.response(m, "info", categoryInfo(call));
            case "catalogCategoryAssignedProducts":
                return SoapXml.response(m, "result", assignedProducts(call));
            case "catalogProductList":
                return SoapXml.response(m, "storeView", productList(call));
            case "catalogProductInfo":
                return SoapXml.response(m, "info", productInfo(call));
            case "catalogProductAttributeTierPriceInfo":
                return SoapXml.response(m, "result", tierPrices(call));
            case "catalogProductAttributeMediaList":
                return SoapXml.response(m, "result", mediaList(call));
            case "catalogProductLinkList":
                return SoapXml.response(m, "result", linkList(call));
            case "customerCustomerList":
                return SoapXml.response(m, "storeView", customerList(call));
            case "customerCustomerInfo":
                return SoapXml.response(m, "customerInfo", customer(store.requireCustomer(required(call, "customerId"))));
            case "customerCustomerCreate":
                return SoapXml.response(m, "result", store.createCustomer(fields(call, "customerData")));
            case "customerAddressList":
                return SoapXml.response(m, "result", addressList(call));
            case "customerAddressCreate":
                return SoapXml.response(m, "result", store.createAddress(required(call, "customerId"), fields(call, "addressData")));
            case "customerGroupList":
                return SoapXml.response(m, "result", groupList());
            case "salesOrderList":
                return SoapXml.response(m, "result", orderList(call));
            case "salesOrderInfo":
                return SoapXml.response(m, "result", order(store.order(required(call, "orderIncrementId")), true));
            case "salesOrderAddComment": {
                String notify = call.text("notify");
                store.addOrderComment(required(call, "orderIncrementId"), call.text("status"), call.text("comment"),
                        notify != null && (notify.trim().equals("1") || notify.trim().equalsIgnoreCase("true")));
                return SoapXml.response(m, "result", Boolean.TRUE);
            }
            case "shoppingCartCreate":
                return SoapXml.response(m, "quoteId", store.createCart(call.text("storeId") == null ? call.text("store") : call.text("storeId")));
            case "shoppingCartCustomerSet": {
                Node customer = call.child("customer");
                if (customer == null) throw new Store.Fault("1041", "Customer is not set.");
                store.setCartCustomer(required(call, "quoteId"), customer.fields());
                return SoapXml.response(m, "result", Boolean.TRUE);
            }
            case "shoppingCartProductAdd":
                store.addCartProducts(required(call, "quoteId"), cartProducts(call.child("products")));
                return SoapXml.response(m, "result", Boolean.TRUE);
            case "shoppingCartCustomerAddresses": {
                List<Map<String, String>> addresses = new ArrayList<>();
                Node list = call.child("customer");
                for (int i = 0; list != null && i < list.children.size(); i++) {
                    addresses.add(list.children.get(i).fields());
                }
                store.setCartAddresses(required(call, "quoteId"), addresses);
                return SoapXml.response(m, "result", Boolean.TRUE);
            }
            case "shoppingCartShippingMethod":
                store.setCartShippingMethod(required(call, "quoteId"), call.text("method") == null ? null : call.text("method").trim());
                return SoapXml.response(m, "result", Boolean.TRUE);
            case "shoppingCartPaymentMethod": {
                Node method = call.child("method");
                store.setCartPaymentMethod(required(call, "quoteId"), method == null ? new LinkedHashMap<>() : method.fields());
                return SoapXml.response(m, "result", Boolean.TRUE);
            }
            case "shoppingCartOrder":
                return SoapXml.response(m, "result", store.placeCartOrder(required(call, "quoteId")));
            default:
                throw new Store.Fault("3", "Invalid api path.");
        }
    }

    private static String required(Node call, String name) throws Store.Fault {
        String v = call.text(name);
        if (v == null || v.trim().isEmpty()) throw new Store.Fault("100", "Required parameter \"" + name + "\" is missing.");
        return v.trim();
    }

    private static Map<String, String> fields(Node call, String name) throws Store.Fault {
        Node n = call.child(name);
        if (n == null) throw new Store.Fault("100", "Required parameter \"" + name + "\" is missing.");
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : n.fields().entrySet()) {
            m.put(e.getKey(), e.getValue() == null ? null : e.getValue().trim());
        }
        return m;
    }

    private static String opt(JSONObject o, String key) {
        if (!o.has(key) || o.isNull(key)) return null;
        return o.optString(key);
    }

    private static Integer optInt(JSONObject o, String key) {
        String v = opt(o, key);
        if (v == null) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Arr strings(JSONArray a) {
        Arr arr = new Arr("ns1:ArrayOfString", "xsd:string");
        for (int i = 0; a != null && i < a.length(); i++) arr.add(a.optString(i));
        return arr;
    }

    // ---- catalog

    private Struct categoryNode(JSONObject c, String type) {
        Struct s = new Struct(type)
                .put("category_id", optInt(c, "category_id"))
                .put("parent_id", optInt(c, "parent_id"))
                .put("name", opt(c, "name"))
                .put("is_active", c.optBoolean("is_active", true) ? 1 : 0)
                .put("position", c.optInt("position"))
                .put("level", c.optInt("level"))
                .put("description", opt(c, "description"))
                .put("layout", opt(c, "layout"))
                .put("link", opt(c, "link"))
                .put("image", store.imageUrl(opt(c, "image"), "category"))
                .put("image2", store.imageUrl(opt(c, "image2"), "category"));
        Arr children = new Arr("ns1:ArrayOfCatalogCategoryEntities", "ns1:catalogCategoryEntity");
        for (JSONObject child : store.childCategories(c.optString("category_id"))) {
            children.add(categoryNode(child, "ns1:catalogCategoryEntity"));
        }
        s.put("children", children);
        return s;
    }

    private Struct categoryTree(Node call) throws Store.Fault {
        store.checkStore(call.text("storeView"));
        String parent = call.text("parentId");
        JSONObject root = store.category(parent == null ? store.rootCategoryId() : parent.trim());
        return categoryNode(root, "ns1:catalogCategoryTree");
    }

    private Struct categoryInfo(Node call) throws Store.Fault {
        store.checkStore(call.text("storeView"));
        JSONObject c = store.category(required(call, "categoryId"));
        List<JSONObject> subtree = store.categorySubtree(c.optString("category_id"));
        StringBuilder all = new StringBuilder();
        for (JSONObject d : subtree) {
            if (all.length() > 0) all.append(',');
            all.append(d.optString("category_id"));
        }
        StringBuilder children = new StringBuilder();
        for (JSONObject d : store.childCategories(c.optString("category_id"))) {
            if (children.length() > 0) children.append(',');
            children.append(d.optString("category_id"));
        }
        Arr sortBy = new Arr("ns1:ArrayOfString", "xsd:string").add("position").add("name").add("price");
        // display_mode, is_anchor, available_sort_by and default_sort_by are fixed values in this
        // stub, and url_key is made from the name (for example "Home & Garden" gives
        // "home-garden"), whereas Magento returns the values stored on each category.
        return new Struct("ns1:catalogCategoryInfo")
                .put("category_id", opt(c, "category_id"))
                .put("is_active", c.optBoolean("is_active", true) ? 1 : 0)
                .put("position", opt(c, "position"))
                .put("level", opt(c, "level"))
                .put("parent_id", opt(c, "parent_id"))
                .put("all_children", all.toString())
                .put("children", children.toString())
                .put("name", opt(c, "name"))
                .put("url_key", opt(c, "name") == null ? null : c.optString("name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"))
                .put("description", opt(c, "description"))
                .put("children_count", subtree.size() - 1)
                .put("display_mode", "PRODUCTS")
                .put("is_anchor", 1)
                .put("available_sort_by", sortBy)
                .put("default_sort_by", "position")
                .put("image", store.imageUrl(opt(c, "image"), "category"))
                .put("layout", opt(c, "layout"));
    }

    /** The listing entity the app's product parser reads (catalogCategoryAssignedProducts, links). */
    private Struct listing(String type, JSONObject p, String groupId) {
        String price = Store.priceFor(p, groupId);
        return new Struct(type)
                .put("product_id", opt(p, "product_id"))
                .put("type", opt(p, "type"))
                .put("set", opt(p, "set"))
                .put("sku", opt(p, "sku"))
                .put("position", p.optInt("position"))
                .put("name", opt(p, "name"))
                .put("price", price)
                .put("discountprice", opt(p, "special_price"))
                .put("wsp", opt(p, "wsp"))
                .put("qty", p.optInt("qty"))
                .put("stockavailability", p.optInt("qty") > 0 ? "In Stock" : "Out of Stock")
                .put("status", opt(p, "status"))
                .put("description", opt(p, "description"))
                .put("short_description", opt(p, "short_description"))
                .put("image", store.mediaUrl(opt(p, "image")))
                .put("link", opt(p, "link"))
                .put("link_label", opt(p, "link_label"))
                .put("video", opt(p, "video"))
                .put("lat", opt(p, "lat"))
                .put("lng", opt(p, "lng"))
                .put("catId", catId(p))
                .put("targetgroup", opt(p, "targetgroup"))
                .put("remarks", opt(p, "remarks"))
                .put("associated_prod", store.associatedProd(p, groupId));
    }

    /** The product's first category: the app's parser reads it as "catId" in lists that span categories (search). */
    private static String catId(JSONObject p) {
        JSONArray ids = p.optJSONArray("category_ids");
        return ids == null || ids.length() == 0 ? null : ids.optString(0);
    }

    private static String group(Node call) {
        String g = call.text("customergroupId");
        if (g == null) g = call.text("groupId");
        return g == null ? null : g.trim();
    }

    private Arr assignedProducts(Node call) throws Store.Fault {
        store.checkStore(call.text("store"));
        String groupId = group(call);
        List<JSONObject> list;
        String search = call.text("searchText");
        if (call.child("searchText") != null) {
            list = store.searchProducts(search);
        } else {
            list = store.categoryProducts(required(call, "categoryId"));
        }
        Arr arr = new Arr("ns1:catalogAssignedProductArray", "ns1:catalogAssignedProduct");
        for (JSONObject p : list) {
            arr.add(listing("ns1:catalogAssignedProduct", p, groupId));
        }
        return arr;
    }

    private Arr productList(Node call) throws Store.Fault {
        store.checkStore(call.text("storeView") == null ? call.text("store") : call.text("storeView"));
        String groupId = group(call);
        String region = call.text("regionId");
        Filters filters = new Filters(call.child("filters"));
        Arr arr = new Arr("ns1:catalogProductEntityArray", "ns1:catalogProductEntity");
        for (JSONObject p : store.products()) {
            // Products whose status is not "1" are dropped before the filters run; Magento's
            // catalogProductList does not skip disabled products on its own.
            if (!"1".equals(p.optString("status", "1")) || !filters.match(p)) continue;
            JSONArray regions = p.optJSONArray("region_ids");
            if (region != null && regions != null && !regions.toString().contains("\"" + region.trim() + "\"")) continue;
            arr.add(new Struct("ns1:catalogProductEntity")
                    .put("product_id", opt(p, "product_id"))
                    .put("sku", opt(p, "sku"))
                    .put("name", opt(p, "name"))
                    .put("set", opt(p, "set"))
                    .put("type", opt(p, "type"))
                    .put("price", Store.priceFor(p, groupId))
                    .put("qty", p.optInt("qty"))
                    .put("status", opt(p, "status"))
                    .put("image", store.mediaUrl(opt(p, "image")))
                    .put("description", opt(p, "description"))
                    .put("short_description", opt(p, "short_description"))
                    .put("link", opt(p, "link"))
                    .put("associated_prod", store.associatedProd(p, groupId))
                    .put("category_ids", strings(p.optJSONArray("category_ids")))
                    .put("website_ids", strings(p.optJSONArray("website_ids"))));
        }
        return arr;
    }

    private JSONObject productParam(Node call) throws Store.Fault {
        String id = call.text("productId");
        if (id == null) id = call.text("product");
        if (id == null) throw new Store.Fault("100", "Required parameter \"product\" is missing.");
        return store.product(id.trim(), call.text("identifierType") == null ? null : call.text("identifierType").trim());
    }

    private Struct productInfo(Node call) throws Store.Fault {
        store.checkStore(call.text("storeView") == null ? call.text("store") : call.text("storeView"));
        JSONObject p = productParam(call);
        Struct s = new Struct("ns1:catalogProductReturnEntity")
                .put("product_id", opt(p, "product_id"))
                .put("sku", opt(p, "sku"))
                .put("set", opt(p, "set"))
                .put("type", opt(p, "type"))
                .put("categories", strings(p.optJSONArray("category_ids")))
                .put("websites", strings(p.optJSONArray("website_ids")))
                .put("created_at", opt(p, "created_at"))
                .put("updated_at", opt(p, "updated_at"))
                .put("name", opt(p, "name"))
                .put("description", opt(p, "description"))
                .put("short_description", opt(p, "short_description"))
                .put("status", opt(p, "status"))
                .put("price", opt(p, "price"))
                .put("special_price", opt(p, "special_price"))
                .put("qty", p.optInt("qty"))
                .put("image", store.mediaUrl(opt(p, "image")))
                .put("video", opt(p, "video"))
                .put("associated_prod", store.associatedProd(p, null));
        // The request's "attributes" parameter is ignored, so every stored extra attribute is
        // added as a top-level member unless its name is already taken; Magento returns only the
        // requested attributes and puts extra ones under additional_attributes.
        JSONObject attributes = p.optJSONObject("attributes");
        if (attributes != null) {
            for (Iterator<String> it = attributes.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!s.members.containsKey(k)) s.put(k, attributes.optString(k));
            }
        }
        return s;
    }

    private Arr tierPrices(Node call) throws Store.Fault {
        JSONObject p = productParam(call);
        Arr arr = new Arr("ns1:catalogProductTierPriceEntityArray", "ns1:catalogProductTierPriceEntity");
        JSONArray tiers = p.optJSONArray("tier_prices");
        for (int i = 0; tiers != null && i < tiers.length(); i++) {
            JSONObject t = tiers.optJSONObject(i);
            arr.add(new Struct("ns1:catalogProductTierPriceEntity")
                    .put("customer_group_id", t.optString("customer_group_id", "all"))
                    .put("website", t.optString("website", "all"))
                    .put("qty", t.optInt("qty"))
                    .put("price", new Dbl(Store.number(t.optString("price"), 0))));
        }
        return arr;
    }

    private Arr mediaList(Node call) throws Store.Fault {
        store.checkStore(call.text("storeView") == null ? call.text("store") : call.text("storeView"));
        JSONObject p = productParam(call);
        Arr arr = new Arr("ns1:catalogProductImageEntityArray", "ns1:catalogProductImageEntity");
        JSONArray images = p.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject img = images.optJSONObject(i);
            arr.add(new Struct("ns1:catalogProductImageEntity")
                    .put("file", opt(img, "file"))
                    .put("label", img.optString("label", ""))
                    .put("position", img.optString("position", String.valueOf(i + 1)))
                    .put("exclude", img.optBoolean("exclude") ? "1" : "0")
                    .put("url", store.mediaUrl(img.optString("file")))
                    .put("types", strings(img.optJSONArray("types"))));
        }
        return arr;
    }

    private Arr linkList(Node call) throws Store.Fault {
        String type = call.text("type") == null ? "related" : call.text("type").trim();
        if (!type.equals("related") && !type.equals("cross_sell") && !type.equals("up_sell") && !type.equals("grouped")) {
            throw new Store.Fault("100", "Link type \"" + type + "\" is not in list.");
        }
        JSONObject p = productParam(call);
        Arr arr = new Arr("ns1:catalogProductLinkEntityArray", "ns1:catalogProductLinkEntity");
        int position = 1;
        for (JSONObject linked : store.linked(p, type)) {
            Struct s = listing("ns1:catalogProductLinkEntity", linked, null);
            // a link names no category: the app writes a catId it reads here over the product's rows
            s.members.remove("catId");
            s.members.put("type", opt(linked, "type"));
            // Link positions here run 1, 2, 3… in list order, whereas Magento reports the position
            // stored with each link.
            s.members.put("position", position++);
            arr.add(s);
        }
        return arr;
    }

    // ---- customers

    private Struct customer(JSONObject c) {
        JSONObject a = Store.defaultAddress(c);
        return new Struct("ns1:customerCustomerEntity")
                .put("customer_id", optInt(c, "customer_id"))
                .put("created_at", opt(c, "created_at"))
                .put("updated_at", opt(c, "updated_at"))
                .put("store_id", optInt(c, "store_id"))
                .put("website_id", optInt(c, "website_id"))
                .put("created_in", opt(c, "created_in"))
                .put("email", opt(c, "email"))
                .put("firstname", opt(c, "firstname"))
                .put("middlename", opt(c, "middlename"))
                .put("lastname", opt(c, "lastname"))
                .put("group_id", optInt(c, "group_id"))
                .put("prefix", opt(c, "prefix"))
                .put("suffix", opt(c, "suffix"))
                .put("taxvat", opt(c, "taxvat"))
                .put("telephone", a == null ? opt(c, "telephone") : opt(a, "telephone"))
                .put("company", a == null ? opt(c, "company") : opt(a, "company"))
                .put("street", a == null ? opt(c, "street") : opt(a, "street"))
                .put("city", a == null ? opt(c, "city") : opt(a, "city"))
                .put("region", a == null ? opt(c, "region") : opt(a, "region"))
                .put("postcode", a == null ? opt(c, "postcode") : opt(a, "postcode"));
    }

    private Arr customerList(Node call) {
        Filters filters = new Filters(call.child("filters"));
        Arr arr = new Arr("ns1:customerCustomerEntityArray", "ns1:customerCustomerEntity");
        for (JSONObject c : store.customers()) {
            if (filters.match(c)) arr.add(customer(c));
        }
        return arr;
    }

    private Arr addressList(Node call) throws Store.Fault {
        JSONObject c = store.requireCustomer(required(call, "customerId"));
        Arr arr = new Arr("ns1:customerAddressEntityArray", "ns1:customerAddressEntityItem");
        JSONArray addresses = c.optJSONArray("addresses");
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            JSONObject a = addresses.optJSONObject(i);
            arr.add(new Struct("ns1:customerAddressEntityItem")
                    .put("customer_address_id", optInt(a, "customer_address_id"))
                    .put("created_at", opt(a, "created_at"))
                    .put("updated_at", opt(a, "updated_at"))
                    .put("city", opt(a, "city"))
                    .put("company", opt(a, "company"))
                    .put("country_id", opt(a, "country_id"))
                    .put("fax", opt(a, "fax"))
                    .put("firstname", opt(a, "firstname"))
                    .put("lastname", opt(a, "lastname"))
                    .put("middlename", opt(a, "middlename"))
                    .put("postcode", opt(a, "postcode"))
                    .put("prefix", opt(a, "prefix"))
                    .put("region", opt(a, "region"))
                    .put("region_id", optInt(a, "region_id"))
                    .put("street", opt(a, "street"))
                    .put("suffix", opt(a, "suffix"))
                    .put("telephone", opt(a, "telephone"))
                    .put("is_default_billing", a.optBoolean("is_default_billing"))
                    .put("is_default_shipping", a.optBoolean("is_default_shipping")));
        }
        return arr;
    }

    private Arr groupList() {
        Arr arr = new Arr("ns1:customerGroupEntityArray", "ns1:customerGroupEntity");
        for (JSONObject g : store.groups()) {
            arr.add(new Struct("ns1:customerGroupEntity")
                    .put("customer_group_id", optInt(g, "customer_group_id"))
                    .put("customer_group_code", opt(g, "customer_group_code")));
        }
        return arr;
    }

    // ---- sales

    private Struct plain(JSONObject o, String type) {
        Struct s = new Struct(type);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.opt(k);
            if (v instanceof JSONObject || v instanceof JSONArray || v == null || v == JSONObject.NULL) continue;
            s.put(k, v.toString());
        }
        return s;
    }

    /** An order: its scalar fields first, then items and status history (and addresses, payment with full). */
    private Struct order(JSONObject o, boolean full) {
        Struct s = plain(o, full ? "ns1:salesOrderEntity" : "ns1:salesOrderListEntity");
        if (full) {
            s.put("shipping_address", plain(o.optJSONObject("shipping_address"), "ns1:salesOrderAddressEntity"));
            s.put("billing_address", plain(o.optJSONObject("billing_address"), "ns1:salesOrderAddressEntity"));
        }
        Arr items = new Arr("ns1:salesOrderItemEntityArray", "ns1:salesOrderItemEntity");
        JSONArray list = o.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            Struct item = plain(list.optJSONObject(i), "ns1:salesOrderItemEntity");
            if (item.members.containsKey("imageid")) item.members.put("imageid", store.mediaUrl((String) item.members.get("imageid")));
            items.add(item);
        }
        s.put("items", items);
        if (full && o.optJSONObject("payment") != null) {
            s.put("payment", plain(o.optJSONObject("payment"), "ns1:salesOrderPaymentEntity"));
        }
        Arr history = new Arr("ns1:salesOrderStatusHistoryEntityArray", "ns1:salesOrderStatusHistoryEntity");
        JSONArray comments = o.optJSONArray("status_history");
        for (int i = comments == null ? -1 : comments.length() - 1; i >= 0; i--) {
            history.add(plain(comments.optJSONObject(i), "ns1:salesOrderStatusHistoryEntity"));
        }
        s.put("status_history", history);
        return s;
    }

    private Arr orderList(Node call) {
        Filters filters = new Filters(call.child("filters"));
        Arr arr = new Arr("ns1:salesOrderListEntityArray", "ns1:salesOrderListEntity");
        List<JSONObject> orders = store.orders();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (filters.match(orders.get(i))) arr.add(order(orders.get(i), false));
        }
        return arr;
    }

    // ---- cart

    /** The product entities of shoppingCartProductAdd: every child of "products" (any name). */
    private static List<Map<String, Object>> cartProducts(Node products) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (products == null) return list;
        for (Node p : products.children) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (Node f : p.children) {
                if (f.name.equals("super_attribute") || f.name.equals("options") || f.name.equals("bundle_option")) {
                    Map<String, String> pairs = new LinkedHashMap<>();
                    for (Node pair : f.children) {
                        String k = pair.text("key");
                        String v = pair.text("value");
                        if (k != null && v != null) pairs.put(k.trim(), v.trim());
                    }
                    if (f.name.equals("super_attribute")) {
                        item.put("super_attribute", pairs);
                    } else if (!pairs.isEmpty()) {
                        item.put(f.name, pairs.toString());
                    }
                } else if (!f.nil) {
                    item.put(f.name, f.joined() == null ? null : f.joined().trim());
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Magento's list filters: "filter" holds key/value pairs (equality), "complex_filter" holds
     * key/{key: operator, value} (eq, neq, like, nlike, in, nin, gt, lt, gteq, lteq, from, to,
     * null, notnull). All conditions must hold.
     */
    static final class Filters {
        private final List<String[]> conditions = new ArrayList<>();

        Filters(Node filters) {
            if (filters == null) return;
            for (Node group : filters.children) {
                boolean complex = group.name.equals("complex_filter");
                for (Node entry : group.children) {
                    String key = entry.text("key");
                    if (key == null) continue;
                    Node value = entry.child("value");
                    if (complex && value != null && !value.children.isEmpty()) {
                        String op = value.text("key");
                        conditions.add(new String[]{key.trim(), op == null ? "eq" : op.trim(), value.text("value")});
                    } else {
                        conditions.add(new String[]{key.trim(), "eq", entry.text("value")});
                    }
                }
            }
        }

        boolean match(JSONObject record) {
            for (String[] c : conditions) {
                String actual = record.has(c[0]) && !record.isNull(c[0]) ? record.optString(c[0]) : null;
                if (!test(actual, c[1], c[2] == null ? "" : c[2].trim())) return false;
            }
            return true;
        }

        private static boolean test(String actual, String op, String expected) {
            switch (op) {
                case "null": return actual == null || actual.isEmpty();
                case "notnull": return actual != null && !actual.isEmpty();
                case "neq": return actual == null || !actual.equalsIgnoreCase(expected);
                case "like": return actual != null && like(actual, expected);
                case "nlike": return actual == null || !like(actual, expected);
                case "in": return actual != null && inList(actual, expected);
                case "nin": return actual == null || !inList(actual, expected);
                case "gt": return actual != null && compare(actual, expected) > 0;
                case "lt": return actual != null && compare(actual, expected) < 0;
                case "gteq":
                case "from": return actual != null && compare(actual, expected) >= 0;
                case "lteq":
                case "to": return actual != null && compare(actual, expected) <= 0;
                default: return actual != null && actual.equalsIgnoreCase(expected);
            }
        }

        private static boolean like(String actual, String pattern) {
            StringBuilder regex = new StringBuilder("(?is)");
            for (char ch : pattern.toCharArray()) {
                if (ch == '%') regex.append(".*");
                else if (ch == '_') regex.append('.');
                else regex.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
            }
            return actual.matches(regex.toString());
        }

        private static boolean inList(String actual, String list) {
            for (String v : list.split(",")) {
                if (v.trim().equalsIgnoreCase(actual)) return true;
            }
            return false;
        }

        private static int compare(String a, String b) {
            try {
                return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
            } catch (NumberFormatException e) {
                return a.compareTo(b);
            }
        }
    }
}
