// One request to the shop's own endpoints, as the app sends them: parameters in the query string
// and again in a form body (often not URL-encoded, sometimes with bare '%' for spaces), or a
// multipart body with an "uploadedfile" part.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

final class ShopRequest {
    /** The path below the mount point, e.g. "login.php", "forms/formconfig.php", "gcm/register". */
    final String path;
    final String method;
    /** The mount point's own URL, e.g. "http://127.0.0.1:8765/app/". */
    final String base;
    final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files by part name (the app names its file part "uploadedfile"). */
    final Map<String, Upload> files = new LinkedHashMap<>();

    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    ShopRequest(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String mount = ex.getHttpContext().getPath();
        String raw = ex.getRequestURI().getRawPath();
        String rel = raw.startsWith(mount) ? raw.substring(mount.length()) : raw;
        while (rel.startsWith("/")) rel = rel.substring(1);
        // "report.php&loginid=1": parameters appended to a path that had no query string
        Map<String, Decoded> inPath = new LinkedHashMap<>();
        if (rel.indexOf('&') > 0) {
            inPath = parseForm(rel.substring(rel.indexOf('&') + 1));
            rel = rel.substring(0, rel.indexOf('&'));
        }
        path = decode(rel, false).value;
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + (mount.endsWith("/") ? mount : mount + "/");

        Map<String, Decoded> query = parseForm(ex.getRequestURI().getRawQuery());
        for (Map.Entry<String, Decoded> e : inPath.entrySet()) query.putIfAbsent(e.getKey(), e.getValue());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Decoded> form = new LinkedHashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(type, body, form);
        } else if (body.length > 0) {
            form = parseForm(new String(body, StandardCharsets.UTF_8));
        }
        // The body wins where it decodes cleanly; the query fills in the rest (and wins where the
        // body's value was mangled, e.g. a summary whose spaces were sent as bare '%').
        for (Map.Entry<String, Decoded> e : query.entrySet()) params.put(e.getKey(), e.getValue().value);
        for (Map.Entry<String, Decoded> e : form.entrySet()) {
            if (e.getValue().clean || !query.containsKey(e.getKey())) params.put(e.getKey(), e.getValue().value);
        }
    }

    /** The parameter, or null when it is absent, empty or the text "null" (how the app sends a missing value). */
    String get(String name) {
        String v = params.get(name);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() || v.equalsIgnoreCase("null") ? null : v;
    }

    /** The first of the names that is present. */
    String first(String... names) {
        for (String n : names) {
            String v = get(n);
            if (v != null) return v;
        }
        return null;
    }

    String get(String name, String fallback) {
        String v = get(name);
        return v == null ? fallback : v;
    }

    private static final class Decoded {
        final String value;
        final boolean clean;

        Decoded(String value, boolean clean) {
            this.value = value;
            this.clean = clean;
        }
    }

    private static Map<String, Decoded> parseForm(String text) {
        Map<String, Decoded> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            Decoded k = decode(key, true);
            if (k.value.isEmpty()) continue;
            Decoded v = decode(value, true);
            if (!out.containsKey(k.value)) out.put(k.value, v);
        }
        return out;
    }

    /** URL-decodes; text that is not valid escaping is kept as sent, with a bare '%' read as a space. */
    private static Decoded decode(String s, boolean plusIsSpace) {
        try {
            String in = plusIsSpace ? s : s.replace("+", "%2B");
            return new Decoded(URLDecoder.decode(in, "UTF-8"), true);
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            StringBuilder b = new StringBuilder();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
                    bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                }
                flush(bytes, b);
                b.append(c == '%' || (c == '+' && plusIsSpace) ? ' ' : c);
            }
            flush(bytes, b);
            return new Decoded(b.toString(), false);
        }
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }

    private static void flush(ByteArrayOutputStream bytes, StringBuilder b) {
        if (bytes.size() > 0) {
            b.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            bytes.reset();
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private void parseMultipart(String type, byte[] body, Map<String, Decoded> form) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delimiter, start);
            int end = next < 0 ? body.length : next;
            // a part: CRLF, headers, CRLF CRLF, content, CRLF
            if (start + 1 < end && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > end) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = end;
            if (contentEnd - 2 >= contentStart && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') contentEnd -= 2;
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            Matcher n = DISPOSITION_NAME.matcher(headers);
            Matcher f = DISPOSITION_FILE.matcher(headers);
            String name = n.find() ? n.group(1) : "file";
            if (f.find()) {
                files.put(name, new Upload(f.group(1), content));
            } else {
                form.put(name, new Decoded(new String(content, StandardCharsets.UTF_8), true));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
