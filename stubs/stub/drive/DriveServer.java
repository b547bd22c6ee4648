/*
 * Stand-in for the hosts the app talks to, which cannot be reached here: the cloud drive (pan and
 * pcs base URLs of NetworkModule, the absolute pan URLs of LoginActivity and PublicSharePresenter),
 * the key store (api.bmob.cn, BmobKeyService) and a plain stand-in of the sign-in page. One
 * NanoHTTPD server on 127.0.0.1 serves every host and routes by path; tests point every request's
 * host at it. Each user (the BDUSS cookie value) gets an in-memory drive seeded from a folder;
 * changes, shares, offline tasks, groups and messages are kept in memory while it runs.
 *
 * Start: new DriveServer(port, seedDir).start(); getPort(); stop().
 * Or:    java stub.drive.DriveServer <port> [seed folder]
 */
package stub.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DriveServer extends NanoHTTPD {
    static final String JSON = "application/json; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";

    private final File seedDir;
    private final AtomicLong requestIds = new AtomicLong(1000);

    // all state, guarded by this server's lock
    final Map<String, Account> accounts = new HashMap<>();
    final Map<Long, Account> accountsByUk = new HashMap<>();
    /** BDUSS values the sign-in page handed out, with the name typed there. */
    final Map<String, String> signedIn = new HashMap<>();

    final DiskApi disk = new DiskApi(this);
    final TaskApi tasks = new TaskApi(this);
    final MboxApi mbox = new MboxApi(this);
    final KeyStore keyStore = new KeyStore();

    public DriveServer(int port, File seedDir) {
        super("127.0.0.1", port);
        this.seedDir = seedDir;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File seed = args.length > 1 ? new File(args[1]) : null;
        DriveServer server = new DriveServer(port, seed);
        server.start();
        System.out.println("drive stand-in on http://127.0.0.1:" + server.getPort()
                + (seed != null ? " seeded from " + seed.getAbsolutePath() : " (empty drives)"));
        Thread.currentThread().join();
    }

    /**
     * Makes the users, friends, groups, messages and public shares that the seed folder's mbox.json
     * names, then listens.
     */
    @Override
    public void start() throws IOException {
        File mboxSeed = seedDir == null ? null : new File(seedDir, "mbox.json");
        if (mboxSeed != null && mboxSeed.isFile()) {
            synchronized (this) {
                JsonObject spec = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(mboxSeed.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                mbox.seed(spec);
                disk.seed(MboxApi.arr(spec, "shares"));
            }
        }
        // idle keep-alive connections stay open a minute, so pooled client connections stay usable
        start(60000, true);
    }

    /** Plain bodies: a gzipped body would also go out after a HEAD answer and spoil the connection. */
    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        return false;
    }

    public int getPort() {
        return getListeningPort();
    }

    // --- requests --------------------------------------------------------------------------------

    /** One request: query and form fields together in params, the raw body, cookies, the user. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers;
        byte[] body = new byte[0];
        final Map<String, String> cookies = new LinkedHashMap<>();
        String host;
        Account account;

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        Req r = new Req();
        try {
            r.method = session.getMethod().name();
            r.path = Drive.norm(session.getUri());
            r.headers = session.getHeaders();
            r.host = r.headers.getOrDefault("host", "127.0.0.1:" + getPort());
            parseForm(session.getQueryParameterString(), r.params);
            String len = r.headers.get("content-length");
            if (len != null) {
                r.body = readFully(session.getInputStream(), Long.parseLong(len.trim()));
            }
            String type = r.headers.getOrDefault("content-type", "");
            if (!type.startsWith("multipart/") && r.body.length > 0) {
                // the body's fields join the query's: a JSON object, or a form (whatever its type says)
                String text = r.bodyText().trim();
                if (type.contains("json") || text.startsWith("{")) {
                    mergeJson(text, r.params);
                } else if (text.contains("=") && !text.contains("\n")) {
                    parseForm(text, r.params);
                }
            }
            parseCookies(r.headers.get("cookie"), r.cookies);
            Response resp;
            if (r.path.startsWith("/file/")) {
                resp = download(r); // outside the lock: it only reads bytes handed out earlier
            } else {
                synchronized (this) {
                    r.account = accountOf(r.cookies.get("BDUSS"));
                    resp = route(r);
                }
            }
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, JSON,
                    o("errno", 2, "error_msg", String.valueOf(e)).toString());
        }
    }

    private Response route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/1/classes/")) {
            return keyStore.serve(r);
        }
        switch (p) {
            case "/":
                return homePage(r);
            case "/passport":
                return passport(r);
            case "/disk/home":
                return needLogin(r) != null ? needLogin(r) : diskHome(r);
            case "/pcloud/home":
                return needLogin(r) != null ? needLogin(r) : pcloudHome(r);
            case "/pcloud/feed/getsharelist":
                return disk.feedShareList(r);
            default:
                break;
        }
        if (p.startsWith("/s/") || p.startsWith("/share/") || p.equals("/api/sharedownload")) {
            return disk.serveShare(r);
        }
        if (p.equals("/rest/2.0/services/cloud_dl")) {
            return tasks.serve(r);
        }
        if (p.startsWith("/mbox/")) {
            return mbox.serve(r);
        }
        if (p.startsWith("/api/") || p.equals("/rest/2.0/pcs/file")) {
            return disk.serve(r);
        }
        return text(Response.Status.NOT_FOUND, "no such page: " + p);
    }

    // --- users ---------------------------------------------------------------------------------

    /** The user of a BDUSS value; made (with a drive seeded from the seed folder) on first use. */
    Account accountOf(String bduss) throws IOException {
        if (bduss == null || bduss.isEmpty()) {
            return null;
        }
        Account a = accounts.get(bduss);
        // Any non-empty BDUSS value becomes a user here, with a freshly seeded drive, whereas the
        // real hosts refuse a value they never issued.
        if (a == null) {
            String name = signedIn.getOrDefault(bduss, bduss);
            long uk = (bduss.hashCode() & 0x7fffffffL) + 1000000000L;
            while (accountsByUk.containsKey(uk)) {
                uk++;
            }
            Drive drive = new Drive(Drive.now());
            // the seed folder's drive/ folder, or the seed folder itself when it has none
            File driveSeed = seedDir == null || !new File(seedDir, "drive").isDirectory() ? seedDir : new File(seedDir, "drive");
            drive.seedFrom(driveSeed);
            a = new Account(bduss, name, uk, drive);
            accounts.put(bduss, a);
            accountsByUk.put(uk, a);
        }
        return a;
    }

    /** The user with that uk, or null. */
    Account byUk(String uk) {
        try {
            return accountsByUk.get(Long.parseLong(uk == null ? "" : uk.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** errno -6 (not logged in) when the request has no BDUSS cookie, else null. */
    Response needLogin(Req r) {
        if (r.account != null) {
            return null;
        }
        return json(o("errno", -6, "error_msg", "not logged in", "request_id", requestId()));
    }

    // --- pages ---------------------------------------------------------------------------------

    private Response homePage(Req r) {
        Response resp = html("<html><body><h1>drive stand-in</h1><a href=\"/passport\">sign in</a></body></html>");
        if (!r.cookies.containsKey("BAIDUID")) {
            resp.addHeader("Set-Cookie", "BAIDUID=" + Long.toHexString(requestId() * 0x5DEECE66DL) + "; path=/");
        }
        return resp;
    }

    /**
     * The sign-in stand-in: a form asking for an account name; sending it sets the two cookies the
     * login screen waits for, BDUSS (which names the user here) and STOKEN.
     */
    private Response passport(Req r) {
        String account = r.p("account");
        // The form asks only for a name, and any name signs in; the real sign-in page checks a
        // password.
        if ("POST".equals(r.method) && account != null && !account.trim().isEmpty()) {
            String bduss = URLEncoder.encode(account.trim(), StandardCharsets.UTF_8).replace("%", "_").replace("+", "-");
            signedIn.put(bduss, account.trim());
            Response resp = html("<html><body><p>signed in as " + escape(account.trim()) + "</p></body></html>");
            // reached under a drive host name (a device whose names point here): cookies for all of them
            String hostName = r.host.replaceAll(":\\d+$", "");
            String domain = hostName.endsWith(".baidu.com") ? "; domain=.baidu.com" : "";
            // NanoHTTPD keeps one value per header name, so the second cookie rides on its own line
            resp.addHeader("Set-Cookie", "BDUSS=" + bduss + "; path=/" + domain + "\r\nSet-Cookie: STOKEN="
                    + Long.toHexString(bduss.hashCode() & 0xffffffffL) + "s" + requestId() + "; path=/" + domain);
            return resp;
        }
        return html("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>sign in (stand-in)</h3>"
                + "<form method=\"post\" action=\"/passport\">"
                + "<input name=\"account\" placeholder=\"account\">"
                + "<button type=\"submit\">sign in</button></form></body></html>");
    }

    /** The drive's home page; the write calls take the bdstoken found in it. */
    private Response diskHome(Req r) {
        Account a = r.account;
        return html("<html><head><script>\n"
                + "var locals = {\"bdstoken\":\"" + a.bdstoken + "\",\"uk\":" + a.uk + ",\"username\":\""
                + escape(a.name) + "\"};\n"
                + "yunData.MYBDSTOKEN = \"" + a.bdstoken + "\";\n"
                + "</script></head><body>" + escape(a.name) + "</body></html>");
    }

    /** The user's profile page; LoginActivity reads uk and username out of it. */
    private Response pcloudHome(Req r) {
        Account a = r.account;
        return html("<html><head><script>\n"
                + "disk.feedUtil.uk=\"" + a.uk + "\";\n"
                + "disk.feedUtil.username=\"" + escape(a.name) + "\";\n"
                + "</script></head><body></body></html>");
    }

    // --- file bytes ----------------------------------------------------------------------------

    /**
     * GET /file/{uk}/{fs_id}?sign=..: the file's bytes (what a dlink points at). Honours Range,
     * and start/end query fields (the segments of a streaming playlist).
     */
    private Response download(Req r) {
        String[] parts = r.path.split("/");
        Drive.Node n = null;
        synchronized (this) {
            if (parts.length >= 4) {
                try {
                    Account owner = byUk(parts[2]);
                    if (owner != null && owner.secret.equals(r.p("sign"))) {
                        n = owner.drive.findById(Long.parseLong(parts[3]));
                    }
                } catch (NumberFormatException ignored) {
                    // not found below
                }
            }
        }
        if (n == null || n.dir) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, JSON,
                    o("error_code", 31066, "error_msg", "file does not exist").toString());
        }
        long size = n.size;
        long start = 0;
        long end = size - 1;
        boolean partial = false;
        if (r.p("start") != null) {
            start = Long.parseLong(r.p("start"));
            end = Math.min(end, Long.parseLong(r.p("end", "" + end)));
        }
        String range = r.header("range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            long rs = se[0].isEmpty() ? size - Long.parseLong(se[1]) : Long.parseLong(se[0]);
            long re = se.length > 1 && !se[1].isEmpty() && !se[0].isEmpty() ? Long.parseLong(se[1]) : end;
            if (rs > end || rs < 0) {
                Response resp = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                resp.addHeader("Content-Range", "bytes */" + size);
                return resp;
            }
            start = Math.max(start, rs);
            end = Math.min(end, re);
            partial = true;
        }
        long len = Math.max(0, end - start + 1);
        Response resp = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                "application/octet-stream", n.open(start, len), len);
        resp.addHeader("Accept-Ranges", "bytes");
        resp.addHeader("Content-Disposition", "attachment;filename=\"" + URLEncoder.encode(n.name, StandardCharsets.UTF_8) + "\"");
        resp.addHeader("Content-MD5", n.md5);
        if (partial) {
            resp.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        return resp;
    }

    /**
     * An M3U8 playlist of a video or audio file of owner's drive: at most about 100 segments of
     * 64 KB or more, each a byte range of the file's download address. Null when it cannot play.
     */
    static String playlist(Account owner, Drive.Node n, String host) {
        if (n == null || n.dir || (Drive.category(n) != Drive.VIDEO && Drive.category(n) != Drive.AUDIO)) {
            return null;
        }
        // Each segment is a byte range of the raw file with a fixed 10-second length, not a
        // transcoded piece with its true duration as the real streaming call gives.
        long seg = Math.max(64 << 10, (n.size + 99) / 100);
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (long s = 0; s < Math.max(n.size, 1); s += seg) {
            long e = Math.min(n.size, s + seg) - 1;
            sb.append("#EXTINF:10,\n").append(owner.fileUrl(host, n)).append("&start=").append(s).append("&end=").append(e).append('\n');
        }
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    Response playlistResponse(String m3u8) {
        if (m3u8 == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, JSON,
                    o("error_code", 31304, "error_msg", "file type is not supported", "request_id", requestId()).toString());
        }
        return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", m3u8);
    }

    // --- helpers -------------------------------------------------------------------------------

    long requestId() {
        return requestIds.incrementAndGet();
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) {
                o.add(k, com.google.gson.JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static Response json(JsonElement body) {
        return newFixedLengthResponse(Response.Status.OK, JSON, body.toString());
    }

    static Response json(Response.Status status, JsonElement body) {
        return newFixedLengthResponse(status, JSON, body.toString());
    }

    static Response html(String body) {
        return newFixedLengthResponse(Response.Status.OK, HTML, body);
    }

    static Response text(Response.Status status, String body) {
        return newFixedLengthResponse(status, "text/plain; charset=utf-8", body);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * A list value as the clients send it: a JSON array (["/a","/b"], [1,2], [{"path":..}]), or
     * else comma separated. Null or empty gives an empty list.
     */
    static List<JsonElement> listParam(String value) {
        List<JsonElement> out = new ArrayList<>();
        if (value == null || value.trim().isEmpty()) {
            return out;
        }
        String v = value.trim();
        if (v.startsWith("[")) {
            try {
                JsonArray a = JsonParser.parseString(v).getAsJsonArray();
                a.forEach(out::add);
                return out;
            } catch (Exception e) {
                // not JSON: fall back to commas
                v = v.substring(1, v.endsWith("]") ? v.length() - 1 : v.length());
            }
        }
        for (String s : v.split(",")) {
            s = s.trim();
            if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1) {
                s = s.substring(1, s.length() - 1);
            }
            if (!s.isEmpty()) {
                out.add(new com.google.gson.JsonPrimitive(s));
            }
        }
        return out;
    }

    static List<Long> idsParam(String value) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : listParam(value)) {
            try {
                out.add(e.isJsonObject() ? e.getAsJsonObject().get("fs_id").getAsLong() : Long.parseLong(e.getAsString().trim()));
            } catch (Exception ignored) {
                // skip what is no id
            }
        }
        return out;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** The fields of a JSON object body, as form fields: strings as they are, the rest as JSON. */
    static void mergeJson(String text, Map<String, String> into) {
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // not a JSON object: left to the endpoint (the key store reads the body itself)
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void parseCookies(String header, Map<String, String> into) {
        if (header == null) {
            return;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                into.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
    }

    static byte[] readFully(InputStream in, long len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(len, 1 << 20));
        byte[] buf = new byte[8192];
        long left = len;
        while (left > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (r < 0) {
                break;
            }
            out.write(buf, 0, r);
            left -= r;
        }
        return out.toByteArray();
    }
}
