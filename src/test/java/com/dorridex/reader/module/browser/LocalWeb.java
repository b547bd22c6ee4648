/*
 * Serves every request on one lazily started MockWebServer. Its dispatcher records each request in
 * seen, then answers from the first registered page whose prefix starts the path. Otherwise it
 * copies the request to StubDriveApp's server with OkHttp and returns that reply. A page's reply
 * list is used from the front until one entry is left, and that entry then answers every later
 * match; a FORWARD entry passes just that request on. Tests call page to register replies and port
 * to get the address, and the first port call starts the server.
 */
package com.dorridex.reader.module.browser;

import com.dorridex.reader.module.garbage.StubDriveApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One local port for every host the app calls (TestNetworkModule sends all requests here): pages a
 * test puts in {@link #pages} (outside web sites) by path prefix, everything else forwarded to the
 * drive stand-in (stubs/stub/drive) of StubDriveApp.
 */
public class LocalWeb {
    /** Every request seen: method, path and body. */
    public static final List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
    /** A reply that hands the request on to the drive stand-in. */
    public static final MockResponse FORWARD = new MockResponse();
    /** Replies by path prefix, in order; the last one repeats. */
    public static final Map<String, List<MockResponse>> pages = new HashMap<>();
    /**
     * Started on the first port call and reused by all later ones.
     */
    private static MockWebServer web;
    /**
     * Redirects are not followed, so a 3xx from the drive server goes back to the caller as it is.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();

    /**
     * Synchronized so that concurrent first calls start only one server.
     */
    public static synchronized int port() {
        if (web == null) {
            try {
                web = new MockWebServer();
                web.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        // clone reads the body without draining it, so forward can still send the
                        // original bytes.
                        seen.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().clone().readUtf8());
                        synchronized (pages) {
                            // pages is a HashMap, so prefixes are tried in no fixed order.
                            for (Map.Entry<String, List<MockResponse>> page : pages.entrySet()) {
                                if (request.getPath().startsWith(page.getKey())) {
                                    List<MockResponse> replies = page.getValue();
                                    // Example: page("/a", r1, r2) answers r1 first, then r2 for
                                    // that request and every later one.
                                    MockResponse reply = replies.size() > 1 ? replies.remove(0) : replies.get(0);
                                    return reply == FORWARD ? forward(request) : reply;
                                }
                            }
                        }
                        return forward(request);
                    }
                });
                web.start();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return web.getPort();
    }

    /**
     * Replaces any earlier list for the same prefix. The replies are copied into an ArrayList
     * because the dispatcher removes from it, which the fixed-size Arrays.asList list would not
     * allow.
     */
    public static void page(String pathPrefix, MockResponse... replies) {
        synchronized (pages) {
            pages.put(pathPrefix, new ArrayList<>(Arrays.asList(replies)));
        }
    }

    private static MockResponse forward(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        // A body is sent when the request has one or is a POST, because OkHttp rejects a POST
        // without a body. Other requests get null, which OkHttp requires for GET.
        RequestBody body = request.getBodySize() > 0 || "POST".equals(request.getMethod())
                ? RequestBody.create(type == null ? null : MediaType.parse(type), request.getBody().readByteArray()) : null;
        // Content-Length is removed so OkHttp sets it from the body actually sent.
        Headers headers = request.getHeaders().newBuilder().removeAll("Content-Length").build();
        // Keeps the path and query and swaps only host and port for the StubDriveApp server.
        Request out = new Request.Builder().url("http://127.0.0.1:" + StubDriveApp.serverPort() + request.getPath())
                .headers(headers).method(request.getMethod(), body).build();
        try (Response response = client.newCall(out).execute()) {
            // The drive reply is re-buffered, so its length and chunking headers are dropped and
            // MockWebServer sets its own framing.
            return new MockResponse().setResponseCode(response.code()).setHeaders(response.headers().newBuilder().removeAll("Content-Length").removeAll("Transfer-Encoding").build())
                    .setBody(new okio.Buffer().write(response.body().bytes()));
        } catch (IOException e) {
            // A failed call to the drive server becomes a 502 reply instead of an exception inside
            // the dispatcher.
            return new MockResponse().setResponseCode(502);
        }
    }
}
