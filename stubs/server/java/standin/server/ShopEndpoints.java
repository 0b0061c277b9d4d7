// Stands in for the shop's own HTTP endpoints, one .php per feature under /app/ (the URLs of
// res/values/settings.xml), the folders forms/, updateform/, reports/, notification/ and uploads/,
// the GCM registration (register, unregister at /gcm/, or gcm/... under /app/) and, where it is
// mounted at /social/ too, the shop's social pages. Every answer is
// computed from the request, the Store and what the app posted before; an error is the plain code
// its caller checks for ("403" unknown user, "404" missing field, "204" nothing to show...).
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import static standin.server.ShopData.amount;
import static standin.server.ShopData.field;
import static standin.server.ShopData.fullName;
import static standin.server.ShopData.number;
import static standin.server.ShopData.obj;
import static standin.server.ShopData.put;

public final class ShopEndpoints implements HttpHandler {
    private final ShopData data;
    private final ShopForms forms;
    private final ShopPages pages;

    public ShopEndpoints(Store store) {
        this(store, null);
    }

    /** With the shop seed file given (else see ShopData.loadConfig). */
    public ShopEndpoints(Store store, Path shopSeed) {
        data = new ShopData(store, ShopData.loadConfig(store, shopSeed));
        forms = new ShopForms(data);
        pages = new ShopPages(data);
    }

    /** An answer: HTTP status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply text(String s) {
        return new Reply(200, s.startsWith("{") || s.startsWith("[") ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8",
                s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(Object o) {
        return text(o.toString());
    }

    private static Reply html(String s) {
        return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply status(int status, String body) {
        return new Reply(status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(new ShopRequest(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = status(500, String.valueOf(e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(ShopRequest r) {
        String p = r.path;
        String lower = p.toLowerCase();
        if (lower.startsWith("gcm/")) lower = lower.substring(4);
        if (lower.startsWith("forms/")) {
            String file = p.substring(6);
            return text(file.equalsIgnoreCase("formconfig.php") ? forms.formConfig(r) : forms.formFile(file, r));
        }
        if (lower.startsWith("updateform/")) return text(forms.submit(p.substring(11), r));
        if (lower.startsWith("reports/")) return text(forms.report(p.substring(8), r));
        if (lower.startsWith("notification/")) return picture(p.substring(13));
        if (lower.startsWith("uploads/")) {
            ShopRequest.Upload u = data.upload(p.substring(8));
            return u == null ? status(404, "404") : new Reply(200, contentType(u.filename), u.data);
        }
        switch (lower) {
            case "register": return register(r);
            case "unregister": return unregister(r);
            case "login.php": return login(r);
            case "uservalidity.php": return userValidity(r);
            case "update.php": return update(r);
            case "statecode.php": return stateCode(r);
            case "location.php": return location(r, "location");
            case "sharelocation.php": return location(r, "sharedlocation");
            case "map.php": return html(pages.trackerMap(r.get("loginid")));
            case "navigation.php": return html(pages.navigation());
            case "news.php": return html(pages.news());
            case "link1.php": case "link2.php": {
                String page = pages.linkPage(lower.substring(0, 5));
                return page == null ? status(404, "404") : html(page);
            }
            case "checkincheckout.php": return checkInOut(r);
            case "noofvisit.php": return noOfVisits(r);
            case "summary.php": return post(r, "summary", "summary", "customerid|salesmanname");
            case "payment.php": return post(r, "payment", "customername", "amount", "customerid|salesmanname");
            case "reportcollection.php": return collection(r);
            case "expenditure.php": return post(r, "expense", "amount", "customerid");
            case "expensereport.php": return post(r, "expense", "type", "amount", "customerid");
            case "dailyreport.php": return post(r, "dailyreport", "name", "work|areavisit|discription|remarks");
            case "monthlyreport.php": return post(r, "monthlyreport", "customerid");
            case "summaryhistory.php": return history(r, "Summary History");
            case "paymenthistory.php": return history(r, "Payment History");
            case "expenditurehistory.php": return history(r, "Expenditure History", "Expense History");
            case "history.php": return history(r, "History");
            case "rating.php": return rating(r);
            case "enquiry.php": return enquiry(r);
            case "enquirychats.php": return enquiryList();
            case "jsondetails.php": return chat(r);
            case "feedback.php": return post(r, "feedback", "name", "comment|telephone|email");
            case "dealer.php": return post(r, "dealer", "name|companyname", "telephone|email");
            case "pagstudio.php": return post(r, "pagstudio", "name|companyname", "telephone|email");
            case "complaint.php": return post(r, "complaint", "name", "comment", "telephone|email");
            case "subscribe.php": return post(r, "subscription", "name", "phone|telephone|email");
            case "customerdata.php": return customerData(r);
            case "discount.php": return text(data.app("available_discount", "0"));
            case "gst.php": return text(data.app("gst_rate", "0"));
            case "getprice.php": return text(data.app("consultation_fee", "0"));
            case "doctorstatus.php": return text(data.doctorStatus());
            case "editdoctorstatus.php": return editDoctorStatus(r);
            case "doctorreg.php": return doctorRegistration(r);
            case "shipments.php": return shipments(r);
            case "checkstock.php": return stock(r);
            case "upload.php": case "uploadexpense.php": case "uploadfeedback.php": case "uploadimage.php": return upload(r);
            case "ccavenue_rsa.php": return text(pages.rsaKey());
            case "ccavenue_redirect.php": return html(pages.ccavenueReturn(r, false));
            case "ccavenue_cancel.php": return html(pages.ccavenueReturn(r, true));
            default: {
                // the social pages, when this handler is mounted at /social/ too
                String page = lower.contains("/") || lower.contains(".") ? null : pages.socialPage(lower);
                return page == null ? status(404, "404") : html(page);
            }
        }
    }

    // ---- login and the user

    /**
     * LOGIN_URL: name (a PIN, or an e-mail/telephone with password) and imei. "404" without a name,
     * "403" for an unknown or blocked user, "204" for a wrong password, "203" when the user is
     * logged in on another device; else the customer details LoginActivity stores.
     */
    private Reply login(ShopRequest r) {
        String name = r.get("name");
        if (name == null) return text("404");
        JSONObject c = data.customerByLogin(name);
        if (c == null || data.blocked(c)) return text("403");
        if (!name.equals(c.optString("pin", null))) {
            String password = r.get("password");
            if (password == null || !password.equals(c.optString("password", null))) return text("204");
        }
        if (!data.bindDevice(c.optString("customer_id"), r.get("imei"))) return text("203");
        data.add("login", params("customerid", c.optString("customer_id"), "imei", r.get("imei", "")));
        String group = data.groupName(c.optString("group_id"));
        JSONObject d = new JSONObject();
        put(d, "custid", c.optString("customer_id"));
        put(d, "groupid", c.optString("group_id"));
        put(d, "customerName", fullName(c));
        put(d, "customerTelephone", field(c, "telephone"));
        put(d, "customerCity", field(c, "city"));
        put(d, "customerDesignation", c.optString("designation", group));
        put(d, "customerStreet", field(c, "street"));
        put(d, "customerState", field(c, "region"));
        put(d, "customerPostcode", field(c, "postcode"));
        put(d, "customerEmail", c.optString("email"));
        put(d, "customerGst", c.optString("gstno", c.optString("taxvat", "")));
        put(d, "groupname", group);
        put(d, "telephone", field(c, "telephone"));
        if (c.has("min_amount")) put(d, "minamount", c.optString("min_amount"));
        if (c.has("store_id")) put(d, "storeId", c.optString("store_id"));
        put(d, "admin", data.isAdmin(c) ? "true" : "false");
        put(d, "username", c.optString("email"));
        return json(obj("customersdetails", new JSONArray().put(d)));
    }

    /** USER_VALIDITY_URL: "200" while the login id is a customer who may log in, else "403". */
    private Reply userValidity(ShopRequest r) {
        JSONObject c = data.customer(r.get("loginid"));
        return text(c == null || data.blocked(c) ? "403" : "200");
    }

    /** CHECK_UPDATE_URL: compares appversion with the seed's latest and minimum versions. */
    private Reply update(ShopRequest r) {
        String current = r.get("appversion");
        if (current == null) return text("404");
        String latest = data.app("latest_version", current);
        String minimum = data.app("min_version", "0");
        JSONObject u = new JSONObject();
        put(u, "version", versionNumber(latest));
        put(u, "URL", data.app("download_url", ""));
        put(u, "force_upgrade", compareVersions(minimum, current) > 0 ? 1 : 0);
        put(u, "upgrade", compareVersions(latest, current) > 0 ? 1 : 0);
        return json(obj("userdetails", new JSONArray().put(u)));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? digits(x[i]) : 0, q = i < y.length ? digits(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long digits(String s) {
        String d = s.replaceAll("[^0-9]", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 15 ? d.substring(0, 15) : d);
    }

    private static double versionNumber(String v) {
        String[] parts = v.split("\\.");
        return number(digits(parts[0]) + (parts.length > 1 ? "." + digits(parts[1]) : ""));
    }

    /**
     * STATE_CODE_URL: plmn (the operator's MCC+MNC, or a state code stored before) gives the state
     * code the app sends as customergroupId: the seed's code for that operator, else for its
     * country code, else the default.
     */
    private Reply stateCode(ShopRequest r) {
        String plmn = r.get("plmn");
        JSONArray codes = data.config.optJSONArray("state_codes");
        String byCountry = null;
        for (int i = 0; plmn != null && codes != null && i < codes.length(); i++) {
            JSONObject s = codes.optJSONObject(i);
            if (s == null) continue;
            if (plmn.equals(s.optString("plmn"))) return text(s.optString("code"));
            if (byCountry == null && plmn.length() >= 3 && s.optString("plmn").startsWith(plmn.substring(0, 3)) && s.optBoolean("country_default")) byCountry = s.optString("code");
        }
        for (int i = 0; plmn != null && codes != null && i < codes.length(); i++) {
            if (plmn.equals(codes.optJSONObject(i).optString("code"))) return text(plmn);
        }
        return text(byCountry != null ? byCountry : data.app("default_state_code", "1"));
    }

    // ---- field work

    private Reply location(ShopRequest r, String kind) {
        if (r.get("lat") == null || r.get("lng") == null || r.first("loginid", "name") == null) return text("404");
        data.add(kind, r.params);
        return text("200");
    }

    /** CHECKINCHECKOUT_URL: salesmanname (or loginid), comment, checkintime, checkouttime... */
    private Reply checkInOut(ShopRequest r) {
        if (r.first("salesmanname", "loginid") == null || r.get("checkintime") == null) return text("404");
        Map<String, String> v = new LinkedHashMap<>(r.params);
        if (r.get("loginid") == null) {
            JSONObject c = data.customerByName(r.get("salesmanname"));
            if (c != null) v.put("loginid", c.optString("customer_id"));
        }
        data.add("visit", v);
        return text("200");
    }

    /** GET_NO_OF_VISIT_URL: the number of visits (check-ins) of loginid. */
    private Reply noOfVisits(ShopRequest r) {
        JSONObject c = data.customer(r.first("loginid", "customerid"));
        if (c == null) return text(r.first("loginid", "customerid") == null ? "404" : "403");
        return text(String.valueOf(forms.visitsOf(c).size()));
    }

    /**
     * A record posted by a form screen: each rule names a parameter that must be present ("a|b":
     * one of them); "404" when one is missing, else it is kept and "200" answered.
     */
    private Reply post(ShopRequest r, String kind, String... required) {
        for (String rule : required) {
            if (r.first(rule.split("\\|")) == null) return text("404");
        }
        data.add(kind, r.params);
        return text("200");
    }

    /** REPORT_COLLECTION_URL: partyname, amount and mode (also name, telephone=amount, city=mode). */
    private Reply collection(ShopRequest r) {
        String party = r.first("partyname", "name");
        String amount = r.first("amount", "telephone");
        if (party == null || amount == null) return text("404");
        Map<String, String> v = new LinkedHashMap<>(r.params);
        v.put("customername", party);
        v.put("amount", amount);
        v.put("mode", r.first("mode", "city") == null ? "" : r.first("mode", "city"));
        data.add("collection", v);
        return text("200");
    }

    /**
     * The histories (customerid): {"<section>": {"<name>": [rows]}}, each row's first four keys
     * filling the list's name, number, date and status. "404" without a customer id, "403" for an
     * unknown one, "204" when there is nothing yet.
     */
    private Reply history(ShopRequest r, String... sections) {
        String id = r.get("customerid");
        if (id == null) return text("404");
        JSONObject c = data.customer(id);
        if (c == null) return text("403");
        JSONArray rows = new JSONArray();
        String section = sections[0];
        boolean all = section.equals("History");
        if (all || section.equals("Summary History")) {
            for (JSONObject s : data.listFor("summary", c, "customerid", null)) {
                rows.put(ShopForms.row("Name", s.optString("name", fullName(c)), "Summary", s.optString("summary"),
                        "Date", s.optString("time"), "Status", "Received", "Salesman", s.optString("salesmanname")));
            }
        }
        if (all || section.equals("Payment History")) {
            for (JSONObject p : data.listFor("payment", c, "customerid", null)) {
                JSONObject row = ShopForms.row("Customer", p.optString("customername"), "Amount", p.optString("amount"),
                        "Date", p.optString("datetime", p.optString("time")), "Status", p.optString("refnumber").isEmpty() ? "Recorded" : "Received");
                for (String k : new String[]{"billnumber", "refnumber", "mode", "town", "customercode", "remarks"}) {
                    if (!p.optString(k).isEmpty()) put(row, k, p.optString(k));
                }
                rows.put(row);
            }
        }
        if (all || section.equals("Expenditure History")) {
            for (JSONObject e : data.listFor("expense", c, "customerid", null)) {
                JSONObject row = ShopForms.row("Type", e.optString("type", "Expense"), "Amount", e.optString("amount"),
                        "Date", e.optString("date", e.optString("time")), "Status", forms.expenseStatus(e));
                if (!e.optString("remarks").isEmpty()) put(row, "Remarks", e.optString("remarks"));
                if (!e.optString("image").isEmpty()) put(row, "Bill", r.base + "uploads/" + e.optString("image"));
                rows.put(row);
            }
        }
        if (rows.length() == 0) return text("204");
        JSONObject out = new JSONObject();
        for (String s : sections) put(out, s, obj(fullName(c), rows));
        return json(out);
    }

    // ---- rating

    /**
     * RATING_URL: prefix/name (the login name: PIN or e-mail). Five sections the rating screen
     * fills by position: orders, collection and visits (three figures and the rating), reporting
     * (four figures and the rating) and the overall rating.
     */
    private Reply rating(ShopRequest r) {
        String name = r.first("name", "prefix");
        if (name == null) return text("404");
        JSONObject c = data.customerByLogin(name);
        if (c == null) return text("403");
        JSONObject targets = data.config.optJSONObject("targets");
        JSONObject t = targets == null ? null : targets.optJSONObject(c.optString("customer_id"));
        if (t == null && targets != null) t = targets.optJSONObject("default");
        if (t == null) t = new JSONObject();
        double orderTarget = t.optDouble("orders", 10), collectionTarget = t.optDouble("collection", 10000), visitTarget = t.optDouble("visits", 20);
        int orders = forms.ordersCount(c);
        double collected = ShopForms.sum(data.listFor("payment", c, "customerid", "salesmanname"), "amount");
        int visits = forms.visitsOf(c).size();
        for (JSONObject b : data.beatsOf(c)) if (b.optString("status").equalsIgnoreCase("Visited")) visits++;
        int summaries = data.listFor("summary", c, "customerid", null).size();
        int daily = 0;
        for (JSONObject d : data.list("dailyreport")) {
            if (d.optString("loginname").equalsIgnoreCase(fullName(c)) || d.optString("name").equalsIgnoreCase(fullName(c))) daily++;
        }
        int expenses = data.listFor("expense", c, "customerid", null).size();
        int locations = data.listFor("location", c, "loginid", null).size();
        int r1 = score(orders / orderTarget), r2 = score(collected / collectionTarget), r3 = score(visits / visitTarget);
        int r4 = score((Math.min(summaries, 1) + Math.min(daily, 1) + Math.min(expenses, 1) + Math.min(locations, 1)) / 4.0);
        JSONObject rating = new JSONObject();
        put(rating, "Orders", ShopForms.row("Target", amount(orderTarget), "Achieved", String.valueOf(orders),
                "Achievement", percent(orders / orderTarget)));
        put(rating.optJSONObject("Orders"), "Rating", Math.min(r1, 9));
        put(rating, "Collection", ShopForms.row("Target", amount(collectionTarget), "Collected", amount(collected),
                "Achievement", percent(collected / collectionTarget)));
        put(rating.optJSONObject("Collection"), "Rating", r2);
        put(rating, "Visits", ShopForms.row("Target", amount(visitTarget), "Done", String.valueOf(visits),
                "Achievement", percent(visits / visitTarget)));
        put(rating.optJSONObject("Visits"), "Rating", r3);
        put(rating, "Reporting", ShopForms.row("Summaries", String.valueOf(summaries), "Daily reports", String.valueOf(daily),
                "Expenses", String.valueOf(expenses), "Locations", String.valueOf(locations)));
        put(rating.optJSONObject("Reporting"), "Rating", r4);
        put(rating, "Overall", obj("Rating", Math.round((r1 + r2 + r3 + r4) / 4.0f)));
        return json(obj("Rating", rating));
    }

    private static int score(double ratio) {
        return (int) Math.max(1, Math.min(10, Math.round(ratio * 10)));
    }

    private static String percent(double ratio) {
        return Math.round(ratio * 100) + "%";
    }

    // ---- enquiries and the doctor app

    /**
     * ENQUIRY_URL: a new enquiry (name, telephone, productid, comment, email, city), or with
     * enquiryid a message in its chat (name, comment, sender). "404" when a field is missing or the
     * enquiry is unknown.
     */
    private Reply enquiry(ShopRequest r) {
        String id = r.get("enquiryid");
        if (id != null) {
            JSONObject q = data.enquiry(id);
            if (q == null || r.get("comment") == null) return text("404");
            data.addMessage(q, r.get("name", "Guest"), r.get("comment"), r.get("sender", "patient"));
            return text("200");
        }
        if (r.get("name") == null || r.get("telephone") == null) return text("404");
        Map<String, String> v = new LinkedHashMap<>(r.params);
        JSONObject product = null;
        for (JSONObject p : data.products()) if (p.optString("product_id").equals(r.get("productid"))) product = p;
        if (product != null) v.put("product", product.optString("name"));
        data.newEnquiry(r.get("name"), v, product != null ? "product" : "enquiry");
        return text("200");
    }

    /** JSON_LIST_URL: {"Customer Lists": {"<enquiryid>": [the enquirer's record, its bp as "bloodpressure"]}}, "204" when empty. */
    private Reply enquiryList() {
        JSONObject lists = new JSONObject();
        for (JSONObject q : data.enquiries()) {
            JSONObject rec = new JSONObject();
            for (String k : new String[]{"enquiryid", "name", "age", "gender", "telephone", "address", "weight", "drug", "comment", "type", "imageurl", "paymenttid"}) {
                put(rec, k, q.optString(k));
            }
            put(rec, "bloodpressure", q.optString("bp"));
            int messages = q.optJSONArray("messages") == null ? 0 : q.optJSONArray("messages").length();
            put(rec, "status", q.optString("status") + " (" + messages + ")");
            put(lists, q.optString("enquiryid"), new JSONArray().put(rec));
        }
        if (lists.length() == 0) return text("204");
        return json(obj("Customer Lists", lists));
    }

    /** JSON_DETAILS_URL: the chat of enquiryid, [{"name", "message", "time"}...] starting with the enquiry's comment, if it has one. */
    private Reply chat(ShopRequest r) {
        JSONObject q = data.enquiry(r.get("enquiryid"));
        if (q == null) return text("404");
        JSONArray out = new JSONArray();
        if (q.optString("comment").length() > 0) out.put(obj("name", q.optString("name"), "message", q.optString("comment"), "time", q.optString("created_at")));
        JSONArray m = q.optJSONArray("messages");
        for (int i = 0; m != null && i < m.length(); i++) {
            JSONObject msg = m.optJSONObject(i);
            out.put(obj("name", msg.optString("name"), "message", msg.optString("message"), "time", msg.optString("time")));
        }
        return json(out);
    }

    /**
     * DOCTOR_REG_URL: the patient's profile (name, age, address, weight, bp, genderName, telephone,
     * drug, token, transactionid) opens a consultation: {"enquiryid": "..."}; HTTP 400 when the name
     * or telephone is missing (CreateProfileDoctorAppActivity checks the HTTP status).
     */
    private Reply doctorRegistration(ShopRequest r) {
        if (r.get("name") == null || r.get("telephone") == null) return status(400, "404");
        JSONObject q = data.newEnquiry(r.get("name"), r.params, "consultation");
        return json(obj("enquiryid", q.optString("enquiryid")));
    }

    /** EDIT_DOCTOR_STATUS_URL: status sets the doctor's status; the answer is the status now shown. */
    private Reply editDoctorStatus(ShopRequest r) {
        if (r.get("status") != null) data.setDoctorStatus(r.get("status"));
        return text(data.doctorStatus());
    }

    /** CUSTOMERDATA_URL: a lead (form fields, or query fields with an "uploadedfile" part). */
    private Reply customerData(ShopRequest r) {
        Map<String, String> v = new LinkedHashMap<>(r.params);
        ShopRequest.Upload file = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (file != null) v.put("file", data.keepUpload(file));
        if (r.first("name", "contactname", "companyname") == null) return text("404");
        if (r.first("telephone", "contactno", "email") == null) return text("404");
        data.add("customerdata", v);
        return text("200");
    }

    // ---- orders, stock, uploads, pictures

    /**
     * SHIPMENTJSON_LIST_URL: telephone (or name) finds the orders shipped to it:
     * {"Shipment List": {"<order>": [4 records]}}; the list shows the fourth record's first four
     * values and opens the fourth record. "404" without a telephone, "204" without shipments.
     */
    private Reply shipments(ShopRequest r) {
        String telephone = r.first("telephone", "name");
        if (telephone == null) return text("404");
        JSONObject shipping = data.config.optJSONObject("shipments");
        JSONObject list = new JSONObject();
        for (JSONObject o : data.orders()) {
            JSONObject to = o.optJSONObject("shipping_address");
            JSONObject customer = data.customer(o.optString("customer_id"));
            boolean match = (to != null && telephone.equals(to.optString("telephone")))
                    || (customer != null && telephone.equals(field(customer, "telephone")));
            if (!match) continue;
            JSONObject s = shipping == null ? null : shipping.optJSONObject(o.optString("increment_id"));
            String status = s != null ? s.optString("status", o.optString("status")) : o.optString("status");
            String courier = s != null ? s.optString("courier") : "";
            String awb = s != null ? s.optString("awb") : "";
            String shipped = s != null ? s.optString("shipped_at") : "";
            double qty = number(o.optString("total_qty_ordered"));
            String address = to == null ? "" : (to.optString("street") + ", " + to.optString("city") + " " + to.optString("postcode"));
            JSONArray records = new JSONArray();
            records.put(ShopForms.row("Order", o.optString("increment_id"), "Items", amount(qty), "Date", o.optString("created_at"), "Status", o.optString("status")));
            records.put(ShopForms.row("Courier", courier.isEmpty() ? "Not shipped yet" : courier, "AWB", awb, "Shipped", shipped, "Status", status));
            records.put(ShopForms.row("Ship to", to == null ? "" : to.optString("firstname") + " " + to.optString("lastname"),
                    "Telephone", to == null ? "" : to.optString("telephone"), "Address", address, "Method", o.optString("shipping_description")));
            records.put(ShopForms.row("Order No", o.optString("increment_id"), "Items", amount(qty), "Date", o.optString("created_at"),
                    "Status", status, "Courier", courier, "AWB", awb, "Shipped", shipped, "Ship to", address,
                    "Amount", amount(number(o.optString("grand_total")))));
            put(list, o.optString("increment_id"), records);
        }
        if (list.length() == 0) return text("204");
        return json(obj("Shipment List", list));
    }

    /** CHECKSTOCKJSON_URL: sku (a SKU or part of a product name): {"Stock List": [{"sku", "name", "qty", "status"}]}. */
    private Reply stock(ShopRequest r) {
        String sku = r.get("sku");
        if (sku == null) return text("404");
        JSONArray rows = new JSONArray();
        List<JSONObject> exact = new ArrayList<>(), partial = new ArrayList<>();
        for (JSONObject p : data.products()) {
            if ("configurable".equals(p.optString("type"))) continue;
            if (p.optString("sku").equalsIgnoreCase(sku)) exact.add(p);
            else if (p.optString("sku").toLowerCase().contains(sku.toLowerCase()) || p.optString("name").toLowerCase().contains(sku.toLowerCase())) partial.add(p);
        }
        for (JSONObject p : exact.isEmpty() ? partial : exact) {
            int qty = p.optInt("qty");
            rows.put(ShopForms.row("sku", p.optString("sku"), "name", p.optString("name"), "qty", String.valueOf(qty),
                    "status", qty > 0 ? "In stock" : "Out of stock"));
        }
        if (rows.length() == 0) return text("204");
        return json(obj("Stock List", rows));
    }

    /** The upload URLs: the "uploadedfile" part is kept; the answer is its stored name ("400" without a file). */
    private Reply upload(ShopRequest r) {
        ShopRequest.Upload file = r.files.get("uploadedfile");
        if (file == null && !r.files.isEmpty()) file = r.files.values().iterator().next();
        if (file == null || file.data.length == 0) return text("400");
        return text(data.keepUpload(file));
    }

    /** NOTIFICATION_URL + picture: the notification pictures of the seed, and uploaded ones. */
    private Reply picture(String name) {
        ShopRequest.Upload u = data.upload(name);
        if (u != null) return new Reply(200, contentType(u.filename), u.data);
        if (!pages.knownPicture(name)) return status(404, "404");
        return new Reply(200, "image/png", ShopPages.picture(name, 320, 160));
    }

    private static String contentType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".mp4") || n.endsWith(".3gp")) return "video/mp4";
        return "application/octet-stream";
    }

    // ---- GCM

    /** SERVER_URL + "register": regId and customerid; HTTP 400 without a regId. */
    private Reply register(ShopRequest r) {
        if (r.get("regId") == null) return status(400, "404");
        data.register(r.get("regId"), r.get("customerid"));
        return text("200");
    }

    /** SERVER_URL + "unregister": HTTP 404 for a regId that is not registered. */
    private Reply unregister(ShopRequest r) {
        if (r.get("regId") == null) return status(400, "404");
        return data.unregister(r.get("regId")) ? text("200") : status(404, "404");
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
