// The pages and pictures the shop's endpoints serve: the news page, the two link pages, the
// tracker map of the field staff's last locations, the shop's address for navigation, the
// CCAvenue return pages and RSA key, and the notification pictures (drawn as PNG here).
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShopPages {
    private final ShopData data;
    private String publicKey;

    ShopPages(ShopData data) {
        this.data = data;
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    /** The news items of the seed, newest first. */
    String news() {
        List<JSONObject> items = new ArrayList<>();
        JSONArray a = data.config.optJSONArray("news");
        for (int i = 0; a != null && i < a.length(); i++) items.add(a.optJSONObject(i));
        items.sort((x, y) -> y.optString("date").compareTo(x.optString("date")));
        StringBuilder b = new StringBuilder();
        for (JSONObject n : items) {
            b.append("<div class=\"news\"><h2>").append(escape(n.optString("title"))).append("</h2><p><i>")
                    .append(escape(n.optString("date"))).append("</i></p><p>").append(escape(n.optString("body"))).append("</p></div>");
        }
        if (items.isEmpty()) b.append("<p>No news yet.</p>");
        return page(data.app("shop_name", "Sellqwik") + " News", b.toString());
    }

    /** A page of the seed ("pages": link1, link2...), or null. */
    String linkPage(String name) {
        JSONObject pages = data.config.optJSONObject("pages");
        JSONObject p = pages == null ? null : pages.optJSONObject(name);
        if (p == null) return null;
        StringBuilder b = new StringBuilder();
        JSONArray paragraphs = p.optJSONArray("paragraphs");
        for (int i = 0; paragraphs != null && i < paragraphs.length(); i++) b.append("<p>").append(escape(paragraphs.optString(i))).append("</p>");
        return page(p.optString("title", name), b.toString());
    }

    /** The shop's page on a social network ("social" of the seed: facebook, twitter...), or null. */
    String socialPage(String network) {
        JSONObject social = data.config.optJSONObject("social");
        JSONObject n = social == null ? null : social.optJSONObject(network);
        if (n == null) return null;
        String body = "<p>" + escape(n.optString("handle")) + "</p><p>" + escape(n.optString("text")) + "</p>";
        return page(data.app("shop_name", "Sellqwik") + " on " + n.optString("title", network), body);
    }

    /** The last location each field staff member sent (LOCATION_URL), or only the one asked for. */
    String trackerMap(String loginId) {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject l : data.list("location")) {
            String who = l.optString("loginid", l.optString("name"));
            if (loginId == null || loginId.equals(who)) last.put(who, l);
        }
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>Name</th><th>Location</th><th>Cell</th><th>Time</th></tr>");
        for (JSONObject l : last.values()) {
            JSONObject c = data.customer(l.optString("loginid"));
            String name = c != null ? ShopData.fullName(c) : l.optString("name");
            String at = l.optString("lat") + "," + l.optString("lng");
            b.append("<tr><td>").append(escape(name)).append("</td><td><a href=\"geo:").append(escape(at)).append("?q=").append(escape(at))
                    .append("\">").append(escape(at)).append("</a></td><td>").append(escape(l.optString("mcc") + "/" + l.optString("mnc") + "/"
                    + l.optString("lac") + "/" + l.optString("cid"))).append("</td><td>").append(escape(l.optString("time"))).append("</td></tr>");
        }
        b.append("</table>");
        if (last.isEmpty()) b.append("<p>No locations received yet.</p>");
        return page("Field staff locations", b.toString());
    }

    /** The shop's address with its position, for the navigation link. */
    String navigation() {
        JSONObject c = data.config.optJSONObject("contact");
        if (c == null) c = new JSONObject();
        String at = c.optString("lat") + "," + c.optString("lng");
        String body = "<p>" + escape(c.optString("name")) + "</p><p>" + escape(c.optString("address")) + "</p><p>"
                + escape(c.optString("telephone")) + " &middot; " + escape(c.optString("email")) + "</p>"
                + "<p><a href=\"geo:" + escape(at) + "?q=" + escape(at) + "\">Navigate to " + escape(at) + "</a></p>";
        return page("How to reach us", body);
    }

    /** The page CCAvenue returns to after a payment (status Success) or a cancelled one (Aborted). */
    String ccavenueReturn(ShopRequest r, boolean cancelled) {
        Map<String, String> values = new LinkedHashMap<>(r.params);
        // The status here follows only from which return page was called and no payment is
        // checked; the tracking_id shown is the id of the stored record, not one issued by
        // CCAvenue.
        values.put("order_status", cancelled ? "Aborted" : "Success");
        JSONObject saved = data.add("ccavenue", values);
        String body = "<p>order_id=" + escape(r.get("order_id", "")) + "</p><p>amount=" + escape(r.get("amount", "")) + "</p>"
                + "<p>tracking_id=" + escape(saved.optString("id")) + "</p><p>order_status=" + (cancelled ? "Aborted" : "Success") + "</p>";
        return page(cancelled ? "Transaction Cancelled" : "Transaction Successful", body);
    }

    /** The RSA public key (base64, X.509) the CCAvenue screen encrypts with; one per server run. */
    synchronized String rsaKey() {
        // Unlike CCAvenue, which keeps the private half of the key it hands out so it can read
        // what is encrypted with it, this stub makes one 1024-bit key per run for every order and
        // keeps only the public half, so nothing the app encrypts with it can be read back here.
        if (publicKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                publicKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return publicKey;
    }

    /** True when the picture is one the notifications of the seed name. */
    boolean knownPicture(String name) {
        JSONArray a = data.config.optJSONArray("notifications");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject n = a.optJSONObject(i);
            if (n != null && name.equals(n.optString("image"))) return true;
        }
        return false;
    }

    /** A PNG picture whose colours follow from the name: a band of one colour over another. */
    static byte[] picture(String name, int width, int height) {
        int h = name.hashCode();
        int[] top = {(h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff};
        int[] bottom = {255 - top[0], 255 - top[1], 255 - top[2]};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            int[] c = y < height * 2 / 3 ? top : bottom;
            for (int x = 0; x < width; x++) {
                raw.write(c[0]);
                raw.write(c[1]);
                raw.write(c[2]);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(content.length);
        d.write(t);
        d.write(content);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        d.writeInt((int) crc.getValue());
    }
}
