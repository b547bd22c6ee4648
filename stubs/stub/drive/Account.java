/*
 * Stand-in for the cloud drive hosts (see DriveServer): one signed-in user, found by the BDUSS
 * cookie value. Holds the user's drive, shares, offline tasks, garbage scans and friends.
 */
package stub.drive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Account {
    final String bduss;
    final String name;
    final long uk;
    final String bdstoken = UUID.randomUUID().toString().replace("-", "");
    /** Signs this user's download links, so a link works without the cookie, as a dlink does. */
    final String secret = UUID.randomUUID().toString().replace("-", "");
    final Drive drive;
    final List<Share> shares = new ArrayList<>();
    final List<TaskApi.Task> tasks = new ArrayList<>();
    final Map<String, DiskApi.GarbageScan> scans = new LinkedHashMap<>();
    final Set<Long> follows = new LinkedHashSet<>();

    Account(String bduss, String name, long uk, Drive drive) {
        this.bduss = bduss;
        this.name = name;
        this.uk = uk;
        this.drive = drive;
    }

    boolean isShared(Drive.Node n) {
        for (Share s : shares) {
            if (s.fsIds.contains(n.fsId)) {
                return true;
            }
        }
        return false;
    }

    /** The download address of a file of this user's drive, on the host the request came in on. */
    String fileUrl(String host, Drive.Node n) {
        return "http://" + host + "/file/" + uk + "/" + n.fsId + "?sign=" + secret;
    }

    /** A public share: files of the owner's drive, reachable by shareid and uk or by short url. */
    static final class Share {
        /** Newest first; of two made in the same second, the later id first. */
        static final Comparator<Share> NEWEST_FIRST =
                Comparator.comparingLong((Share s) -> s.ctime).thenComparingLong(s -> s.shareId).reversed();
        final long shareId;
        final String surl;
        final String pwd;
        final long ctime = Drive.now();
        final List<Long> fsIds = new ArrayList<>();
        final String typicalPath;
        final Account owner;
        /** Handed out on the share page; sharedownload asks for it back. */
        final String sign = UUID.randomUUID().toString().replace("-", "");
        /** Page views, transfers into other drives, download links handed out. */
        int views;
        int saves;
        int downloads;

        Share(long shareId, String surl, String pwd, String typicalPath, Account owner) {
            this.shareId = shareId;
            this.surl = surl;
            this.pwd = pwd;
            this.typicalPath = typicalPath;
            this.owner = owner;
        }
    }
}
