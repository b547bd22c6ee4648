/*
 * Stand-in for the cloud drive hosts (see DriveServer): the message box. Groups (joined by their
 * short code), friends (followed users), and messages between users or in a group, which may carry
 * files of the sender's drive: those are listed as shares, opened, played and saved into the
 * reader's drive. Groups, friends and first messages come from the seed folder's mbox.json.
 */
package stub.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.drive.DriveServer.json;
import static stub.drive.DriveServer.o;

final class MboxApi {
    static final int TEXT = 1;
    static final int FILES = 2;
    static final int NOTICE = 103;

    private final DriveServer server;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, List<Msg>> conversations = new LinkedHashMap<>();
    private long nextGid = 7000000001L;
    private long nextMsgId = 9000000001L;
    private long lastTime;

    MboxApi(DriveServer server) {
        this.server = server;
    }

    static final class Group {
        final String gid;
        String name;
        final long ownerUk;
        final long ctime = Drive.now();
        String shortCode;
        final Set<Long> members = new LinkedHashSet<>();
        final List<Msg> msgs = new ArrayList<>();

        Group(String gid, String name, long ownerUk) {
            this.gid = gid;
            this.name = name;
            this.ownerUk = ownerUk;
        }
    }

    static final class Msg {
        String msgId;
        long time;
        Account from;
        long toUk;     // a message to a user
        String gid;    // a message in a group
        int type;
        String text;
        final List<Long> fsIds = new ArrayList<>();
    }

    Response serve(DriveServer.Req r) {
        if (r.account == null) {
            return server.needLogin(r);
        }
        switch (r.path) {
            case "/mbox/group/list":
                return groupList(r);
            case "/mbox/group/listshare":
                return groupMessages(r, true);
            case "/mbox/msg/shareinfo":
                return shareInfo(r);
            case "/mbox/msg/transfer":
                return transfer(r);
            case "/mbox/msg/streaming":
                return streaming(r);
            case "/mbox/msg/sessioninfo":
                return "POST".equals(r.method) ? friendMessages(r) : friendShares(r);
            case "/mbox/group/listmsg":
                return groupMessages(r, false);
            case "/mbox/relation/getfollowlist":
                return friendList(r);
            case "/mbox/group/join":
                return join(r);
            case "/mbox/msg/send":
                return send(r);
            // Any other message box call answers errno 2 here; the real hosts offer more calls.
            default:
                return errno(2, "unknown api");
        }
    }

    // --- groups --------------------------------------------------------------------------------

    private Response groupList(DriveServer.Req r) {
        List<Group> mine = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(r.account.uk)) {
                mine.add(g);
            }
        }
        int start = Math.max(0, r.i("start", 0));
        int limit = Math.max(1, r.i("limit", 100));
        JsonArray records = new JsonArray();
        for (Group g : mine.subList(Math.min(start, mine.size()), Math.min(mine.size(), start + limit))) {
            records.add(groupJson(g));
        }
        return json(o("errno", 0, "count", mine.size(), "has_more", start + limit < mine.size() ? 1 : 0,
                "records", records, "request_id", server.requestId()));
    }

    /** A group as the lists read it: n name, t time made, s invite code, fc files shared in it. */
    private JsonObject groupJson(Group g) {
        int files = 0;
        for (Msg m : g.msgs) {
            for (long id : m.fsIds) {
                files += m.from.drive.findById(id) != null ? 1 : 0;
            }
        }
        String code = g.shortCode == null ? "" : g.shortCode;
        // Avatar and photo addresses are always empty here, where the real lists carry picture
        // links.
        return o("gid", g.gid, "n", g.name, "t", g.ctime, "s", code, "uk", "" + g.ownerUk, "fc", files,
                "name", g.name, "type", 1, "ctime", g.ctime, "membercount", g.members.size(), "short", code,
                "last_msg_time", g.msgs.isEmpty() ? g.ctime * 1000 : g.msgs.get(g.msgs.size() - 1).time, "photo", "");
    }

    private Response join(DriveServer.Req r) {
        Group g = groupByShort(r.p("short"));
        if (g == null) {
            return errno(Drive.NOT_FOUND, "no group with this code");
        }
        if (g.members.add(r.account.uk)) {
            notice(g, r.account.name + " joined");
        }
        return groupInfo(r, g);
    }

    private Response groupInfo(DriveServer.Req r, Group g) {
        if (g == null || !g.members.contains(r.account.uk)) {
            return errno(Drive.NOT_FOUND, "no such group");
        }
        JsonObject o = groupJson(g);
        o.addProperty("errno", 0);
        o.addProperty("request_id", server.requestId());
        return json(o);
    }

    // --- friends -------------------------------------------------------------------------------

    private Response friendList(DriveServer.Req r) {
        List<Long> follows = new ArrayList<>(r.account.follows);
        int start = Math.max(0, r.i("start", 0));
        int limit = Math.max(1, r.i("limit", 50));
        JsonArray records = new JsonArray();
        for (long uk : follows.subList(Math.min(start, follows.size()), Math.min(follows.size(), start + limit))) {
            JsonObject friend = userJson(server.accountsByUk.get(uk));
            List<Msg> talk = conversations.get(pair(r.account.uk, uk));
            friend.addProperty("time", talk == null ? 0 : talk.get(talk.size() - 1).time / 1000);
            records.add(friend);
        }
        return json(o("errno", 0, "has_more", start + limit < follows.size() ? 1 : 0, "total_count", follows.size(),
                "records", records, "request_id", server.requestId()));
    }

    private static JsonObject userJson(Account a) {
        return o("uk", "" + a.uk, "uname", a.name, "nick_name", a.name, "display_name", a.name, "avatar_url", "",
                "third", "0", "time", 0);
    }

    // --- messages ------------------------------------------------------------------------------

    /**
     * gid (a group) or to_uk (a user); msg_content the text; fs_ids the files
     * of the sender's drive it carries. Answers {"errno", "msg_id"}.
     */
    private Response send(DriveServer.Req r) {
        Msg m = new Msg();
        m.from = r.account;
        m.text = r.p("msg_content", "");
        for (long id : DriveServer.idsParam(r.p("fs_ids"))) {
            if (r.account.drive.findById(id) == null) {
                return errno(Drive.NOT_FOUND, "no such file");
            }
            m.fsIds.add(id);
        }
        if (m.text.isEmpty() && m.fsIds.isEmpty()) {
            return errno(2, "empty message");
        }
        m.type = m.fsIds.isEmpty() ? TEXT : FILES;
        String gid = r.p("gid");
        if (gid != null && !gid.isEmpty()) {
            Group g = memberGroup(r, gid);
            if (g == null) {
                return errno(2, "not a member of this group");
            }
            m.gid = g.gid;
            add(g.msgs, m);
        } else {
            Account other = server.byUk(r.p("to_uk", ""));
            if (other == null) {
                return errno(2, "no such user");
            }
            m.toUk = other.uk;
            add(conversations.computeIfAbsent(pair(r.account.uk, other.uk), k -> new ArrayList<>()), m);
        }
        return json(o("errno", 0, "msg_id", m.msgId, "request_id", server.requestId()));
    }

    private void add(List<Msg> list, Msg m) {
        m.msgId = "" + nextMsgId++;
        // in milliseconds, the unit the app reads msg_ctime, ctime and mtime in
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        m.time = lastTime;
        list.add(m);
    }

    private void notice(Group g, String text) {
        Msg m = new Msg();
        m.type = NOTICE;
        m.text = text;
        m.gid = g.gid;
        add(g.msgs, m);
    }

    /** Newest first, older than the cursor (a message time) when one is given, at most limit. */
    private static List<Msg> page(List<Msg> msgs, String cursor, int limit, boolean filesOnly) {
        long before = Long.MAX_VALUE;
        try {
            long c = Long.parseLong(cursor == null ? "" : cursor.trim());
            before = c > 0 ? c : before;
        } catch (NumberFormatException ignored) {
            // from the newest
        }
        List<Msg> out = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0 && out.size() <= limit; i--) {
            Msg m = msgs.get(i);
            if (m.time < before && (!filesOnly || !m.fsIds.isEmpty())) {
                out.add(m);
            }
        }
        return out; // one more than limit tells that there are more
    }

    private JsonArray files(Msg m, String host) {
        List<Drive.Node> nodes = new ArrayList<>();
        if (m.from != null) {
            for (long id : m.fsIds) {
                Drive.Node n = m.from.drive.findById(id);
                if (n != null) {
                    nodes.add(n);
                }
            }
        }
        return Drive.jsonList(nodes, host, m.from);
    }

    private JsonObject groupMsgJson(Msg m, String host) {
        String uk = m.from == null ? "0" : "" + m.from.uk;
        String name = m.from == null ? "" : m.from.name;
        return o("msg_id", m.msgId, "msg_ctime", m.time, "msg_content", m.text, "msg_type", m.type, "msg_status", 0,
                "group_id", m.gid, "uk", uk, "uname", name, "nick_name", name, "avatar_url", "", "file_list", files(m, host));
    }

    /**
     * listshare (gid, cursor: the msg_ctime of the last message seen): the messages that carry files;
     * listmsg (form gid, last_msg_time): all the group's messages. Newest first.
     */
    private Response groupMessages(DriveServer.Req r, boolean shares) {
        Group g = memberGroup(r, r.p("gid", ""));
        if (g == null) {
            return errno(2, "not a member of this group");
        }
        int limit = Math.max(1, r.i("limit", 50));
        List<Msg> msgs = page(g.msgs, r.p(shares ? "cursor" : "last_msg_time"), limit, shares);
        List<Msg> shown = msgs.subList(0, Math.min(limit, msgs.size()));
        JsonArray list = new JsonArray();
        for (Msg m : shown) {
            JsonObject o = groupMsgJson(m, r.host);
            if (!shares) {
                o.addProperty("msg_ctime", "" + m.time);
            }
            list.add(o);
        }
        long last = shown.isEmpty() ? 0 : shown.get(shown.size() - 1).time;
        return json(o("errno", 0, "has_more", msgs.size() > limit ? 1 : 0, "last_msg_time", last,
                "records", o("msg_count", list.size(), "msg_list", list), "timestamp", Drive.now(),
                "request_id", server.requestId()));
    }

    private JsonObject friendMsgJson(Msg m, String host) {
        Account to = server.accountsByUk.get(m.toUk);
        JsonArray files = files(m, host);
        return o("msg_id", m.msgId, "msg", m.text, "msg_type", m.type, "ctime", m.time, "mtime", "" + m.time,
                "status", 0, "is_share", m.fsIds.isEmpty() ? 0 : 1,
                "from_uk", m.from.uk, "from_uname", m.from.name, "from_avatar_url", "",
                "to_uk", m.toUk, "to_uname", to == null ? "" : to.name, "to_avatar_url", "",
                "filelist", o("total", files.size(), "list", files));
    }

    /** POST, form to_uk and cursor: every message with that user, newest first. */
    private Response friendMessages(DriveServer.Req r) {
        return friendPage(r, false);
    }

    /** GET, to_uk and cursor: the messages with that user that carry files. */
    private Response friendShares(DriveServer.Req r) {
        return friendPage(r, true);
    }

    private Response friendPage(DriveServer.Req r, boolean filesOnly) {
        Account other = server.byUk(r.p("to_uk", ""));
        if (other == null) {
            return errno(2, "no such user");
        }
        int limit = Math.max(1, r.i("limit", 50));
        List<Msg> all = conversations.getOrDefault(pair(r.account.uk, other.uk), new ArrayList<>());
        List<Msg> msgs = page(all, r.p("cursor"), limit, filesOnly);
        List<Msg> shown = msgs.subList(0, Math.min(limit, msgs.size()));
        JsonArray list = new JsonArray();
        for (Msg m : shown) {
            JsonObject o = friendMsgJson(m, r.host);
            if (filesOnly) {
                o.addProperty("status", "0");
                o.addProperty("is_share", "1");
                o.addProperty("from_uk", "" + m.from.uk);
                o.addProperty("to_uk", "" + m.toUk);
                o.addProperty("mtime", m.time);
            }
            list.add(o);
        }
        String cursor = shown.isEmpty() ? "" : "" + shown.get(shown.size() - 1).time;
        return json(o("errno", 0, "records", o("has_more", msgs.size() > limit ? 1 : 0, "cursor", cursor, "list", list),
                "request_id", server.requestId()));
    }

    /** The message msg_id that the user may read (a member of its group, or a side of it). */
    private Msg visibleMsg(DriveServer.Req r) {
        String id = r.p("msg_id", "");
        for (Group g : groups.values()) {
            if (g.members.contains(r.account.uk)) {
                for (Msg m : g.msgs) {
                    if (m.msgId.equals(id)) {
                        return m;
                    }
                }
            }
        }
        for (List<Msg> msgs : conversations.values()) {
            for (Msg m : msgs) {
                if (m.msgId.equals(id) && (m.from == r.account || m.toUk == r.account.uk)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** A file of the message's sender that the message carries, or lies in a folder it carries. */
    private static Drive.Node inMsg(Msg m, long fsId) {
        if (m.from == null) {
            return null;
        }
        Drive.Node n = m.from.drive.findById(fsId);
        if (n == null) {
            return null;
        }
        for (long id : m.fsIds) {
            Drive.Node top = m.from.drive.findById(id);
            if (top != null && n.isUnder(top)) {
                return n;
            }
        }
        return null;
    }

    /** msg_id, fs_id (a folder the message carries, to open; the message's files when absent), page. */
    private Response shareInfo(DriveServer.Req r) {
        Msg m = visibleMsg(r);
        if (m == null) {
            return errno(Drive.NOT_FOUND, "no such message");
        }
        List<Drive.Node> items = new ArrayList<>();
        String fsId = r.p("fs_id", "");
        if (fsId.isEmpty()) {
            for (long id : m.fsIds) {
                Drive.Node n = m.from.drive.findById(id);
                if (n != null) {
                    items.add(n);
                }
            }
        } else {
            Drive.Node dir = inMsg(m, Long.parseLong(fsId));
            if (dir == null || !dir.dir) {
                return errno(Drive.NOT_FOUND, "no such folder in the message");
            }
            items.addAll(dir.children.values());
        }
        int num = Math.max(1, r.i("num", 50));
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(items.size(), (page - 1) * num);
        int to = Math.min(items.size(), from + num);
        JsonArray records = new JsonArray();
        for (Drive.Node n : items.subList(from, to)) {
            JsonObject o = Drive.json(n, r.host, m.from, false);
            o.addProperty("fs_id", "" + n.fsId);
            if (!n.dir) {
                o.addProperty("dlink", m.from.fileUrl(r.host, n));
            }
            records.add(o);
        }
        return json(o("errno", 0, "has_more", to < items.size() ? 1 : 0, "records", records, "request_id", server.requestId()));
    }

    /** form msg_id, fs_ids [..] (files the message carries), path (where to, made when missing). */
    private Response transfer(DriveServer.Req r) {
        Msg m = visibleMsg(r);
        if (m == null) {
            return errno(Drive.NOT_FOUND, "no such message");
        }
        List<Long> ids = DriveServer.idsParam(r.p("fs_ids"));
        if (ids.isEmpty()) {
            ids = m.fsIds;
        }
        String to = Drive.norm(r.p("path", "/"));
        JsonArray info = new JsonArray();
        int errno = 0;
        for (long id : ids) {
            Drive.Node n = inMsg(m, id);
            int[] err = {Drive.NOT_FOUND};
            if (n != null) {
                r.account.drive.addCopyOf(to, n.name, n, r.p("ondup", "newcopy"), err);
            }
            info.add(o("errno", err[0], "fs_id", id));
            if (err[0] != 0) {
                errno = ids.size() == 1 ? err[0] : 12;
            }
        }
        return json(o("errno", errno, "info", info, "request_id", server.requestId()));
    }

    /** msg_id, fs_id: the playlist of a video the message carries. */
    private Response streaming(DriveServer.Req r) {
        Msg m = visibleMsg(r);
        Drive.Node n = null;
        if (m != null) {
            try {
                n = inMsg(m, Long.parseLong(r.p("fs_id", "0")));
            } catch (NumberFormatException ignored) {
                // not found
            }
        }
        return server.playlistResponse(n == null ? null : DriveServer.playlist(m.from, n, r.host));
    }

    // --- seeding -------------------------------------------------------------------------------

    /**
     * Users, friends, groups and messages from the seed folder's mbox.json: "users" (BDUSS values),
     * "follows" ([who, whom]), "groups" ({name, owner, members, short}), "messages" ({from, group
     * or to, text, files: paths in the sender's drive}), in that order.
     */
    void seed(JsonObject spec) throws java.io.IOException {
        Map<String, Group> byName = new LinkedHashMap<>();
        for (JsonElement u : arr(spec, "users")) {
            server.accountOf(u.getAsString());
        }
        for (JsonElement f : arr(spec, "follows")) {
            JsonArray pair = f.getAsJsonArray();
            server.accountOf(pair.get(0).getAsString()).follows.add(server.accountOf(pair.get(1).getAsString()).uk);
        }
        for (JsonElement e : arr(spec, "groups")) {
            JsonObject go = e.getAsJsonObject();
            Account owner = server.accountOf(go.get("owner").getAsString());
            Group g = new Group("" + nextGid++, go.get("name").getAsString(), owner.uk);
            g.members.add(owner.uk);
            for (JsonElement m : arr(go, "members")) {
                g.members.add(server.accountOf(m.getAsString()).uk);
            }
            g.shortCode = go.has("short") ? go.get("short").getAsString() : null;
            groups.put(g.gid, g);
            byName.put(g.name, g);
        }
        for (JsonElement e : arr(spec, "messages")) {
            JsonObject mo = e.getAsJsonObject();
            Msg m = new Msg();
            m.from = server.accountOf(mo.get("from").getAsString());
            m.text = mo.has("text") ? mo.get("text").getAsString() : "";
            for (JsonElement path : arr(mo, "files")) {
                Drive.Node n = m.from.drive.find(path.getAsString());
                if (n == null) {
                    throw new IllegalArgumentException("mbox.json: no " + path + " in the drive of " + m.from.name);
                }
                m.fsIds.add(n.fsId);
            }
            m.type = m.fsIds.isEmpty() ? TEXT : FILES;
            if (mo.has("group")) {
                Group g = byName.get(mo.get("group").getAsString());
                m.gid = g.gid;
                add(g.msgs, m);
            } else {
                m.toUk = server.accountOf(mo.get("to").getAsString()).uk;
                add(conversations.computeIfAbsent(pair(m.from.uk, m.toUk), k -> new ArrayList<>()), m);
            }
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    // --- helpers -------------------------------------------------------------------------------

    private Group memberGroup(DriveServer.Req r, String gid) {
        Group g = groups.get(gid);
        return g != null && g.members.contains(r.account.uk) ? g : null;
    }

    private Group groupByShort(String code) {
        for (Group g : groups.values()) {
            if (g.shortCode != null && g.shortCode.equals(code)) {
                return g;
            }
        }
        return null;
    }

    private static String pair(long a, long b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private Response errno(int errno, String msg) {
        return json(o("errno", errno, "err_msg", msg, "request_id", server.requestId()));
    }
}
