// Part of the stand-in server (see StubServer): the community's lounges (channels).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LoungeRoutes {
    static void register(StubServer server) {
        // GET /lounges: every lounge in the data's order, its cover address made absolute on this server.
        server.route("/lounges", call -> {
            JsonArray lounges = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("lounges")) {
                JsonObject lounge = element.getAsJsonObject().deepCopy();
                lounge.addProperty("coverUrl", server.url() + lounge.get("coverUrl").getAsString());
                lounges.add(lounge);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", lounges);
            return answer;
        });
    }
}
