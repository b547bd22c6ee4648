/*
 * Stand-in for the cloud drive hosts (see DriveServer): the file endpoints of the pan host (list,
 * categorylist, search, filemetas, download, create, filemanager, garbage scan,
 * streaming), the pcs file endpoint (upload, unzip list, unzip copy) and public shares (set,
 * record, cancel, the share page, share list, transfer, sharedownload, share streaming, a user's
 * public share feed), each working on the signed-in user's in-memory drive.
 */
package stub.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static stub.drive.DriveServer.json;
import static stub.drive.DriveServer.o;

/**
 * Answers the drive and share requests that DriveServer hands over by reading and changing the
 * Account the request was matched to. All state lives on that Account: its Drive, shares and
 * garbage scans. The one exception is the counter for new share ids, which is kept on this
 * instance. serve turns away a request without an account, then dispatches on the path, or on the
 * method parameter for the pcs path. Errors on the pcs path come from pcsError with an HTTP status
 * and error_code, while the other endpoints reply with an errno field. serveShare lets the share
 * page, verify, list and streaming through without an account and asks for a login only for the
 * rest. Calls that make or change things, such as create, share set and transfer, first compare
 * the query's bdstoken with the user's through checkToken.
 */
final class DiskApi {
    private static final int PAGE = 100;
    private static final long BIG_FILE = 100L << 20;
    /** How long a garbage scan runs; task queries before then report its progress below 100. */
    static final long SCAN_MILLIS = 3000;

    private final DriveServer server;
    private final SecureRandom random = new SecureRandom();
    private long nextShareId = 3000000001L;

    DiskApi(DriveServer server) {
        this.server = server;
    }

    /** A garbage scan: the files it found, ready once the scan is made. */
    static final class GarbageScan {
        final String taskId;
        final String type;
        /** When the scan began, in milliseconds; startTime is the same instant in seconds. */
        final long started = System.currentTimeMillis();
        final long startTime = started / 1000;
        final List<Drive.Node> found;
        final long totalFiles;
        final long totalSize;

        GarbageScan(String taskId, String type, List<Drive.Node> found, long totalFiles, long totalSize) {
            this.taskId = taskId;
            this.type = type;
            this.found = found;
            this.totalFiles = totalFiles;
            this.totalSize = totalSize;
        }
    }

    Response serve(DriveServer.Req r) throws IOException {
        boolean pcs = r.path.equals("/rest/2.0/pcs/file");
        if (r.account == null) {
            return pcs ? pcsError(Response.Status.FORBIDDEN, -6, "not logged in") : server.needLogin(r);
        }
        if (pcs) {
            switch (r.p("method", "")) {
                case "upload":
                    return upload(r);
                case "unzip":
                    return zipList(r);
                case "unzipcopy":
                    return unzipCopy(r);
                default:
                    return pcsError(Response.Status.BAD_REQUEST, 31023, "unknown method");
            }
        }
        switch (r.path) {
            case "/api/list":
                return list(r);
            case "/api/categorylist":
                return categoryList(r);
            case "/api/search":
                return search(r);
            case "/api/filemetas":
                return fileMetas(r);
            case "/api/download":
                return dlinks(r);
            case "/api/create":
                return create(r);
            case "/api/filemanager":
                return fileManager(r);
            case "/api/garbagescan":
                return garbageScan(r);
            case "/api/garbagetaskquery":
                return garbageTaskQuery(r);
            case "/api/garbagelist":
                return garbageList(r);
            case "/api/streaming":
                return server.playlistResponse(DriveServer.playlist(r.account, r.account.drive.find(r.p("path", "")), r.host));
            default:
                return errno(r, 2, "unknown api");
        }
    }

    // --- listing -------------------------------------------------------------------------------

    private Response list(DriveServer.Req r) {
        Drive.Node dir = r.account.drive.find(r.p("dir", "/"));
        if (dir == null || !dir.dir) {
            return errno(r, Drive.NOT_FOUND, "no such folder");
        }
        List<Drive.Node> items = new ArrayList<>(dir.children.values());
        sort(items, r.p("order", "name"), "1".equals(r.p("desc")), true);
        return json(o("errno", 0, "guid_info", "", "list", page(items, r, r.account), "request_id", server.requestId()));
    }

    private Response categoryList(DriveServer.Req r) {
        int category = r.i("category", 0);
        List<Drive.Node> items = new ArrayList<>();
        for (Drive.Node n : Drive.walk(r.account.drive.root)) {
            if (!n.dir && Drive.category(n) == category) {
                items.add(n);
            }
        }
        sort(items, r.p("order", "time"), !"0".equals(r.p("desc")), false);
        return json(o("errno", 0, "total", items.size(), "info", page(items, r, r.account), "request_id", server.requestId()));
    }

    private Response search(DriveServer.Req r) {
        Drive.Node dir = r.account.drive.find(r.p("dir", "/"));
        String key = r.p("key", "").toLowerCase(Locale.ROOT);
        if (dir == null || !dir.dir) {
            return errno(r, Drive.NOT_FOUND, "no such folder");
        }
        if (key.isEmpty()) {
            return errno(r, Drive.BAD_ARG, "key is empty");
        }
        List<Drive.Node> items = new ArrayList<>();
        List<Drive.Node> scope = "0".equals(r.p("recursion")) ? new ArrayList<>(dir.children.values()) : Drive.walk(dir);
        for (Drive.Node n : scope) {
            if (n.name.toLowerCase(Locale.ROOT).contains(key)) {
                items.add(n);
            }
        }
        sort(items, r.p("order", "time"), !"0".equals(r.p("desc")), false);
        int pageNo = Math.max(1, r.i("page", 1));
        int num = r.i("num", PAGE);
        return json(o("errno", 0, "list", page(items, r, r.account), "has_more", items.size() > pageNo * num ? 1 : 0,
                "request_id", server.requestId()));
    }

    private static void sort(List<Drive.Node> items, String order, boolean desc, boolean dirsFirst) {
        Comparator<Drive.Node> c;
        switch (order) {
            case "time":
                c = Comparator.comparingLong(n -> n.mtime);
                break;
            case "size":
                c = Comparator.comparingLong(n -> n.size);
                break;
            default:
                c = Comparator.comparing(n -> n.name.toLowerCase(Locale.ROOT));
                break;
        }
        c = c.thenComparing(n -> n.name).thenComparingLong(n -> n.fsId);
        if (desc) {
            c = c.reversed();
        }
        if (dirsFirst) {
            c = Comparator.<Drive.Node, Integer>comparing(n -> n.dir ? 0 : 1).thenComparing(c);
        }
        items.sort(c);
    }

    private JsonArray page(List<Drive.Node> items, DriveServer.Req r, Account owner) {
        int pageNo = Math.max(1, r.i("page", 1));
        int num = Math.max(1, r.i("num", PAGE));
        int from = Math.min(items.size(), (pageNo - 1) * num);
        return Drive.jsonList(items.subList(from, Math.min(items.size(), from + num)), r.host, owner);
    }

    private Response fileMetas(DriveServer.Req r) {
        List<JsonElement> targets = DriveServer.listParam(r.p("target"));
        if (targets.isEmpty()) {
            return errno(r, Drive.BAD_ARG, "target is empty");
        }
        JsonArray info = new JsonArray();
        int errno = 0;
        for (JsonElement t : targets) {
            String path = t.getAsString();
            Drive.Node n = r.account.drive.find(path);
            if (n == null) {
                info.add(o("errno", Drive.NOT_FOUND, "path", Drive.norm(path)));
                errno = 12;
                continue;
            }
            JsonObject item = Drive.json(n, r.host, r.account, r.account.isShared(n));
            item.addProperty("errno", 0);
            item.addProperty("path_md5", Drive.md5(n.path().getBytes(StandardCharsets.UTF_8)));
            if (!n.dir) {
                item.addProperty("dlink", r.account.fileUrl(r.host, n));
                JsonArray blocks = new JsonArray();
                blocks.add(n.md5);
                item.add("block_list", blocks);
            }
            info.add(item);
        }
        return json(o("errno", errno, "info", info, "request_id", server.requestId()));
    }

    private Response dlinks(DriveServer.Req r) {
        List<Long> ids = DriveServer.idsParam(r.p("fidlist"));
        if (ids.isEmpty()) {
            return errno(r, Drive.BAD_ARG, "fidlist is empty");
        }
        JsonArray list = new JsonArray();
        int errno = 0;
        for (long id : ids) {
            Drive.Node n = r.account.drive.findById(id);
            if (n == null || n.dir) {
                errno = Drive.NOT_FOUND;
                continue;
            }
            JsonObject item = Drive.json(n, r.host, r.account, false);
            item.addProperty("dlink", r.account.fileUrl(r.host, n));
            list.add(item);
        }
        return json(o("errno", errno, "dlink", list, "server_time", Drive.now(), "request_id", server.requestId()));
    }

    // --- changes -------------------------------------------------------------------------------

    private Response create(DriveServer.Req r) {
        Response bad = checkToken(r);
        if (bad != null) {
            return bad;
        }
        String path = r.p("path");
        if (path == null || path.trim().isEmpty()) {
            return errno(r, Drive.BAD_ARG, "path is empty");
        }
        Drive.Node[] out = new Drive.Node[1];
        int errno = r.account.drive.mkdir(path, false, out);
        if (errno != 0) {
            return errno(r, errno, errno == Drive.EXISTS ? "file already exists" : "cannot create");
        }
        Drive.Node made = out[0];
        JsonObject o = Drive.json(made, r.host, r.account, false);
        o.addProperty("errno", 0);
        o.addProperty("status", 0);
        o.addProperty("ctime", made.ctime);
        o.addProperty("mtime", made.mtime);
        o.addProperty("name", made.path());
        o.addProperty("request_id", server.requestId());
        return json(o);
    }

    /**
     * opera=rename: filelist [{"path","newname"}]; move and copy: [{"path","dest","newname"}]
     * (newname may be left out); delete: ["/path", ...]. Each entry gets its own errno in info;
     * the reply's errno is 0 when all went well, else 12 (or the one entry's errno when alone).
     */
    private Response fileManager(DriveServer.Req r) {
        String opera = r.p("opera", "");
        if (!"delete".equals(opera)) {
            Response bad = checkToken(r);
            if (bad != null) {
                return bad;
            }
        }
        List<JsonElement> list = DriveServer.listParam(r.p("filelist"));
        if (list.isEmpty()) {
            return errno(r, Drive.BAD_ARG, "filelist is empty");
        }
        String ondup = r.p("ondup", "fail");
        JsonArray info = new JsonArray();
        int failed = 0;
        int last = 0;
        for (JsonElement e : list) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : o("path", e.getAsString());
            String path = str(item, "path");
            int errno;
            switch (opera) {
                case "rename":
                    errno = r.account.drive.rename(path, str(item, "newname"));
                    break;
                case "move":
                case "copy":
                    errno = r.account.drive.moveOrCopy(path, str(item, "dest"), str(item, "newname"), "copy".equals(opera), ondup);
                    break;
                case "delete":
                    errno = r.account.drive.delete(path);
                    break;
                default:
                    errno = Drive.BAD_ARG;
                    break;
            }
            info.add(o("errno", errno, "path", path));
            if (errno != 0) {
                failed++;
                last = errno;
            }
        }
        int errno = failed == 0 ? 0 : (list.size() == 1 ? last : 12);
        return json(o("errno", errno, "info", info, "taskid", 0, "request_id", server.requestId()));
    }

    // --- garbage -------------------------------------------------------------------------------

    /**
     * type 0: copies of a file found earlier (same md5 and size); 1: empty folders and empty
     * files; 2: files of 100 MB and more. Other types: errno 7001.
     */
    private Response garbageScan(DriveServer.Req r) {
        String type = r.p("type", "0");
        Drive.Node dir = r.account.drive.find(r.p("dir", "/"));
        if (dir == null || !dir.dir) {
            return errno(r, Drive.NOT_FOUND, "no such folder");
        }
        List<Drive.Node> all = Drive.walk(dir);
        List<Drive.Node> found = new ArrayList<>();
        long files = 0;
        long size = 0;
        Set<String> seen = new LinkedHashSet<>();
        for (Drive.Node n : all) {
            if (!n.dir) {
                files++;
                size += n.size;
            }
            switch (type) {
                case "0":
                    if (!n.dir && n.size > 0 && !seen.add(n.md5 + ":" + n.size)) {
                        found.add(n);
                    }
                    break;
                case "1":
                    if (n.dir ? n.children.isEmpty() : n.size == 0) {
                        found.add(n);
                    }
                    break;
                case "2":
                    if (!n.dir && n.size >= BIG_FILE) {
                        found.add(n);
                    }
                    break;
                default:
                    return json(o("errno", 7001, "error_msg", "scan type not supported", "request_id", server.requestId()));
            }
        }
        GarbageScan scan = new GarbageScan(UUID.randomUUID().toString().replace("-", ""), type, found, files, size);
        r.account.scans.put(scan.taskId, scan);
        return json(o("errno", 0, "taskid", scan.taskId, "status", "running", "start_time", scan.startTime,
                "request_id", server.requestId()));
    }

    private Response garbageTaskQuery(DriveServer.Req r) {
        GarbageScan scan = r.account.scans.get(r.p("taskid", ""));
        if (scan == null) {
            return errno(r, Drive.NOT_FOUND, "no such scan");
        }
        long storedSize = 0;
        for (Drive.Node n : scan.found) {
            storedSize += n.size;
        }
        JsonObject info = o("storedFileNum", scan.found.size(), "storedSize", storedSize,
                "totalFileNum", scan.totalFiles, "totalSize", scan.totalSize);
        long progress = Math.min(100, (System.currentTimeMillis() - scan.started) * 100 / SCAN_MILLIS);
        return json(o("errno", 0, "taskid", scan.taskId, "progress", progress, "status", progress < 100 ? "running" : "finished",
                "start_time", "" + scan.startTime, "info", info, "request_id", server.requestId()));
    }

    /** Pages of the scan's findings still in the drive; next_index is where the next page starts. */
    private Response garbageList(DriveServer.Req r) {
        GarbageScan scan = r.account.scans.get(r.p("taskid", ""));
        if (scan == null) {
            return errno(r, Drive.NOT_FOUND, "no such scan");
        }
        List<Drive.Node> left = new ArrayList<>();
        for (Drive.Node n : scan.found) {
            if (r.account.drive.findById(n.fsId) != null) {
                left.add(n);
            }
        }
        int start = Math.max(0, r.i("start", 0));
        int limit = Math.max(1, r.i("limit", 150));
        int from = Math.min(start, left.size());
        int to = Math.min(left.size(), from + limit);
        JsonObject info = o("count", left.size(), "has_more", to < left.size(), "next_index", to);
        return json(o("errno", 0, "info", info, "list", Drive.jsonList(left.subList(from, to), r.host, r.account),
                "request_id", server.requestId()));
    }

    // --- pcs -----------------------------------------------------------------------------------

    /** Multipart upload: the first part's bytes become dir/filename; ondup overwrite, newcopy or fail. */
    private Response upload(DriveServer.Req r) {
        String dir = r.p("dir");
        String name = r.p("filename");
        if (dir == null || name == null || name.isEmpty()) {
            return pcsError(Response.Status.BAD_REQUEST, 31023, "dir and filename are needed");
        }
        int[] err = new int[1];
        Drive.Node n = r.account.drive.addFile(dir, name, firstPart(r), r.p("ondup", "fail"), err);
        if (n == null) {
            return err[0] == Drive.EXISTS ? pcsError(Response.Status.BAD_REQUEST, 31061, "file already exists")
                    : pcsError(Response.Status.BAD_REQUEST, 31062, "file name is invalid");
        }
        return json(o("path", n.path(), "size", n.size, "ctime", n.ctime, "mtime", n.mtime, "md5", n.md5,
                "fs_id", n.fsId, "isdir", 0, "request_id", server.requestId()));
    }

    private static byte[] firstPart(DriveServer.Req r) {
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return r.body;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delim, 0);
        if (start < 0) {
            return body;
        }
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headersEnd < 0) {
            return new byte[0];
        }
        int dataStart = headersEnd + 4;
        int dataEnd = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), dataStart);
        if (dataEnd < 0) {
            dataEnd = body.length;
        }
        byte[] out = new byte[dataEnd - dataStart];
        System.arraycopy(body, dataStart, out, 0, out.length);
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Entries of a zip file of the drive: path of the entry inside the archive, size, isdir. */
    private static final class ZipItem {
        final String path;
        final boolean dir;
        final byte[] data;

        ZipItem(String path, boolean dir, byte[] data) {
            this.path = path;
            this.dir = dir;
            this.data = data;
        }
    }

    /** Every entry of the archive, folders that only show in entry names included, keyed by path. */
    private static Map<String, ZipItem> readZip(Drive.Node archive) throws IOException {
        Map<String, ZipItem> items = new LinkedHashMap<>();
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(archive.bytes()), StandardCharsets.UTF_8)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String path = Drive.norm(e.getName());
                for (String parent = Drive.parentOf(path); !"/".equals(parent); parent = Drive.parentOf(parent)) {
                    items.putIfAbsent(parent, new ZipItem(parent, true, null));
                }
                items.put(path, e.isDirectory() ? new ZipItem(path, true, null) : new ZipItem(path, false, zin.readAllBytes()));
            }
        }
        return items;
    }

    private Drive.Node archiveOf(DriveServer.Req r, Response[] error) {
        Drive.Node n = r.account.drive.find(r.p("path", ""));
        if (n == null || n.dir) {
            error[0] = pcsError(Response.Status.NOT_FOUND, 31066, "file does not exist");
            return null;
        }
        if (!n.name.toLowerCase(Locale.ROOT).endsWith(".zip")) {
            error[0] = pcsError(Response.Status.BAD_REQUEST, 31299, "archive type is not supported");
            return null;
        }
        return n;
    }

    /** method=unzip: the entries right under subpath ("/" for the top), file_name their own name. */
    private Response zipList(DriveServer.Req r) throws IOException {
        Response[] error = new Response[1];
        Drive.Node archive = archiveOf(r, error);
        if (archive == null) {
            return error[0];
        }
        String sub = Drive.norm(r.p("subpath", "/"));
        Map<String, ZipItem> items;
        try {
            items = readZip(archive);
        } catch (IOException e) {
            return pcsError(Response.Status.BAD_REQUEST, 31298, "archive is damaged");
        }
        if (!"/".equals(sub) && (items.get(sub) == null || !items.get(sub).dir)) {
            return pcsError(Response.Status.NOT_FOUND, 31066, "no such folder in the archive");
        }
        JsonArray list = new JsonArray();
        for (ZipItem item : items.values()) {
            if (Drive.parentOf(item.path).equals(sub)) {
                list.add(o("file_name", Drive.nameOf(item.path), "size", item.dir ? 0 : item.data.length, "isdir", item.dir ? 1 : 0));
            }
        }
        return json(o("request_id", server.requestId(), "total", list.size(), "time", "" + Drive.now(), "list", list));
    }

    /** method=unzipcopy: the entry subpath (a file, or a folder with all under it) into topath. */
    private Response unzipCopy(DriveServer.Req r) throws IOException {
        Response[] error = new Response[1];
        Drive.Node archive = archiveOf(r, error);
        if (archive == null) {
            return error[0];
        }
        String sub = Drive.norm(r.p("subpath", "/"));
        String to = Drive.norm(r.p("topath", "/"));
        Map<String, ZipItem> items = readZip(archive);
        ZipItem top = items.get(sub);
        if (top == null) {
            return pcsError(Response.Status.NOT_FOUND, 31066, "no such entry in the archive");
        }
        Drive drive = r.account.drive;
        Drive.Node made;
        int[] err = new int[1];
        if (!top.dir) {
            made = drive.addFile(to, Drive.nameOf(sub), top.data, "newcopy", err);
        } else {
            Drive.Node into = drive.mkdirs(to);
            if (into == null) {
                return pcsError(Response.Status.BAD_REQUEST, 31062, "topath is a file");
            }
            Drive.Node[] out = new Drive.Node[1];
            err[0] = drive.mkdir(to + "/" + Drive.nameOf(sub), true, out);
            made = out[0];
            if (made != null) {
                String base = made.path();
                for (ZipItem item : items.values()) {
                    if (item.path.startsWith(sub + "/")) {
                        String rel = item.path.substring(sub.length());
                        if (item.dir) {
                            drive.mkdirs(base + rel);
                        } else {
                            drive.addFile(Drive.parentOf(base + rel), Drive.nameOf(rel), item.data, "overwrite", err);
                        }
                    }
                }
            }
        }
        if (made == null) {
            return pcsError(Response.Status.BAD_REQUEST, 31062, "cannot write to topath");
        }
        JsonObject file = o("size", made.size, "ctime", made.ctime, "isdir", made.dir ? 1 : 0, "path", made.path(),
                "fs_id", "" + made.fsId, "mtime", made.mtime, "md5", made.md5 == null ? "" : made.md5);
        return json(o("extra", o("list", file), "error_code", 0, "error_msg", "", "request_id", server.requestId()));
    }

    // --- shares --------------------------------------------------------------------------------

    Response serveShare(DriveServer.Req r) {
        String p = r.path;
        if (p.startsWith("/s/")) {
            return sharePage(r, shareBySurl(p.substring(3)));
        }
        switch (p) {
            case "/share/link":
                return sharePage(r, shareOf(r.p("uk"), r.p("shareid")));
            case "/share/init":
                return sharePage(r, shareBySurl("1" + r.p("surl", "")));
            case "/share/verify":
                return verify(r);
            case "/share/list":
                return shareList(r);
            case "/share/streaming":
                return shareStreaming(r);
            default:
                break;
        }
        if (r.account == null) {
            return server.needLogin(r);
        }
        switch (p) {
            case "/share/set":
                return shareSet(r);
            case "/share/record":
                return shareRecord(r);
            case "/share/cancel":
                return shareCancel(r);
            case "/share/transfer":
                return shareTransfer(r);
            case "/api/sharedownload":
                return shareDownload(r);
            default:
                return errno(r, 2, "unknown api");
        }
    }

    Account.Share shareOf(String uk, String shareId) {
        try {
            Account owner = server.byUk(uk);
            long id = Long.parseLong(shareId == null ? "" : shareId.trim());
            if (owner != null) {
                for (Account.Share s : owner.shares) {
                    if (s.shareId == id) {
                        return s;
                    }
                }
            }
        } catch (NumberFormatException ignored) {
            // no such share
        }
        return null;
    }

    /**
     * GET /pcloud/feed/getsharelist?query_uk&start&limit: that user's shares without a code whose
     * files are still there, newest first, feed_time in seconds; an unknown uk gives -9.
     */
    Response feedShareList(DriveServer.Req r) {
        Account owner = server.byUk(r.p("query_uk"));
        if (owner == null) {
            return errno(r, Drive.NOT_FOUND, "no such user");
        }
        List<Account.Share> shares = new ArrayList<>();
        for (Account.Share s : owner.shares) {
            if (s.pwd.isEmpty() && !shareItems(s).isEmpty()) {
                shares.add(s);
            }
        }
        shares.sort(Account.Share.NEWEST_FIRST);
        int from = Math.min(shares.size(), Math.max(0, r.i("start", 0)));
        int to = Math.min(shares.size(), from + Math.max(1, r.i("limit", PAGE)));
        JsonArray records = new JsonArray();
        for (Account.Share s : shares.subList(from, to)) {
            List<Drive.Node> items = shareItems(s);
            JsonArray files = new JsonArray();
            items.forEach(n -> files.add(Drive.json(n, r.host, owner, true)));
            records.add(o("title", items.get(0).name, "shareid", "" + s.shareId, "uk", owner.uk, "username", owner.name,
                    "shorturl", s.surl, "feed_time", s.ctime, "filecount", items.size(), "filelist", files,
                    "category", Drive.category(items.get(0)), "public", "1", "vCnt", s.views, "tCnt", s.saves, "dCnt", s.downloads));
        }
        return json(o("errno", 0, "request_id", server.requestId(), "total_count", shares.size(), "records", records));
    }

    /** fid_list [fs_id, ...], pwd (4 letters or digits, or empty for a share without code). */
    private Response shareSet(DriveServer.Req r) {
        Response bad = checkToken(r);
        if (bad != null) {
            return bad;
        }
        List<Long> ids = DriveServer.idsParam(r.p("fid_list"));
        String pwd = r.p("pwd", "");
        if (ids.isEmpty() || !pwd.matches("[A-Za-z0-9]{4}|")) {
            return errno(r, Drive.BAD_ARG, "fid_list or pwd is wrong");
        }
        Drive.Node first = null;
        for (long id : ids) {
            Drive.Node n = r.account.drive.findById(id);
            if (n == null) {
                return errno(r, Drive.NOT_FOUND, "no such file");
            }
            first = first == null ? n : first;
        }
        String surl = "1" + randomText(22);
        Account.Share share = new Account.Share(nextShareId++, surl, pwd, first.path(), r.account);
        share.fsIds.addAll(ids);
        r.account.shares.add(share);
        String link = "https://pan.baidu.com/s/" + surl;
        return json(o("errno", 0, "shareid", share.shareId, "link", link, "shorturl", link, "ctime", share.ctime,
                "premis", false, "request_id", server.requestId()));
    }

    /**
     * The seed's "shares" ({owner, path, surl, files, pwd}): the owner's folder path, with the named
     * empty files made in it, shared under the short url surl, with the code pwd or without one.
     */
    void seed(JsonArray shares) throws IOException {
        for (JsonElement e : shares) {
            JsonObject so = e.getAsJsonObject();
            Account owner = server.accountOf(so.get("owner").getAsString());
            Drive.Node dir = owner.drive.mkdirs(so.get("path").getAsString());
            for (JsonElement name : MboxApi.arr(so, "files")) {
                owner.drive.addFile(dir.path(), name.getAsString(), new byte[0], "overwrite", new int[1]);
            }
            Account.Share share = new Account.Share(nextShareId++, so.get("surl").getAsString(),
                    so.has("pwd") ? so.get("pwd").getAsString() : "", dir.path(), owner);
            share.fsIds.add(dir.fsId);
            owner.shares.add(share);
        }
    }

    private Response shareRecord(DriveServer.Req r) {
        List<Account.Share> shares = new ArrayList<>(r.account.shares);
        shares.sort(Account.Share.NEWEST_FIRST);
        int pageNo = Math.max(1, r.i("page", 1));
        int num = Math.max(1, r.i("num", PAGE));
        int from = Math.min(shares.size(), (pageNo - 1) * num);
        int to = Math.min(shares.size(), from + num);
        JsonArray list = new JsonArray();
        for (Account.Share s : shares.subList(from, to)) {
            JsonArray fsIds = new JsonArray();
            s.fsIds.forEach(id -> fsIds.add("" + id));
            Drive.Node first = s.fsIds.isEmpty() ? null : r.account.drive.findById(s.fsIds.get(0));
            String path = first != null ? first.path() : s.typicalPath;
            String link = "https://pan.baidu.com/s/" + s.surl;
            list.add(o("shareId", s.shareId, "fsIds", fsIds, "shorturl", s.surl.substring(1), "shortlink", link,
                    "passwd", s.pwd, "public", s.pwd.isEmpty() ? 1 : 0, "typicalPath", path,
                    "typicalCategory", first != null ? Drive.category(first) : Drive.OTHER, "name", Drive.nameOf(path),
                    "ctime", s.ctime, "expiredType", 0, "dtime", 0, "status", first != null ? 0 : 1,
                    "vCnt", s.views, "tCnt", s.saves, "dCnt", s.downloads, "appId", 250528, "channel", 0));
        }
        return json(o("errno", 0, "count", shares.size(), "nextpage", to < shares.size() ? pageNo + 1 : 0,
                "list", list, "request_id", server.requestId()));
    }

    /** shareid_list [id, ...]: the user's shares with those ids end; an id not found gives -9. */
    private Response shareCancel(DriveServer.Req r) {
        List<Long> ids = DriveServer.idsParam(r.p("shareid_list"));
        if (ids.isEmpty()) {
            return errno(r, Drive.BAD_ARG, "shareid_list is empty");
        }
        int errno = 0;
        for (long id : ids) {
            if (!r.account.shares.removeIf(s -> s.shareId == id)) {
                errno = Drive.NOT_FOUND;
            }
        }
        return json(o("errno", errno, "request_id", server.requestId()));
    }

    /** The share's top items: still in the owner's drive, in shared order. */
    private static List<Drive.Node> shareItems(Account.Share s) {
        List<Drive.Node> items = new ArrayList<>();
        for (long id : s.fsIds) {
            Drive.Node n = s.owner.drive.findById(id);
            if (n != null) {
                items.add(n);
            }
        }
        return items;
    }

    /** The node of the owner's drive at path (or with fs_id) when it is a shared item or under one. */
    private static Drive.Node inShare(Account.Share s, String path, long fsId) {
        for (Drive.Node top : shareItems(s)) {
            Drive.Node n = path != null ? s.owner.drive.find(path) : s.owner.drive.findById(fsId);
            if (n != null && n.isUnder(top)) {
                return n;
            }
        }
        return null;
    }

    private boolean verified(DriveServer.Req r, Account.Share s) {
        return s.pwd.isEmpty() || s.owner == r.account || s.sign.equals(r.cookies.get("BDCLND"));
    }

    /**
     * The share page (/s/{surl}, /share/link?uk&shareid, /share/init?surl): a cookie for a share
     * that exists (none when it does not), and the share's data in yunData.setData({...}); for a
     * share with a code, reached by short url without the BDCLND cookie that /share/verify sets,
     * a page asking for the code instead.
     */
    private Response sharePage(DriveServer.Req r, Account.Share s) {
        boolean head = "HEAD".equals(r.method);
        if (s == null || shareItems(s).isEmpty()) {
            return DriveServer.html(head ? "" : "<html><body><div class=\"share-error\">the share does not exist or was cancelled</div></body></html>");
        }
        Response resp;
        boolean askCode = !r.path.equals("/share/link") && !verified(r, s);
        if (head) {
            resp = DriveServer.html("");
        } else if (askCode) {
            resp = DriveServer.html("<html><body><form method=\"post\" action=\"/share/verify?surl=" + s.surl.substring(1)
                    + "\"><p>this share needs its code</p><input name=\"pwd\" maxlength=\"4\"><button>ok</button></form></body></html>");
        } else {
            s.views++;
            JsonArray list = new JsonArray();
            for (Drive.Node n : shareItems(s)) {
                JsonObject item = Drive.json(n, r.host, s.owner, false);
                item.addProperty("fs_id", "" + n.fsId);
                item.addProperty("parent_path", Drive.parentOf(n.path()));
                list.add(item);
            }
            long timestamp = Drive.now();
            JsonObject data = o("uk", "" + s.owner.uk, "shareid", s.shareId, "sign", s.sign, "timestamp", timestamp,
                    "ctime", s.ctime, "public", s.pwd.isEmpty() ? 1 : 0,
                    "bdstoken", r.account != null ? r.account.bdstoken : null,
                    "file_list", o("errno", 0, "list", list),
                    "share_page_type", list.size() == 1 && !shareItems(s).get(0).dir ? "single_file_page" : "multi_file",
                    "username", s.owner.name, "linkusername", s.owner.name);
            resp = DriveServer.html("<html><head><script>\n"
                    + "yunData.SIGN = \"" + s.sign + "\";\n"
                    + "yunData.TIMESTAMP = \"" + timestamp + "\";\n"
                    + "yunData.PATH = \"" + Drive.parentOf(s.typicalPath).replace("/", "\\/") + "\";\n"
                    + "yunData.setData(" + data + ");\n"
                    + "</script></head><body>" + DriveServer.escape(s.owner.name) + "</body></html>");
        }
        if (!askCode && !s.pwd.isEmpty()) {
            resp.addHeader("Set-Cookie", "BDCLND=" + s.sign + "; path=/");
        } else {
            resp.addHeader("Set-Cookie", "PANPSC=" + s.shareId + "; path=/");
        }
        return resp;
    }

    /** POST /share/verify?surl=..: form pwd; right: errno 0 and the BDCLND cookie; wrong: -9. */
    private Response verify(DriveServer.Req r) {
        Account.Share s = shareBySurl("1" + r.p("surl", ""));
        if (s == null) {
            return errno(r, Drive.NOT_FOUND, "no such share");
        }
        if (!s.pwd.equalsIgnoreCase(r.p("pwd", ""))) {
            return errno(r, Drive.NOT_FOUND, "wrong code");
        }
        Response resp = json(o("errno", 0, "err_msg", "", "request_id", server.requestId()));
        resp.addHeader("Set-Cookie", "BDCLND=" + s.sign + "; path=/");
        return resp;
    }

    /** uk, shareid, dir, page: the share's top items (dir empty, "/" or their folder), or a shared folder's. */
    private Response shareList(DriveServer.Req r) {
        Account.Share s = shareOf(r.p("uk"), r.p("shareid"));
        if (s == null) {
            return errno(r, Drive.NOT_FOUND, "no such share");
        }
        String dir = r.p("dir", "/");
        List<Drive.Node> items;
        List<Drive.Node> top = shareItems(s);
        boolean atTop = "/".equals(Drive.norm(dir));
        for (Drive.Node n : top) {
            atTop |= Drive.parentOf(n.path()).equals(Drive.norm(dir));
        }
        if (atTop) {
            items = top;
        } else {
            Drive.Node d = inShare(s, dir, 0);
            if (d == null || !d.dir) {
                return errno(r, Drive.NOT_FOUND, "no such folder in the share");
            }
            items = new ArrayList<>(d.children.values());
            sort(items, "name", false, true);
        }
        JsonArray list = page(items, r, s.owner);
        list.forEach(e -> e.getAsJsonObject().addProperty("fs_id", e.getAsJsonObject().get("fs_id").getAsString()));
        return json(o("errno", 0, "list", list, "server_time", Drive.now(), "request_id", server.requestId()));
    }

    /** from (uk), shareid, bdstoken; form fsidlist [fs_id, ...] and path (where to; "/" when empty). */
    private Response shareTransfer(DriveServer.Req r) {
        Response bad = checkToken(r);
        if (bad != null) {
            return bad;
        }
        Account.Share s = shareOf(r.p("from"), r.p("shareid"));
        if (s == null) {
            return errno(r, Drive.NOT_FOUND, "no such share");
        }
        List<Long> ids = DriveServer.idsParam(r.p("fsidlist"));
        if (ids.isEmpty()) {
            return errno(r, Drive.BAD_ARG, "fsidlist is empty");
        }
        String to = Drive.norm(r.p("path", "/"));
        JsonArray info = new JsonArray();
        JsonArray moved = new JsonArray();
        int errno = 0;
        for (long id : ids) {
            Drive.Node n = inShare(s, null, id);
            if (n == null) {
                info.add(o("errno", Drive.NOT_FOUND, "path", "" + id));
                errno = 12;
                continue;
            }
            int[] err = new int[1];
            Drive.Node copy = r.account.drive.addCopyOf(to, n.name, n, r.p("ondup", "newcopy"), err);
            info.add(o("errno", err[0], "path", n.path()));
            if (copy == null) {
                errno = 12;
            } else {
                moved.add(o("from", n.path(), "to", copy.path()));
            }
        }
        if (moved.size() > 0) {
            s.saves++;
        }
        return json(o("errno", errno, "task_id", 0, "info", info, "extra", o("list", moved), "request_id", server.requestId()));
    }

    /** sign and timestamp (from the share page) in the query; form uk, primaryid, fid_list. */
    private Response shareDownload(DriveServer.Req r) {
        Account.Share s = shareOf(r.p("uk"), r.p("primaryid"));
        if (s == null) {
            return errno(r, Drive.NOT_FOUND, "no such share");
        }
        if (!s.sign.equals(r.p("sign"))) {
            return errno(r, Drive.BAD_ARG, "sign is wrong");
        }
        JsonArray list = new JsonArray();
        for (long id : DriveServer.idsParam(r.p("fid_list"))) {
            Drive.Node n = inShare(s, null, id);
            if (n != null && !n.dir) {
                JsonObject item = Drive.json(n, r.host, s.owner, false);
                item.addProperty("dlink", s.owner.fileUrl(r.host, n));
                list.add(item);
            }
        }
        if (list.size() == 0) {
            return errno(r, Drive.NOT_FOUND, "no such file in the share");
        }
        s.downloads++;
        return json(o("errno", 0, "list", list, "server_time", Drive.now(), "request_id", server.requestId()));
    }

    /** uk, shareid, and path or fid of a video in the share: its playlist. */
    private Response shareStreaming(DriveServer.Req r) {
        Account.Share s = shareOf(r.p("uk"), r.p("shareid"));
        if (s == null) {
            return server.playlistResponse(null);
        }
        long fid;
        try {
            fid = Long.parseLong(r.p("fid", "0"));
        } catch (NumberFormatException e) {
            fid = 0;
        }
        Drive.Node n = inShare(s, r.p("path"), fid);
        return server.playlistResponse(n == null ? null : DriveServer.playlist(s.owner, n, r.host));
    }

    // --- helpers -------------------------------------------------------------------------------

    /** errno 2 (error_msg "bdstoken is wrong") unless the query's bdstoken is the user's. */
    Response checkToken(DriveServer.Req r) {
        if (r.account.bdstoken.equals(r.p("bdstoken"))) {
            return null;
        }
        return errno(r, Drive.BAD_ARG, "bdstoken is wrong");
    }

    Response errno(DriveServer.Req r, int errno, String msg) {
        return json(o("errno", errno, "err_msg", msg, "request_id", server.requestId()));
    }

    Response pcsError(Response.Status status, int code, String msg) {
        return json(status, o("error_code", code, "error_msg", msg, "request_id", server.requestId()));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    String randomText(int len) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    Account.Share shareBySurl(String surl) {
        for (Account a : server.accounts.values()) {
            for (Account.Share s : a.shares) {
                if (s.surl.equals(surl)) {
                    return s;
                }
            }
        }
        return null;
    }
}
