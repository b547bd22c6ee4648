/*
 * Serves a rewritten HLS playlist and local files over HTTP with NanoHTTPD on port 8086, once
 * NanoHTTPD's start is called. A request for /p.m3u8 rereads the playlist file and swaps each
 * remote segment URL for a numbered name kept in redirects; later requests for those names get
 * redirects. Any other path is decoded, and if it lies inside the download folder it goes to
 * serveDirectory. serveDirectory lists folders and sends files to serveRange, which builds 206
 * responses read through RangeInputStream.
 */
package com.dorridex.reader.component;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.util.FormatUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import fi.iki.elonen.NanoHTTPD;

public class LocalVideoServer extends NanoHTTPD {

    private static final String TAG = LocalVideoServer.class.getName();

    private static LocalVideoServer instance;

    /**
     * Numbered names such as 1.ts, mapped to the remote URLs they replaced in the last served
     * playlist.
     */
    private Map<String, String> redirects = new HashMap<>();

    /**
     * Set by the first stop so that later calls skip super.stop; it is never reset.
     */
    private boolean stopped;


    /**
     * 限定读取范围的 InputStream
     */
    class RangeInputStream extends InputStream {

        /**
         * start is the next offset to read and end is the last offset included, so start > end
         * means the range is used up.
         */
        long start;
        long end;
        RandomAccessFile file;

        public RangeInputStream(String url, long start, long end) {
            this.start = start;
            this.end = end;
            try {
                file = new RandomAccessFile(url, "r");
                file.seek(this.start);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int read() throws IOException {
            if (start > end) return -1;
            start++;
            return file.read();
        }

        @Override
        public int read(@NonNull byte[] array, int byteOffset, int byteCount) throws IOException {
            if (start > end) return -1;


            // Caps the read at the bytes left: start 90, end 99 and byteCount 4096 ask the file
            // for 10 bytes.
            int count = (int) Math.min(byteCount, end - start + 1);
            int read = file.read(array, byteOffset, count);
            start += read;
            return read;
        }

        @Override
        public void close() throws IOException {
            if (file != null) file.close();
        }
    }

    private LocalVideoServer() {
        super(8086);
    }

    public static synchronized LocalVideoServer getInstance() {

        // If construction throws, null is returned and the next call tries again.
        if (instance == null) {
            try {
                instance = new LocalVideoServer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private Response serveDirectory(IHTTPSession session, String url) {
        File file = new File(url);
        // A file goes to serveRange; a folder becomes an HTML list with a parent link above and
        // below the entries. Each entry links to the URL-encoded path without its first character,
        // plus the name, which serve decodes again.
        if (file.isFile()) {
            return serveRange(session, url);
        }
        StringBuilder sb = new StringBuilder();
        String path = file.getPath();
        String[] names = file.list();
        // list gives null when the path cannot be listed; the base NanoHTTPD handling then
        // answers.
        if (names == null) return super.serve(session);
        sb.append("<a href=").append(file.getParent()).append(">..</a><br>");
        for (String name : names) {
            try {
                String lastPath = URLEncoder.encode(path.substring(1) + "/" + name, "utf-8");
                sb.append("<a href=").append(lastPath).append(">").append(TextUtils.htmlEncode(name)).append("</a><br>");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        sb.append("<a href=").append(file.getParent()).append(">..</a><br>");

        return newFixedLengthResponse(sb.toString());
    }

    private Response serveRange(IHTTPSession session, String url) {
        File file = new File(url);
        if (!file.exists()) return super.serve(session);


        // With no Range header both stay 0, and end 0 is turned into the last byte below, so the
        // whole file is sent.
        long start = 0, end = 0;


        Map<String, String> headers = session.getHeaders();
        if (headers != null && headers.containsKey("range")) {
            String range = headers.get("range");
            range = range.substring(range.indexOf("bytes=") + "bytes=".length());
            // For "bytes=200-", split drops the trailing empty part and gives ["200"], so end
            // stays 0 and reading goes to the end of the file.
            String[] startEnd = range.split("-");
            if (startEnd.length > 0) {
                // a suffix range (bytes=-n) asks for the last n bytes
                start = startEnd[0].isEmpty() ? file.length() - Long.parseLong(startEnd[1]) : Long.parseLong(startEnd[0]);
            }
            // A suffix range leaves end 0, which becomes the last byte: for a 1000-byte file,
            // "bytes=-100" gives start 900 and end 999.
            if (startEnd.length > 1 && !startEnd[0].isEmpty()) {
                end = Long.parseLong(startEnd[1]);
            }
        }


        long maxEnd = file.length() - 1;
        start = Math.min(Math.max(0, start), maxEnd);
        end = end == 0 ? maxEnd : end;
        end = Math.min(Math.max(0, end), maxEnd);

        // The length is end - start + 1, so 900-999 sends 100 bytes with Content-Range bytes
        // 900-999/1000.
        Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, FormatUtils.getMimeType(url), new RangeInputStream(url, start, end), end - start + 1);
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + file.length());   //		Content-Range: bytes start-end/total
        response.addHeader("Content-Length", "" + (end - start + 1));
        return response;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            switch (session.getUri()) {
                case "/p.m3u8":
                    // Cleared first so that names from a previous playlist never redirect.
                    redirects.clear();

                    String text = FileUtils.readFileToString(new File(StoragePaths.playlistFile));
                    String split[] = text.split("\n");
                    StringBuilder sb = new StringBuilder();
                    int index = 0;
                    for (String item : split) {
                        if (TextUtils.isEmpty(item)) continue;

                        // Only absolute http or https lines are swapped, numbered from 1 in order;
                        // tags and relative lines pass through and empty lines are dropped. Two
                        // remote lines become 1.ts and 2.ts.
                        if (item.startsWith("http://") || item.startsWith("https://")) {
                            index++;
                            String key = index + ".ts";
                            redirects.put(key, item);
                            sb.append(key);
                        } else {
                            sb.append(item);
                        }
                        sb.append("\n");
                    }
                    return newFixedLengthResponse(Response.Status.OK, "application/x-mpegURL", sb.toString());
                default:
                    // Drops the leading slash so that /1.ts matches the key 1.ts.
                    String uri = session.getUri().substring(1);

                    if (redirects.containsKey(uri)) {
                        Response response = newFixedLengthResponse(Response.Status.REDIRECT, "application/x-mpegURL", null, 0);
                        response.addHeader("Location", redirects.get(uri));
                        return response;
                    }

                    uri = session.getUri();
                    uri = URLDecoder.decode(uri, "utf-8");

                    // only what lies in the download folder, where the playlist is, is served
                    File file = new File(uri);
                    String root = new File(StoragePaths.downloadDir).getCanonicalPath();
                    String path = file.getCanonicalPath();
                    // Canonical paths resolve .. and links, and the added separator stops a
                    // sibling folder whose name only starts with the root's name from passing.
                    if (file.exists() && (path.equals(root) || path.startsWith(root + File.separator))) {
                        return this.serveDirectory(session, uri);
                    }

                    return super.serve(session);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return super.serve(session);
    }

    @Override
    public void stop() {
        if (!stopped) {
            stopped = true;
            super.stop();
        }
    }
}
