/*
 * Stand-in for the cloud drive hosts (see DriveServer): offline downloads (cloud_dl). Reads the
 * files a magnet link (dn/xl fields), an ed2k link or a .torrent file of the drive names; a task
 * "downloads" them at a fixed rate and then puts them into the drive. Links to this machine
 * (127.0.0.1, localhost) are fetched for real; other http links fail, as this stand-in has no
 * outside network. A source fetched before by anyone completes at once (rapid_download 1).
 */
package stub.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stub.drive.DriveServer.json;
import static stub.drive.DriveServer.o;

/**
 * Each request first moves the account's running tasks forward by wall-clock time and then
 * dispatches on the method parameter. No bytes ever come from peers or a swarm. Magnet, ed2k and
 * torrent tasks end with files whose contents are made from a seed. Only the loopback http fetch
 * puts real bytes into the drive.
 */
final class TaskApi {
    static final int FINISHED = 0;
    static final int RUNNING = 1;
    static final int FAILED = 2;
    static final int NOT_FOUND = 3;
    static final int CANCELLED = 7;

    /** Bytes per second an offline task "downloads" at. */
    private static final long RATE = 8L << 20;
    private static final int MAX_RUNNING = 5;

    private final DriveServer server;
    private long nextTaskId = 5000000001L;
    /** Sources fetched before, by anyone: adding them again is a rapid download. */
    private final Set<String> fetched = new HashSet<>();

    TaskApi(DriveServer server) {
        this.server = server;
    }

    static final class FileSpec {
        final String path; // inside the task's folder
        final long size;
        byte[] data;       // real bytes (http tasks), else made from a seed

        FileSpec(String path, long size) {
            this.path = path;
            this.size = size;
        }
    }

    static final class Task {
        final long id;
        final String source;
        final String savePath;
        final String name;
        final List<FileSpec> files;
        final long createTime = Drive.now();
        final long startMillis = System.currentTimeMillis();
        int status = RUNNING;
        long finished;
        long finishTime;
        boolean http;

        Task(long id, String source, String savePath, String name, List<FileSpec> files) {
            this.id = id;
            this.source = source;
            this.savePath = savePath;
            this.name = name;
            this.files = files;
        }

        long size() {
            long s = 0;
            for (FileSpec f : files) {
                s += f.size;
            }
            return s;
        }
    }

    Response serve(DriveServer.Req r) throws IOException {
        if (r.account == null) {
            return error(Response.Status.FORBIDDEN, -6, "not logged in");
        }
        for (Task t : r.account.tasks) {
            advance(r.account, t);
        }
        switch (r.p("method", "")) {
            case "list_task":
                return listTasks(r);
            case "query_task":
                return queryTasks(r);
            case "add_task":
                return addTask(r);
            case "cancel_task":
                return cancelTask(r);
            case "clear_task":
                return clearTasks(r);
            case "query_sinfo":
                return seedInfo(r);
            case "query_magnetinfo":
                return magnetInfo(r);
            default:
                return error(Response.Status.BAD_REQUEST, 36001, "unknown method");
        }
    }

    private Response listTasks(DriveServer.Req r) {
        List<Task> all = new ArrayList<>(r.account.tasks);
        java.util.Collections.reverse(all); // newest first
        int start = Math.max(0, r.i("start", 0));
        int limit = Math.max(1, r.i("limit", 10));
        JsonArray info = new JsonArray();
        for (Task t : all.subList(Math.min(start, all.size()), Math.min(all.size(), start + limit))) {
            info.add(o("task_id", "" + t.id, "task_name", t.name, "source_url", t.source, "save_path", t.savePath,
                    "status", "" + t.status, "create_time", "" + t.createTime, "od_type", "0"));
        }
        return json(o("task_info", info, "total", all.size(), "request_id", server.requestId()));
    }

    private Response queryTasks(DriveServer.Req r) {
        JsonObject info = new JsonObject();
        for (String id : r.p("task_ids", "").split(",")) {
            Task t = find(r.account, id.trim());
            if (t == null) {
                info.add(id.trim(), o("result", 1));
                continue;
            }
            JsonArray files = new JsonArray();
            for (FileSpec f : t.files) {
                files.add(o("file_name", f.path, "file_size", "" + f.size));
            }
            info.add("" + t.id, o("result", 0, "status", "" + t.status, "task_name", t.name, "file_size", "" + t.size(),
                    "finished_size", "" + t.finished, "create_time", "" + t.createTime, "start_time", "" + t.createTime,
                    "finish_time", "" + t.finishTime, "save_path", t.savePath, "source_url", t.source, "od_type", "0",
                    "file_list", files));
        }
        return json(o("task_info", info, "request_id", server.requestId()));
    }

    /**
     * source_url (magnet, ed2k or http link) or source_path (a .torrent file of the drive, with
     * its file_sha1), save_path, selected_idx (1-based, comma separated; all files when empty).
     */
    private Response addTask(DriveServer.Req r) throws IOException {
        String source = r.p("source_path", r.p("source_url", "")).trim();
        String savePath = Drive.norm(r.p("save_path", "/"));
        if (source.isEmpty()) {
            return error(Response.Status.BAD_REQUEST, 36002, "source_url is empty");
        }
        int running = 0;
        for (Task t : r.account.tasks) {
            running += t.status == RUNNING ? 1 : 0;
        }
        if (running >= MAX_RUNNING) {
            return error(Response.Status.FORBIDDEN, 36022, "too many tasks running");
        }
        String name;
        List<FileSpec> files;
        boolean http = false;
        String lower = source.toLowerCase(Locale.ROOT);
        if (lower.startsWith("magnet:") || lower.startsWith("ed2k:")) {
            files = linkFiles(source);
            if (files.isEmpty()) {
                return error(Response.Status.BAD_REQUEST, 36031, "the link names no files");
            }
            name = files.size() == 1 ? files.get(0).path : Drive.nameOf(files.get(0).path);
        } else if (source.startsWith("/")) {
            Drive.Node torrent = r.account.drive.find(source);
            Torrent info = torrent == null || torrent.dir ? null : Torrent.read(torrent.bytes());
            if (info == null) {
                return error(Response.Status.BAD_REQUEST, 36018, "torrent file is missing or damaged");
            }
            String sha1 = r.p("file_sha1", "");
            if (!sha1.isEmpty() && !sha1.equalsIgnoreCase(info.sha1)) {
                return error(Response.Status.BAD_REQUEST, 36019, "file_sha1 does not match the torrent");
            }
            files = info.files;
            name = info.name;
            source = "bt://" + info.sha1;
        } else if (lower.startsWith("http://") || lower.startsWith("https://")) {
            String file = Drive.nameOf(URI.create(source).getPath() == null ? "" : URI.create(source).getPath());
            files = new ArrayList<>();
            files.add(new FileSpec(file.isEmpty() ? "index.html" : DriveServer.decode(file), 0));
            name = files.get(0).path;
            http = true;
        } else {
            return error(Response.Status.BAD_REQUEST, 36003, "link type is not supported");
        }
        List<Integer> picked = new ArrayList<>();
        for (String idx : r.p("selected_idx", "").split(",")) {
            try {
                int i = Integer.parseInt(idx.trim());
                if (i >= 1 && i <= files.size()) {
                    picked.add(i - 1);
                }
            } catch (NumberFormatException ignored) {
                // not an index
            }
        }
        if (!picked.isEmpty()) {
            List<FileSpec> chosen = new ArrayList<>();
            for (int i : picked) {
                chosen.add(files.get(i));
            }
            files = chosen;
        }
        Task t = new Task(nextTaskId++, source, savePath, name, files);
        t.http = http;
        r.account.tasks.add(t);
        boolean rapid = !http && fetched.contains(source);
        if (rapid) {
            t.finished = t.size();
            complete(r.account, t);
        } else if (http) {
            fetch(r.account, t);
        }
        return json(o("task_id", t.id, "rapid_download", rapid ? 1 : 0, "request_id", server.requestId()));
    }

    private Response cancelTask(DriveServer.Req r) {
        Task t = find(r.account, r.p("task_id", ""));
        if (t == null) {
            return error(Response.Status.NOT_FOUND, 36016, "no such task");
        }
        if (t.status == RUNNING) {
            t.status = CANCELLED;
        }
        r.account.tasks.remove(t);
        return json(o("request_id", server.requestId()));
    }

    /** Removes the tasks that have ended (finished, failed, cancelled). */
    private Response clearTasks(DriveServer.Req r) {
        int before = r.account.tasks.size();
        r.account.tasks.removeIf(t -> t.status != RUNNING);
        return json(o("total", before - r.account.tasks.size(), "request_id", server.requestId()));
    }

    private Response seedInfo(DriveServer.Req r) {
        Drive.Node n = r.account.drive.find(r.p("source_path", ""));
        Torrent info = n == null || n.dir ? null : Torrent.read(n.bytes());
        if (info == null) {
            return error(Response.Status.BAD_REQUEST, 36018, "torrent file is missing or damaged");
        }
        JsonArray files = new JsonArray();
        long total = 0;
        for (FileSpec f : info.files) {
            files.add(o("file_name", f.path, "size", "" + f.size));
            total += f.size;
        }
        JsonObject torrent = o("file_info", files, "sha1", info.sha1, "info_hash", info.sha1, "file_count",
                info.files.size(), "total_size", "" + total, "torrent_name", info.name);
        return json(o("torrent_info", torrent, "request_id", server.requestId()));
    }

    private Response magnetInfo(DriveServer.Req r) {
        List<FileSpec> files = linkFiles(r.p("source_url", ""));
        JsonArray list = new JsonArray();
        for (FileSpec f : files) {
            list.add(o("file_name", f.path, "size", "" + f.size));
        }
        return json(o("magnet_info", list, "total", files.size(), "request_id", server.requestId()));
    }

    // --- tasks ---------------------------------------------------------------------------------

    private static Task find(Account a, String id) {
        for (Task t : a.tasks) {
            if (("" + t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Brings a made-bytes task up to now: RATE bytes a second, into the drive when all are there. */
    private void advance(Account a, Task t) {
        if (t.status != RUNNING || t.http) {
            return;
        }
        long elapsed = System.currentTimeMillis() - t.startMillis;
        // Progress follows RATE from the moment the task was added, not any real transfer. For
        // example, an 80 MiB task shows 40 MiB after 5 seconds and completes on the first request
        // 10 or more seconds after it was added.
        t.finished = Math.min(t.size(), elapsed * RATE / 1000);
        if (t.finished >= t.size()) {
            complete(a, t);
        }
    }

    private void complete(Account a, Task t) {
        int[] err = new int[1];
        int i = 0;
        boolean single = t.files.size() == 1 && !t.files.get(0).path.contains("/");
        String base = single ? t.savePath : t.savePath + "/" + t.name;
        for (FileSpec f : t.files) {
            String path = single ? base + "/" + f.path : base + "/" + stripTop(f.path, t.name);
            if (f.data != null) {
                a.drive.addFile(Drive.parentOf(path), Drive.nameOf(path), f.data, "newcopy", err);
            } else {
                // The body is generated from the source, the file's index and its size, not from
                // the content a real download would bring. Two tasks with the same source and file
                // list therefore give the same bytes.
                a.drive.addMadeFile(Drive.parentOf(path), Drive.nameOf(path), f.size,
                        (t.source + "#" + i).hashCode() * 31L + f.size, "newcopy", err);
            }
            i++;
        }
        t.status = FINISHED;
        t.finished = t.size();
        t.finishTime = Drive.now();
        fetched.add(t.source);
    }

    private static String stripTop(String path, String top) {
        return path.startsWith(top + "/") ? path.substring(top.length() + 1) : path;
    }

    /** Fetches a link to this machine in the background; others fail at once. */
    private void fetch(Account a, Task t) {
        String host = URI.create(t.source).getHost();
        if (host == null || !(host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost"))) {
            t.status = FAILED;
            return;
        }
        Thread thread = new Thread(() -> {
            byte[] data = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(t.source).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(20000);
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        data = in.readAllBytes();
                    }
                }
            } catch (IOException e) {
                data = null;
            }
            synchronized (server) {
                if (t.status != RUNNING) {
                    return;
                }
                if (data == null) {
                    t.status = NOT_FOUND;
                    return;
                }
                FileSpec f = new FileSpec(t.files.get(0).path, data.length);
                f.data = data;
                t.files.set(0, f);
                complete(a, t);
            }
        }, "offline-task-" + t.id);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The files a link names. magnet: dn (or dn.1, dn.2, ...) with xl for the size; ed2k:
     * ed2k://|file|name|size|hash|/. None when the link names no file.
     */
    static List<FileSpec> linkFiles(String link) {
        List<FileSpec> out = new ArrayList<>();
        if (link == null) {
            return out;
        }
        if (link.toLowerCase(Locale.ROOT).startsWith("ed2k:")) {
            // Only the name and size fields are used. The hash field after them is never compared
            // with anything, while a real ed2k download checks content against it.
            String[] parts = link.split("\\|");
            if (parts.length >= 4 && "file".equalsIgnoreCase(parts[1])) {
                try {
                    out.add(new FileSpec(DriveServer.decode(parts[2]), Long.parseLong(parts[3])));
                } catch (NumberFormatException ignored) {
                    // no size: no file
                }
            }
            return out;
        }
        // The file list comes only from dn and xl in the link itself. The xt info hash is never
        // resolved through peers, unlike a BitTorrent client, which fetches the torrent metadata
        // for a magnet. So a magnet carrying only xt names no files here.
        int q = link.indexOf('?');
        if (q < 0) {
            return out;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        DriveServer.parseForm(link.substring(q + 1), fields);
        for (int i = 0; i < 100; i++) {
            String suffix = i == 0 ? "" : "." + i;
            String name = fields.get("dn" + suffix);
            if (name == null) {
                if (i == 0) {
                    continue;
                }
                break;
            }
            long size = 0;
            try {
                size = Long.parseLong(fields.getOrDefault("xl" + suffix, "0"));
            } catch (NumberFormatException ignored) {
                // unknown size
            }
            out.add(new FileSpec(name.replace('/', '_'), size));
        }
        return out;
    }

    private Response error(Response.Status status, int code, String msg) {
        return json(status, o("error_code", code, "error_msg", msg, "request_id", server.requestId()));
    }

    /** A .torrent file: name, files (path inside the torrent, size) and the sha1 of its info part. */
    static final class Torrent {
        String name;
        String sha1;
        final List<FileSpec> files = new ArrayList<>();

        static Torrent read(byte[] data) {
            try {
                Bencode b = new Bencode(data);
                Object top = b.next();
                if (!(top instanceof Map) || b.infoStart < 0) {
                    return null;
                }
                Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) top).get("info");
                Torrent t = new Torrent();
                t.name = str(info.get("name"));
                MessageDigest sha = MessageDigest.getInstance("SHA-1");
                sha.update(data, b.infoStart, b.infoEnd - b.infoStart);
                t.sha1 = Drive.hex(sha.digest());
                Object files = info.get("files");
                if (files instanceof List) {
                    for (Object f : (List<?>) files) {
                        Map<?, ?> fm = (Map<?, ?>) f;
                        StringBuilder path = new StringBuilder(t.name);
                        for (Object part : (List<?>) fm.get("path")) {
                            path.append('/').append(str(part));
                        }
                        t.files.add(new FileSpec(path.toString(), (Long) fm.get("length")));
                    }
                } else {
                    t.files.add(new FileSpec(t.name, (Long) info.get("length")));
                }
                return t.name == null || t.name.isEmpty() ? null : t;
            } catch (Exception e) {
                return null;
            }
        }

        private static String str(Object o) {
            return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : null;
        }
    }

    /** Bencode reader; notes where the top dictionary's "info" value starts and ends. */
    static final class Bencode {
        private final byte[] d;
        private int pos;
        private int depth;
        int infoStart = -1;
        int infoEnd = -1;

        Bencode(byte[] d) {
            this.d = d;
        }

        Object next() {
            byte c = d[pos];
            if (c == 'i') {
                int end = indexOf('e', pos);
                long v = Long.parseLong(new String(d, pos + 1, end - pos - 1, StandardCharsets.US_ASCII));
                pos = end + 1;
                return v;
            }
            if (c == 'l') {
                pos++;
                depth++;
                List<Object> list = new ArrayList<>();
                while (d[pos] != 'e') {
                    list.add(next());
                }
                pos++;
                depth--;
                return list;
            }
            if (c == 'd') {
                pos++;
                depth++;
                Map<String, Object> map = new LinkedHashMap<>();
                while (d[pos] != 'e') {
                    String key = new String((byte[]) next(), StandardCharsets.UTF_8);
                    int start = pos;
                    map.put(key, next());
                    if (depth == 1 && "info".equals(key)) {
                        infoStart = start;
                        infoEnd = pos;
                    }
                }
                pos++;
                depth--;
                return map;
            }
            int colon = indexOf(':', pos);
            int len = Integer.parseInt(new String(d, pos, colon - pos, StandardCharsets.US_ASCII));
            byte[] s = new byte[len];
            System.arraycopy(d, colon + 1, s, 0, len);
            pos = colon + 1 + len;
            return s;
        }

        private int indexOf(char ch, int from) {
            for (int i = from; i < d.length; i++) {
                if (d[i] == ch) {
                    return i;
                }
            }
            throw new IllegalArgumentException("bad bencode");
        }
    }
}
