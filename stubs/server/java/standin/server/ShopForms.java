// The server-defined forms and reports: forms/formconfig.php answers a form of the shop seed
// (values and lists filled in from the store), updateform/<form>.php takes its submissions,
// forms/<name>.php changes a beat's status or shows a record, reports/<name>.php computes a
// report from the store and the posted records. A name "<form>_<id>" is the form for one record
// (e.g. beatstatus_3 for beat 3).
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static standin.server.ShopData.amount;
import static standin.server.ShopData.fullName;
import static standin.server.ShopData.number;
import static standin.server.ShopData.obj;
import static standin.server.ShopData.put;

/**
 * Answers form and report requests as strings that are either JSON text or a bare HTTP-style
 * status code such as "404", "400", "403", "204" or "200", reading and writing the shared ShopData
 * store. Form names go through resolve, which strips ".php" and a trailing "_id" to find the
 * definition in the config's "forms" object, and context loads the beat or customer record that id
 * names. Placeholders in form texts are filled by fill from the user, that record and a saved
 * submission. Each submit, and each beat status change through formFile, adds a "submission"
 * record, which the "once" check in formConfig and the visits, dashboard and submissions reports
 * read back.
 */
final class ShopForms {
    private final ShopData data;

    ShopForms(ShopData data) {
        this.data = data;
    }

    private JSONObject forms() {
        JSONObject f = data.config.optJSONObject("forms");
        return f == null ? new JSONObject() : f;
    }

    /** The form definition and the record id for a name "form" or "form_id"; null when unknown. */
    private Object[] resolve(String name) {
        if (name == null) return null;
        name = name.trim();
        if (name.endsWith(".php")) name = name.substring(0, name.length() - 4);
        JSONObject forms = forms();
        if (forms.optJSONObject(name) != null) return new Object[]{name, forms.optJSONObject(name), null};
        int us = name.lastIndexOf('_');
        if (us > 0 && forms.optJSONObject(name.substring(0, us)) != null) {
            return new Object[]{name.substring(0, us), forms.optJSONObject(name.substring(0, us)), name.substring(us + 1)};
        }
        return null;
    }

    // ---- forms/formconfig.php

    String formConfig(ShopRequest r) {
        String name = r.get("name");
        if (name == null) return "404";
        Object[] f = resolve(name);
        if (f == null) return "404";
        JSONObject form = (JSONObject) f[1];
        String id = (String) f[2];
        JSONObject user = data.customer(r.first("loginid", "customerid"));
        JSONObject context = context(form, id);
        if (id != null && context == null) return "404";

        // a form shown once: after the user's submission it becomes a notice
        if (form.optBoolean("once") && user != null) {
            for (JSONObject s : data.listFor("submission", user, "loginid", null)) {
                if (s.optString("form").equals(f[0])) {
                    String text = fill(form.optString("popup_after", "Already sent on {time}"), user, context, s);
                    return obj(f[0], obj("popup", "yes", "message", obj("title", text))).toString();
                }
            }
        }
        if (form.has("report")) {
            return obj(f[0], obj("report", obj("displayReport", "yes", "title", form.optString("title"),
                    "action", "report=" + form.optString("report")))).toString();
        }
        JSONObject elements = form.optJSONObject("elements");
        JSONObject out = new JSONObject();
        for (String key : ShopData.keys(elements)) {
            JSONObject e = ShopData.copy(elements.optJSONObject(key));
            if (e.has("data_from")) {
                put(e, "data", list(e.optString("data_from"), user));
                e.remove("data_from");
            }
            if (e.has("value_from")) {
                put(e, "value", fill("{" + e.optString("value_from") + "}", user, context, null));
                e.remove("value_from");
            }
            if (e.has("data") && e.optString("data").contains("{")) put(e, "data", fill(e.optString("data"), user, context, null));
            if (e.optString("action").contains("{")) put(e, "action", fill(e.optString("action"), user, context, null));
            put(out, key, e);
        }
        return obj(name, out).toString();
    }

    private JSONObject context(JSONObject form, String id) {
        if (id == null) return null;
        if (form.optString("record").equals("beat")) return data.beat(id);
        if (form.optString("record").equals("customer")) return data.customer(id);
        return null;
    }

    /** The comma list a list element offers: "customers" (the user's), "products", or a list of the seed. */
    private String list(String source, JSONObject user) {
        List<String> items = new ArrayList<>();
        if (source.equals("customers")) {
            for (JSONObject c : user != null && !data.customersOf(user).isEmpty() ? data.customersOf(user) : data.customers()) {
                items.add(c.optString("firstname"));
            }
        } else if (source.equals("products")) {
            for (JSONObject p : data.products()) if (!"configurable".equals(p.optString("type"))) items.add(p.optString("name"));
        } else {
            JSONArray a = data.config.optJSONObject("lists") == null ? null : data.config.optJSONObject("lists").optJSONArray(source);
            for (int i = 0; a != null && i < a.length(); i++) items.add(a.optString(i));
        }
        StringBuilder b = new StringBuilder();
        for (String s : items) {
            if (b.length() > 0) b.append(',');
            b.append(s.replace(",", " -"));
        }
        return b.toString();
    }

    /** Replaces {customer.x}, {context.x}, {record.x}, {today}, {now} and {time} in the text. */
    private String fill(String text, JSONObject user, JSONObject context, JSONObject record) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('{', i);
            int close = open < 0 ? -1 : text.indexOf('}', open);
            if (open < 0 || close < 0) {
                out.append(text.substring(i));
                break;
            }
            out.append(text, i, open);
            String key = text.substring(open + 1, close);
            String value = "";
            if (key.equals("today")) value = new SimpleDateFormat("d-M-yyyy", Locale.US).format(new Date());
            else if (key.equals("now")) value = new SimpleDateFormat("d-M-yyyy H:m", Locale.US).format(new Date());
            else if (key.equals("time") && record != null) value = record.optString("time");
            else if (key.startsWith("customer.") && user != null) {
                value = key.equals("customer.name") ? fullName(user) : ShopData.field(user, key.substring(9));
            } else if (key.startsWith("context.") && context != null) value = context.optString(key.substring(8));
            else if (key.startsWith("record.") && record != null) value = record.optString(key.substring(7));
            else if (record != null) value = record.optString(key);
            out.append(value);
            i = close + 1;
        }
        return out.toString();
    }

    // ---- updateform/<form>.php

    String submit(String file, ShopRequest r) {
        Object[] f = resolve(file);
        if (f == null) return "404";
        JSONObject form = (JSONObject) f[1];
        String id = (String) f[2];
        JSONObject context = context(form, id);
        if (id != null && context == null) return "404";
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("appversion") || k.equals("agent_type") || k.equals("offline") || k.equals("imei")) continue;
            values.put(k, e.getValue());
        }
        // every mandatory field must come with a value
        JSONObject elements = form.optJSONObject("elements");
        for (String key : ShopData.keys(elements)) {
            JSONObject e = elements.optJSONObject(key);
            String param = e == null ? null : e.optString("parameter", null);
            if (param == null || param.contains("=") || !"yes".equalsIgnoreCase(e.optString("mandatory"))) continue;
            if (e.optString("type").equalsIgnoreCase("Button")) continue;
            if (r.get(param) == null) return "400";
        }
        JSONObject user = data.customer(r.first("loginid", "customerid"));
        values.put("form", (String) f[0]);
        if (id != null) values.put("record", id);
        if (user != null) values.put("loginid", user.optString("customer_id"));
        JSONObject saved = data.add("submission", values);
        if (form.optString("record").equals("beat")) {
            String status = r.first("status", "beatstatus");
            if (status == null) return "400";
            data.setBeatStatus(context, status, r.get("remarks"));
        }
        if (form.has("response_message")) {
            String message = fill(form.optString("response_message"), user, context, saved);
            return obj("Response", new JSONArray().put(obj("responsecode", form.optString("on_submit", "200"), "responsemessage", message))).toString();
        }
        return form.optString("on_submit", "200");
    }

    // ---- forms/<name>.php (not formconfig)

    /** A beat's status (serverid, status), or the record behind a link (customerdetails, a customer id...). */
    String formFile(String file, ShopRequest r) {
        String base = file.endsWith(".php") ? file.substring(0, file.length() - 4) : file;
        String serverId = r.get("serverid");
        if (serverId != null || r.get("status") != null) {
            JSONObject beat = data.beat(serverId);
            if (beat == null) return "404";
            if (r.get("status") == null) return "400";
            data.setBeatStatus(beat, r.get("status"), r.get("remarks"));
            Map<String, String> values = new LinkedHashMap<>();
            values.put("form", base);
            values.put("record", serverId);
            values.put("status", r.get("status"));
            data.add("submission", values);
            return "200";
        }
        JSONObject c = null;
        int us = base.lastIndexOf('_');
        if (us > 0) c = data.customer(base.substring(us + 1));
        if (c == null) c = data.customer(r.get("customerid"));
        if (c == null) c = data.customerByName(r.first("customername", "dealername", "name"));
        if (c == null && base.equals("customerdetails")) c = data.customer(r.get("loginid"));
        if (c == null) return "404";
        JSONObject details = new JSONObject();
        put(details, "Name@1", fullName(c));
        put(details, "Group@2", data.groupName(c.optString("group_id")));
        put(details, "Telephone@3", ShopData.field(c, "telephone"));
        put(details, "E-mail@4", c.optString("email"));
        put(details, "Address@5", (ShopData.field(c, "street") + ", " + ShopData.field(c, "city") + " " + ShopData.field(c, "postcode")).trim());
        if (!c.optString("gstno").isEmpty()) put(details, "GST@6", c.optString("gstno"));
        if (!c.optString("contactperson").isEmpty()) put(details, "Contact person@7", c.optString("contactperson"));
        int orders = 0;
        double value = 0;
        for (JSONObject o : data.orders()) {
            if (o.optString("customer_id").equals(c.optString("customer_id"))) {
                orders++;
                value += number(o.optString("grand_total"));
            }
        }
        put(details, "Orders@8", orders + " (" + amount(value) + ")");
        return obj("Customer", details).toString();
    }

    // ---- reports/<name>.php

    String report(String file, ShopRequest r) {
        String name = file.endsWith(".php") ? file.substring(0, file.length() - 4) : file;
        String id = null;
        int us = name.lastIndexOf('_');
        if (us > 0 && !name.equals("getbeatplan")) {
            id = name.substring(us + 1);
            name = name.substring(0, us);
        }
        JSONObject user = data.customer(r.first("loginid", "customerid"));
        if (user == null && !name.equals("stock") && !name.equals("enquiries")) return "403";
        JSONObject out = new JSONObject();
        List<JSONObject> rows = new ArrayList<>();
        String heading;
        switch (name) {
            case "getbeatplan":
                heading = "Beat Plan";
                for (JSONObject b : data.beatsOf(user)) {
                    rows.add(row("Area@1", b.optString("area"), "Date@2", b.optString("date"),
                            "button@3", "Update:popup=beatstatus_" + b.optString("serverid"), "Status@4", b.optString("status"),
                            "Customers@5", names(b.optJSONArray("customer_ids")), "Salesman@6", salesmanName(b.optString("salesman_id"))));
                }
                break;
            case "dashboard": {
                JSONObject today = new JSONObject();
                put(today, "Orders", String.valueOf(ordersOf(user).size()));
                put(today, "Payments", amount(sum(data.listFor("payment", user, "customerid", "salesmanname"), "amount")));
                put(today, "Visits", String.valueOf(visitsOf(user).size()));
                put(today, "Summaries", String.valueOf(data.listFor("summary", user, "customerid", null).size()));
                put(today, "Expenses", amount(sum(data.listFor("expense", user, "customerid", null), "amount")));
                put(today, "Beats pending", String.valueOf(pendingBeats(user)));
                put(today, "Form submissions", String.valueOf(data.listFor("submission", user, "loginid", null).size()));
                return obj("Dashboard", obj(fullName(user), new JSONArray().put(today))).toString();
            }
            case "customers":
                heading = "My Customers";
                for (JSONObject c : data.customersOf(user)) {
                    rows.add(row("Customer@1", c.optString("firstname") + ":report=dealerkundli_" + c.optString("customer_id"),
                            "City@2", ShopData.field(c, "city"), "Telephone@3", ShopData.field(c, "telephone"),
                            "Group@4", data.groupName(c.optString("group_id"))));
                }
                break;
            case "dealerkundli": {
                JSONObject dealer = id != null ? data.customer(id) : data.customerByName(r.first("dealername", "customername", "dealerid"));
                if (dealer == null) return r.first("dealername", "customername", "dealerid") == null && id == null ? "404" : "204";
                heading = fullName(dealer);
                for (JSONObject o : data.orders()) {
                    if (!o.optString("customer_id").equals(dealer.optString("customer_id"))) continue;
                    rows.add(row("Order@1", o.optString("increment_id"), "Amount@2", amount(number(o.optString("grand_total"))),
                            "Date@3", o.optString("created_at"), "Status@4", o.optString("status"), "Type@5", o.optString("type")));
                }
                for (JSONObject p : data.list("payment")) {
                    if (!p.optString("customername").equalsIgnoreCase(dealer.optString("firstname"))
                            && !p.optString("customercode").equals(dealer.optString("customer_id"))) continue;
                    rows.add(row("Payment@1", p.optString("billnumber", p.optString("id")), "Amount@2", p.optString("amount"),
                            "Date@3", p.optString("datetime", p.optString("time")), "Status@4", "Received", "Mode@5", p.optString("mode")));
                }
                break;
            }
            case "orders":
                heading = "Orders";
                for (JSONObject o : ordersOf(user)) {
                    rows.add(row("Order@1", o.optString("increment_id"), "Customer@2", o.optString("customer_firstname"),
                            "Date@3", o.optString("created_at"), "Status@4", o.optString("status"),
                            "Amount@5", amount(number(o.optString("grand_total")))));
                }
                break;
            case "summaries":
                heading = "Summaries";
                for (JSONObject s : data.listFor("summary", user, "customerid", null)) {
                    rows.add(row("Name@1", s.optString("name"), "Summary@2", s.optString("summary"), "Date@3", s.optString("time")));
                }
                break;
            case "payments":
                heading = "Payments";
                for (JSONObject p : data.listFor("payment", user, "customerid", "salesmanname")) {
                    rows.add(row("Customer@1", p.optString("customername"), "Amount@2", p.optString("amount"),
                            "Date@3", p.optString("datetime", p.optString("time")), "Mode@4", p.optString("mode")));
                }
                break;
            case "collections":
                heading = "Collections";
                for (JSONObject c : data.list("collection")) {
                    rows.add(row("Party@1", c.optString("customername"), "Amount@2", c.optString("amount"),
                            "Mode@3", c.optString("mode"), "Date@4", c.optString("time")));
                }
                break;
            case "monthlyreports":
                heading = "Monthly reports";
                for (JSONObject m : data.listFor("monthlyreport", user, "customerid", "salesmanname")) {
                    rows.add(row("Sales last month@1", m.optString("pms"), "Sales target@2", m.optString("cmst"),
                            "New customers last month@3", m.optString("pmnca"), "New customers target@4", m.optString("cmnca"),
                            "Payment target@5", m.optString("cmpt"), "Returns last month@6", m.optString("pmr"),
                            "Payments last month@7", m.optString("pmp"), "Remarks@8", m.optString("remarks")));
                }
                break;
            case "expenses":
                heading = "Expenses";
                for (JSONObject e : data.listFor("expense", user, "customerid", null)) {
                    rows.add(row("Type@1", e.optString("type"), "Amount@2", e.optString("amount"),
                            "Date@3", e.optString("date", e.optString("time")), "Status@4", expenseStatus(e)));
                }
                break;
            case "visits":
                heading = "Visits";
                rows.addAll(visitsOf(user));
                break;
            case "submissions":
                heading = "Form submissions";
                for (JSONObject s : data.isAdmin(user) ? data.list("submission") : data.listFor("submission", user, "loginid", null)) {
                    rows.add(row("Form@1", s.optString("form"), "By@2", salesmanName(s.optString("loginid")),
                            "Date@3", s.optString("time"), "Record@4", s.optString("record")));
                }
                break;
            case "enquiries":
                heading = "Enquiries";
                for (JSONObject q : data.enquiries()) {
                    rows.add(row("Name@1", q.optString("name"), "Telephone@2", q.optString("telephone"),
                            "Type@3", q.optString("type"), "Status@4", q.optString("status")));
                }
                break;
            case "stock":
                heading = "Stock";
                for (JSONObject p : data.products()) {
                    if ("configurable".equals(p.optString("type"))) continue;
                    rows.add(row("Product@1", p.optString("name"), "Qty@2", String.valueOf(p.optInt("qty")),
                            "SKU@3", p.optString("sku"), "Status@4", p.optInt("qty") > 0 ? "In stock" : "Out of stock"));
                }
                break;
            default:
                return "404";
        }
        if (rows.isEmpty()) return "204";
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) a.put(row);
        put(out, heading, obj("rows", a));
        return out.toString();
    }

    /** The user's visits: check-ins (CHECKINCHECKOUT_URL) and submitted visit forms, as report rows. */
    List<JSONObject> visitsOf(JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : data.listFor("visit", user, "loginid", "salesmanname")) {
            rows.add(row("Customer@1", v.optString("customername", v.optString("comment")), "Check-in@2", v.optString("checkintime"),
                    "Check-out@3", v.optString("checkouttime"), "Comment@4", v.optString("comment"), "Visit type@5", ""));
        }
        for (JSONObject s : data.listFor("submission", user, "loginid", null)) {
            if (!s.optString("form").equals("visit")) continue;
            rows.add(row("Customer@1", s.optString("customername"), "Check-in@2", s.optString("time"),
                    "Check-out@3", "", "Comment@4", s.optString("remarks"), "Visit type@5", s.optString("visittype")));
        }
        return rows;
    }

    private List<JSONObject> ordersOf(JSONObject user) {
        List<String> ids = new ArrayList<>();
        ids.add(user.optString("customer_id"));
        for (JSONObject c : data.customersOf(user)) ids.add(c.optString("customer_id"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : data.orders()) if (ids.contains(o.optString("customer_id"))) out.add(o);
        return out;
    }

    int ordersCount(JSONObject user) {
        return ordersOf(user).size();
    }

    private int pendingBeats(JSONObject user) {
        int n = 0;
        for (JSONObject b : data.beatsOf(user)) if (b.optString("status").equalsIgnoreCase("Planned")) n++;
        return n;
    }

    String expenseStatus(JSONObject e) {
        double limit = number(data.app("expense_approval_limit", "2000"));
        return number(e.optString("amount")) > limit ? "Pending approval" : "Approved";
    }

    static double sum(List<JSONObject> records, String key) {
        double s = 0;
        for (JSONObject r : records) s += number(r.optString(key));
        return s;
    }

    private String names(JSONArray ids) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject c = data.customer(ids.optString(i));
            if (c == null) continue;
            if (b.length() > 0) b.append(", ");
            b.append(c.optString("firstname"));
        }
        return b.toString();
    }

    private String salesmanName(String id) {
        JSONObject c = data.customer(id);
        return c == null ? "" : fullName(c);
    }

    static JSONObject row(String... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) put(o, keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        return o;
    }
}
