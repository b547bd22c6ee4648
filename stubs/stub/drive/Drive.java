/*
 * Stand-in for the cloud drive hosts (see DriveServer): one user's in-memory file tree. Folders and
 * files with real bytes (or, for files an offline task "downloads", bytes made from a seed number),
 * sizes, md5 sums and times; mkdir, rename, move, copy, delete and add change it. Errors are the
 * drive's errno values: -7 bad name, -8 already exists, -9 not found, 2 bad argument.
 */
package stub.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps one drive as a tree of nodes, each linked to its parent and held in its parent's
 * name-sorted children map, with folders created on demand along any path that is written to. The
 * changes go through attach and detach, which keep that link, the map key and the parent's mtime
 * in step, so a rename or move detaches a node before its name changes. New files pass through
 * place, which checks the name and settles a clash by ondup. Copies share the source's byte array,
 * and seeded files work out each byte from the seed when read. Ids come from one counter shared by
 * all drives.
 */
final class Drive {
    static final int OK = 0;
    static final int BAD_NAME = -7;
    static final int EXISTS = -8;
    static final int NOT_FOUND = -9;
    static final int BAD_ARG = 2;

    private static final AtomicLong NEXT_FS_ID = new AtomicLong(100000000001L);

    /** A folder or a file. */
    static final class Node {
        final long fsId = NEXT_FS_ID.getAndIncrement();
        String name;
        final boolean dir;
        Node parent;
        final TreeMap<String, Node> children = new TreeMap<>();
        byte[] data;        // the bytes, or null for made bytes (see seed)
        long seed;          // made bytes: byte i is a function of seed and i
        long size;
        String md5;
        long ctime;
        long mtime;

        Node(String name, boolean dir, long time) {
            this.name = name;
            this.dir = dir;
            this.ctime = time;
            this.mtime = time;
        }

        String path() {
            if (parent == null) {
                return "/";
            }
            String p = parent.path();
            return ("/".equals(p) ? "" : p) + "/" + name;
        }

        int byteAt(long i) {
            if (data != null) {
                return data[(int) i] & 0xff;
            }
            long x = (seed + i) * 0x9E3779B97F4A7C15L;
            return (int) ((x >>> 56) & 0xff);
        }

        /** The bytes from start, up to len of them. */
        InputStream open(long start, long len) {
            final long end = Math.min(size, start + len);
            return new InputStream() {
                long pos = start;

                @Override
                public int read() {
                    return pos < end ? byteAt(pos++) : -1;
                }

                @Override
                public int read(byte[] b, int off, int n) {
                    if (pos >= end) {
                        return -1;
                    }
                    int count = (int) Math.min(n, end - pos);
                    if (data != null) {
                        System.arraycopy(data, (int) pos, b, off, count);
                        pos += count;
                    } else {
                        for (int k = 0; k < count; k++) {
                            b[off + k] = (byte) byteAt(pos++);
                        }
                    }
                    return count;
                }
            };
        }

        byte[] bytes() {
            if (data != null) {
                return data;
            }
            byte[] b = new byte[(int) size];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) byteAt(i);
            }
            return b;
        }

        boolean isUnder(Node other) {
            for (Node n = this; n != null; n = n.parent) {
                if (n == other) {
                    return true;
                }
            }
            return false;
        }
    }

    final Node root;

    Drive(long time) {
        root = new Node("", true, time);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** "/a/b/" and "a/b" both become "/a/b"; "" becomes "/". */
    static String norm(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        String p = path.replace('\\', '/');
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.replaceAll("/+", "/");
    }

    static String parentOf(String path) {
        String p = norm(path);
        int i = p.lastIndexOf('/');
        return i <= 0 ? "/" : p.substring(0, i);
    }

    static String nameOf(String path) {
        String p = norm(path);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static boolean validName(String name) {
        return name != null && !name.trim().isEmpty() && !name.contains("/") && !".".equals(name) && !"..".equals(name);
    }

    Node find(String path) {
        Node n = root;
        for (String part : norm(path).split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            n = n.dir ? n.children.get(part) : null;
            if (n == null) {
                return null;
            }
        }
        return n;
    }

    Node findById(long fsId) {
        return findById(root, fsId);
    }

    private static Node findById(Node n, long fsId) {
        if (n.fsId == fsId) {
            return n;
        }
        for (Node c : n.children.values()) {
            Node f = findById(c, fsId);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Makes the folder and its missing parents; null if a file is in the way. */
    Node mkdirs(String path) {
        Node n = root;
        for (String part : norm(path).split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            Node c = n.children.get(part);
            if (c == null) {
                c = new Node(part, true, now());
                attach(n, c);
            } else if (!c.dir) {
                return null;
            }
            n = c;
        }
        return n;
    }

    /** "a.txt" becomes "a(1).txt", "a(2).txt", ... until the name is free in dir. */
    static String freeName(Node dir, String name) {
        if (!dir.children.containsKey(name)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + "(" + i + ")" + ext;
            if (!dir.children.containsKey(candidate)) {
                return candidate;
            }
        }
    }

    private static void attach(Node dir, Node n) {
        n.parent = dir;
        dir.children.put(n.name, n);
        dir.mtime = now();
    }

    private static void detach(Node n) {
        n.parent.children.remove(n.name);
        n.parent.mtime = now();
        n.parent = null;
    }

    /**
     * Puts a file into dir. ondup: "overwrite" replaces, "newcopy" picks a free name, anything else
     * fails with EXISTS. Returns the node, or null with the errno in err[0].
     */
    Node addFile(String dirPath, String name, byte[] data, String ondup, int[] err) {
        Node f = new Node(name, false, now());
        f.data = data;
        f.size = data.length;
        f.md5 = md5(data);
        return place(dirPath, f, ondup, err);
    }

    /** Puts a file of size made bytes into dir (what an offline task fetched). */
    Node addMadeFile(String dirPath, String name, long size, long seed, String ondup, int[] err) {
        Node f = new Node(name, false, now());
        f.seed = seed;
        f.size = size;
        // past 64 MB the sum is taken over a description of the bytes, to keep the lock short
        f.md5 = size <= (64L << 20) ? md5(f) : md5(("made:" + seed + ":" + size).getBytes(StandardCharsets.UTF_8));
        return place(dirPath, f, ondup, err);
    }

    /** Same content as the given node (rapid upload, transfer). */
    Node addCopyOf(String dirPath, String name, Node src, String ondup, int[] err) {
        Node f = copyTree(src, name);
        return place(dirPath, f, ondup, err);
    }

    private Node place(String dirPath, Node f, String ondup, int[] err) {
        if (!validName(f.name)) {
            err[0] = BAD_NAME;
            return null;
        }
        Node dir = mkdirs(dirPath);
        if (dir == null) {
            err[0] = NOT_FOUND;
            return null;
        }
        Node old = dir.children.get(f.name);
        if (old != null) {
            if ("overwrite".equals(ondup) && !old.dir && !f.dir) {
                detach(old);
            } else if ("newcopy".equals(ondup)) {
                f.name = freeName(dir, f.name);
            } else {
                err[0] = EXISTS;
                return null;
            }
        }
        attach(dir, f);
        err[0] = OK;
        return f;
    }

    int mkdir(String path, boolean renameIfExists, Node[] made) {
        String name = nameOf(path);
        if ("/".equals(norm(path)) || !validName(name)) {
            return BAD_NAME;
        }
        Node parent = mkdirs(parentOf(path));
        if (parent == null) {
            return NOT_FOUND;
        }
        if (parent.children.containsKey(name)) {
            if (!renameIfExists) {
                return EXISTS;
            }
            name = freeName(parent, name);
        }
        Node d = new Node(name, true, now());
        attach(parent, d);
        made[0] = d;
        return OK;
    }

    int rename(String path, String newName) {
        Node n = find(path);
        if (n == null || n == root) {
            return NOT_FOUND;
        }
        if (!validName(newName)) {
            return BAD_NAME;
        }
        if (newName.equals(n.name)) {
            return OK;
        }
        if (n.parent.children.containsKey(newName)) {
            return EXISTS;
        }
        Node parent = n.parent;
        detach(n);
        n.name = newName;
        n.mtime = now();
        attach(parent, n);
        return OK;
    }

    /** Moves or copies path into the folder dest under newName (the old name when empty). */
    int moveOrCopy(String path, String dest, String newName, boolean copy, String ondup) {
        Node n = find(path);
        if (n == null || n == root) {
            return NOT_FOUND;
        }
        Node d = find(dest);
        if (d == null || !d.dir) {
            return NOT_FOUND;
        }
        if (d.isUnder(n)) {
            return BAD_ARG;
        }
        String name = (newName == null || newName.isEmpty()) ? n.name : newName;
        if (!validName(name)) {
            return BAD_NAME;
        }
        if (!copy && d == n.parent && name.equals(n.name)) {
            return OK;
        }
        if (d.children.containsKey(name)) {
            if ("newcopy".equals(ondup)) {
                name = freeName(d, name);
            } else if ("overwrite".equals(ondup) && !d.children.get(name).dir) {
                detach(d.children.get(name));
            } else {
                return EXISTS;
            }
        }
        if (copy) {
            attach(d, copyTree(n, name));
        } else {
            detach(n);
            n.name = name;
            attach(d, n);
        }
        return OK;
    }

    static Node copyTree(Node n, String name) {
        Node c = new Node(name, n.dir, now());
        c.data = n.data;
        c.seed = n.seed;
        c.size = n.size;
        c.md5 = n.md5;
        for (Node child : n.children.values()) {
            Node cc = copyTree(child, child.name);
            cc.parent = c;
            c.children.put(cc.name, cc);
        }
        return c;
    }

    int delete(String path) {
        Node n = find(path);
        if (n == null || n == root) {
            return NOT_FOUND;
        }
        detach(n);
        return OK;
    }

    /** Every file and folder under dir (not dir itself), depth first. */
    static List<Node> walk(Node dir) {
        List<Node> out = new ArrayList<>();
        walk(dir, out);
        return out;
    }

    private static void walk(Node dir, List<Node> out) {
        for (Node c : dir.children.values()) {
            out.add(c);
            if (c.dir) {
                walk(c, out);
            }
        }
    }

    /** Copies the seed folder's tree (real bytes, so real sizes and md5 sums) into this drive. */
    void seedFrom(File dir) throws IOException {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        seedInto(dir, root);
    }

    private void seedInto(File dir, Node into) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            Node n = new Node(f.getName(), f.isDirectory(), into.ctime);
            if (!f.isDirectory()) {
                n.data = Files.readAllBytes(f.toPath());
                n.size = n.data.length;
                n.md5 = md5(n.data);
            }
            attach(into, n);
            n.mtime = into.ctime;
            if (f.isDirectory()) {
                seedInto(f, n);
            }
        }
    }

    // --- categories and JSON -------------------------------------------------------------------

    static final int VIDEO = 1, AUDIO = 2, IMAGE = 3, DOC = 4, APP = 5, OTHER = 6, BT = 7;

    static int category(Node n) {
        return n.dir ? OTHER : category(n.name);
    }

    static int category(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": case "mkv": case "avi": case "rmvb": case "rm": case "flv": case "mov":
            case "wmv": case "3gp": case "ts": case "m4v": case "mpeg": case "mpg": case "webm":
                return VIDEO;
            case "mp3": case "wav": case "wma": case "flac": case "ape": case "aac": case "m4a": case "ogg":
                return AUDIO;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return IMAGE;
            case "txt": case "doc": case "docx": case "pdf": case "xls": case "xlsx": case "ppt":
            case "pptx": case "epub": case "md": case "rtf":
                return DOC;
            case "apk": case "exe": case "ipa": case "msi":
                return APP;
            case "torrent":
                return BT;
            default:
                return OTHER;
        }
    }

    /** A file entry as the list, search, meta and share replies carry it. */
    static JsonObject json(Node n, String host, Account owner, boolean shared) {
        JsonObject o = new JsonObject();
        o.addProperty("fs_id", n.fsId);
        o.addProperty("path", n.path());
        o.addProperty("server_filename", n.name);
        o.addProperty("isdir", n.dir ? 1 : 0);
        o.addProperty("category", category(n));
        o.addProperty("size", n.dir ? 0 : n.size);
        o.addProperty("server_mtime", n.mtime);
        o.addProperty("server_ctime", n.ctime);
        o.addProperty("local_mtime", n.mtime);
        o.addProperty("local_ctime", n.ctime);
        o.addProperty("share", shared ? 1 : 0);
        if (n.dir) {
            o.addProperty("dir_empty", n.children.isEmpty() ? 1 : 0);
        } else {
            o.addProperty("md5", n.md5);
            if (category(n) == IMAGE && owner != null) {
                String url = owner.fileUrl(host, n) + "&size=thumb";
                JsonObject thumbs = new JsonObject();
                thumbs.addProperty("url1", url);
                thumbs.addProperty("url2", url);
                thumbs.addProperty("url3", url);
                thumbs.addProperty("icon", url);
                o.add("thumbs", thumbs);
            }
        }
        return o;
    }

    static JsonArray jsonList(Collection<Node> nodes, String host, Account owner) {
        JsonArray a = new JsonArray();
        for (Node n : nodes) {
            a.add(json(n, host, owner, owner != null && owner.isShared(n)));
        }
        return a;
    }

    // --- md5 -----------------------------------------------------------------------------------

    static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(Node n) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            try (InputStream in = n.open(0, n.size)) {
                int r;
                while ((r = in.read(buf, 0, buf.length)) > 0) {
                    md.update(buf, 0, r);
                }
            }
            return hex(md.digest());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
