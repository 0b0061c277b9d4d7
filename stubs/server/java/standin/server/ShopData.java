// What the shop's own endpoints keep: the shop seed (stubs/server/shop-seed.json: app settings,
// forms, beats, enquiries, news...) and, in memory while the server runs, every record the app
// posts (summaries, payments, visits, locations, form submissions, uploads...). Customers, groups,
// products and orders are the Store's.
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopData {
    final Store store;
    final JSONObject config;
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private final Map<String, ShopRequest.Upload> uploads = new LinkedHashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, String> registrations = new LinkedHashMap<>();
    private final List<JSONObject> beats = new ArrayList<>();
    private final List<JSONObject> enquiries = new ArrayList<>();
    private String doctorStatus;
    private int nextId = 1;

    ShopData(Store store, JSONObject config) {
        this.store = store;
        this.config = config;
        JSONArray b = config.optJSONArray("beats");
        for (int i = 0; b != null && i < b.length(); i++) beats.add(copy(b.optJSONObject(i)));
        JSONArray e = config.optJSONArray("enquiries");
        for (int i = 0; e != null && i < e.length(); i++) {
            JSONObject q = copy(e.optJSONObject(i));
            if (q.optJSONArray("messages") == null) put(q, "messages", new JSONArray());
            enquiries.add(q);
        }
        doctorStatus = app("doctor_status", "Available");
    }

    /**
     * The shop seed: the "shop" object of the Store's seed if it has one, else the file named by the
     * system property standin.shop.seed, else stubs/server/shop-seed.json found from the working
     * directory upwards. Without one the endpoints run with an empty configuration.
     */
    static JSONObject loadConfig(Store store, Path explicit) {
        JSONObject inline = store.seed().optJSONObject("shop");
        if (inline != null && explicit == null) return inline;
        Path file = explicit;
        if (file == null && System.getProperty("standin.shop.seed") != null) file = Paths.get(System.getProperty("standin.shop.seed"));
        if (file == null) {
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null && file == null; dir = dir.getParent()) {
                Path candidate = dir.resolve("stubs/server/shop-seed.json");
                if (Files.isRegularFile(candidate)) file = candidate;
            }
        }
        if (file == null) {
            System.err.println("stand-in shop endpoints: no shop-seed.json found, running with an empty configuration");
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad shop seed " + file + ": " + e.getMessage(), e);
        }
    }

    // ---- settings

    String app(String key, String fallback) {
        JSONObject app = config.optJSONObject("app");
        return app == null ? fallback : app.optString(key, fallback);
    }

    // ---- customers (the Store's)

    /** The customer with this id, or null. */
    JSONObject customer(String customerId) {
        return customerId == null ? null : store.customer(customerId);
    }

    /** The customer a login name stands for: the PIN, e-mail, telephone or customer id. */
    JSONObject customerByLogin(String name) {
        if (name == null) return null;
        List<JSONObject> all = customers();
        for (JSONObject c : all) if (name.equals(c.optString("pin", null))) return c;
        for (JSONObject c : all) if (name.equalsIgnoreCase(c.optString("email")) || name.equalsIgnoreCase(c.optString("username", "\u0000"))) return c;
        for (JSONObject c : all) if (name.equals(c.optString("telephone", null))) return c;
        return null;
    }

    List<JSONObject> customers() {
        synchronized (store) {
            return new ArrayList<>(store.customers());
        }
    }

    /**
     * A customer whose name (first name, or first and last) or company is the text given, else the
     * first whose first name starts with it (the app sends names unencoded in query strings, where
     * a space cuts them short).
     */
    JSONObject customerByName(String name) {
        if (name == null) return null;
        for (JSONObject c : customers()) {
            if (name.equalsIgnoreCase(c.optString("firstname")) || name.equalsIgnoreCase(fullName(c))
                    || name.equalsIgnoreCase(c.optString("company"))) return c;
        }
        for (JSONObject c : customers()) {
            if (c.optString("firstname").toLowerCase().startsWith(name.toLowerCase())) return c;
        }
        return null;
    }

    static String fullName(JSONObject c) {
        return (c.optString("firstname") + " " + c.optString("lastname")).trim();
    }

    /** The customer group's code (the app's group name: Salesman, Admin, Retailer...). */
    String groupName(String groupId) {
        JSONArray groups = store.seed().optJSONArray("customer_groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            if (g != null && g.optString("customer_group_id").equals(groupId)) return g.optString("customer_group_code");
        }
        return "General";
    }

    boolean isAdmin(JSONObject c) {
        return c != null && groupName(c.optString("group_id")).equalsIgnoreCase("Admin");
    }

    boolean blocked(JSONObject c) {
        JSONArray b = config.optJSONArray("blocked_customer_ids");
        for (int i = 0; c != null && b != null && i < b.length(); i++) {
            if (b.optString(i).equals(c.optString("customer_id"))) return true;
        }
        return false;
    }

    /** The field of the customer, else of its default address ("" when neither has it). */
    static String field(JSONObject c, String key) {
        String v = c.optString(key, "");
        if (v.isEmpty()) {
            JSONArray addresses = c.optJSONArray("addresses");
            for (int i = 0; addresses != null && i < addresses.length() && v.isEmpty(); i++) {
                JSONObject a = addresses.optJSONObject(i);
                if (a != null) v = a.optString(key, "");
            }
        }
        return v;
    }

    /** The customers a field salesman looks after (salesman_id), or all of them for an admin. */
    List<JSONObject> customersOf(JSONObject salesman) {
        List<JSONObject> out = new ArrayList<>();
        if (salesman == null) return out;
        for (JSONObject c : customers()) {
            if (isAdmin(salesman) ? c.has("salesman_id") : c.optString("salesman_id").equals(salesman.optString("customer_id"))) out.add(c);
        }
        return out;
    }

    List<JSONObject> orders() {
        return store.orders();
    }

    List<JSONObject> products() {
        List<JSONObject> out = new ArrayList<>();
        JSONArray p = store.seed().optJSONArray("products");
        for (int i = 0; p != null && i < p.length(); i++) out.add(p.optJSONObject(i));
        return out;
    }

    // ---- logins on devices

    /** Binds the customer to the device on the first login; false when another device holds it. */
    synchronized boolean bindDevice(String customerId, String imei) {
        if (imei == null || !config.optBoolean("single_device_login", false)) return true;
        String bound = devices.get(customerId);
        if (bound == null) {
            devices.put(customerId, imei);
            return true;
        }
        return bound.equals(imei);
    }

    // ---- posted records

    /** Keeps a posted record under its kind, with an id and the time it came in. */
    synchronized JSONObject add(String kind, Map<String, String> values) {
        JSONObject r = new JSONObject();
        put(r, "id", String.valueOf(nextId++));
        put(r, "time", now());
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!r.has(e.getKey())) put(r, e.getKey(), e.getValue());
        }
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
        return r;
    }

    synchronized List<JSONObject> list(String kind) {
        List<JSONObject> l = records.get(kind);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** The records of a kind that belong to a customer: by id in one of the keys, or by name in another. */
    List<JSONObject> listFor(String kind, JSONObject customer, String idKey, String nameKey) {
        List<JSONObject> out = new ArrayList<>();
        if (customer == null) return out;
        String id = customer.optString("customer_id");
        String name = fullName(customer);
        for (JSONObject r : list(kind)) {
            if ((idKey != null && id.equals(r.optString(idKey)))
                    || (nameKey != null && !r.optString(nameKey).isEmpty() && (name.equalsIgnoreCase(r.optString(nameKey))
                    || customer.optString("firstname").equalsIgnoreCase(r.optString(nameKey))))) out.add(r);
        }
        return out;
    }

    synchronized String keepUpload(ShopRequest.Upload file) {
        String base = file.filename == null ? "file" : file.filename.replace('\\', '/');
        base = base.substring(base.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (base.isEmpty()) base = "file";
        String name = "u" + (nextId++) + "_" + base;
        uploads.put(name, file);
        return name;
    }

    synchronized ShopRequest.Upload upload(String name) {
        return uploads.get(name);
    }

    synchronized void register(String regId, String customerId) {
        registrations.put(regId, customerId == null ? "" : customerId);
    }

    synchronized boolean unregister(String regId) {
        return registrations.remove(regId) != null;
    }

    synchronized String doctorStatus() {
        return doctorStatus;
    }

    synchronized void setDoctorStatus(String status) {
        doctorStatus = status;
    }

    // ---- beats

    synchronized List<JSONObject> beatsOf(JSONObject salesman) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : beats) {
            if (salesman != null && (isAdmin(salesman) || b.optString("salesman_id").equals(salesman.optString("customer_id")))) out.add(b);
        }
        return out;
    }

    synchronized JSONObject beat(String serverId) {
        for (JSONObject b : beats) if (b.optString("serverid").equals(serverId)) return b;
        return null;
    }

    synchronized void setBeatStatus(JSONObject beat, String status, String remarks) {
        put(beat, "status", status);
        put(beat, "updated_at", now());
        if (remarks != null) put(beat, "remarks", remarks);
    }

    // ---- enquiries (the doctor app's consultations and the product enquiries, with their chats)

    synchronized JSONObject newEnquiry(String name, Map<String, String> values, String type) {
        JSONObject q = new JSONObject();
        String id = name.trim() + "@" + (nextId++);
        put(q, "enquiryid", id);
        put(q, "name", name.trim());
        put(q, "age", values.getOrDefault("age", ""));
        put(q, "gender", values.getOrDefault("genderName", values.getOrDefault("gender", "")));
        put(q, "telephone", values.getOrDefault("telephone", ""));
        put(q, "address", values.getOrDefault("address", values.getOrDefault("city", "")));
        put(q, "comment", values.getOrDefault("comment", ""));
        put(q, "status", "Open");
        put(q, "type", type);
        put(q, "imageurl", "");
        put(q, "paymenttid", values.getOrDefault("transactionid", ""));
        for (Map.Entry<String, String> e : values.entrySet()) if (!q.has(e.getKey())) put(q, e.getKey(), e.getValue());
        put(q, "created_at", now());
        put(q, "messages", new JSONArray());
        enquiries.add(q);
        return q;
    }

    synchronized JSONObject enquiry(String id) {
        for (JSONObject q : enquiries) if (q.optString("enquiryid").equals(id)) return q;
        return null;
    }

    synchronized List<JSONObject> enquiries() {
        return new ArrayList<>(enquiries);
    }

    synchronized void addMessage(JSONObject enquiry, String name, String message, String sender) {
        JSONObject m = new JSONObject();
        put(m, "name", name);
        put(m, "message", message);
        put(m, "time", now());
        put(m, "sender", sender);
        enquiry.optJSONArray("messages").put(m);
        put(enquiry, "status", sender.equals("doctor") ? "Answered" : "Open");
    }

    // ---- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static JSONObject copy(JSONObject o) {
        try {
            return o == null ? new JSONObject() : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) put(o, String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return o;
    }

    static double number(String text) {
        if (text == null) return 0;
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        if (o == null) return out;
        Iterator<String> it = o.keys();
        while (it.hasNext()) out.add(it.next());
        return out;
    }
}
