// Part of the stand-in server (see StubServer): files, video play addresses, logs and statistics.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class CoreRoutes {
    static void register(StubServer server) {
        // GET /vod/play/v2.0/{videoId}?key&sid&devt: the video must exist and the key must be its
        // own; the play address is built from the video, the service id and the device type.
        server.route("/vod/play/v2.0/", call -> {
            String videoId = call.path.substring("/vod/play/v2.0/".length());
            JsonElement video = server.data.getAsJsonObject("videos").get(videoId);
            if (video == null) {
                throw new StubServer.Status(404, "no video " + videoId);
            }
            if (!video.getAsJsonObject().get("key").getAsString().equals(call.param("key"))) {
                throw new StubServer.Status(403, "wrong key");
            }
            if (call.param("sid") == null || call.param("devt") == null) {
                throw new StubServer.Status(400, "sid and devt are required");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("videoId", videoId);
            answer.put("url", server.url() + "/files/" + video.getAsJsonObject().get("file").getAsString()
                    + "?sid=" + call.param("sid") + "&devt=" + call.param("devt"));
            return answer;
        });
        // GET /files/{name}: a stored file.
        server.route("/files/", call -> {
            String name = call.path.substring("/files/".length());
            byte[] file = server.files.get(name);
            if (file == null) {
                throw new StubServer.Status(404, "no file " + name);
            }
            String type = java.net.URLConnection.guessContentTypeFromName(name);
            return new StubServer.Bytes(type == null ? "application/octet-stream" : type, file);
        });
        // POST /log: keeps each JSON log map it gets.
        server.route("/log", call -> {
            server.logs.add(StubServer.GSON.fromJson(call.bodyText(), Map.class));
            return new JsonObject();
        });
        // GET /stats?code=...: keeps each code it gets.
        server.route("/stats", call -> {
            if (call.param("code") == null) {
                throw new StubServer.Status(400, "code is required");
            }
            server.statCodes.add(call.param("code"));
            return new JsonObject();
        });
    }
}
