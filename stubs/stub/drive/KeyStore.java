/*
 * Stand-in for the key store host (api.bmob.cn, BmobKeyService), served by DriveServer: a plain
 * object store. Objects are kept per application id and class: POST /1/classes/{class} adds one,
 * GET /1/classes/{class}?where={"field":value,...} finds them ({"results":[...]}), PUT
 * /1/classes/{class}/{objectId} changes one. It holds only what clients put into it.
 */
package stub.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.drive.DriveServer.json;
import static stub.drive.DriveServer.o;

final class KeyStore {
    private final Map<String, List<JsonObject>> classes = new LinkedHashMap<>();

    Response serve(DriveServer.Req r) {
        String app = r.header("X-Bmob-Application-Id");
        // Only the presence of the REST key header is checked and its value is ignored, whereas
        // the real key store rejects a key that does not belong to the application id.
        if (app == null || app.isEmpty() || r.header("X-Bmob-REST-API-Key") == null) {
            return json(Response.Status.UNAUTHORIZED, o("code", 401, "error", "unauthorized"));
        }
        String[] parts = r.path.substring("/1/classes/".length()).split("/");
        String cls = parts[0];
        if (cls.isEmpty()) {
            return json(Response.Status.BAD_REQUEST, o("code", 103, "error", "invalid className"));
        }
        List<JsonObject> objects = classes.computeIfAbsent(app + "/" + cls, k -> new ArrayList<>());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            switch (r.method) {
                case "GET":
                    return find(r, objects);
                case "POST": {
                    JsonObject obj = JsonParser.parseString(r.bodyText()).getAsJsonObject();
                    obj.remove("objectId");
                    obj.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
                    obj.addProperty("createdAt", now);
                    obj.addProperty("updatedAt", now);
                    objects.add(obj);
                    return json(Response.Status.CREATED, o("objectId", obj.get("objectId").getAsString(), "createdAt", now));
                }
                case "PUT": {
                    JsonObject obj = parts.length > 1 ? byId(objects, parts[1]) : null;
                    if (obj == null) {
                        return json(Response.Status.NOT_FOUND, o("code", 101, "error", "object not found"));
                    }
                    JsonObject change = JsonParser.parseString(r.bodyText()).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : change.entrySet()) {
                        if (!"objectId".equals(e.getKey()) && !"createdAt".equals(e.getKey())) {
                            obj.add(e.getKey(), e.getValue());
                        }
                    }
                    obj.addProperty("updatedAt", now);
                    return json(o("updatedAt", now));
                }
                default:
                    // DELETE is refused here, whereas the real key store deletes an object on
                    // DELETE of its objectId path.
                    return json(Response.Status.METHOD_NOT_ALLOWED, o("code", 107, "error", "method not allowed"));
            }
        } catch (RuntimeException e) {
            return json(Response.Status.BAD_REQUEST, o("code", 107, "error", "invalid JSON"));
        }
    }

    private Response find(DriveServer.Req r, List<JsonObject> objects) {
        // Where values match by plain JSON equality, so operators such as $gt, which the real
        // service applies, are not evaluated; limit, skip and order are ignored.
        JsonObject where = JsonParser.parseString(r.p("where", "{}")).getAsJsonObject();
        JsonArray results = new JsonArray();
        for (JsonObject obj : objects) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> e : where.entrySet()) {
                match &= e.getValue().equals(obj.get(e.getKey()));
            }
            if (match) {
                results.add(obj);
            }
        }
        return json(o("results", results));
    }

    private static JsonObject byId(List<JsonObject> objects, String id) {
        for (JsonObject obj : objects) {
            if (id.equals(obj.get("objectId").getAsString())) {
                return obj;
            }
        }
        return null;
    }
}
