// Part of the stand-in server (see StubServer): the community of a lounge with its boards.
package stub;

import com.google.gson.JsonElement;

class CommunityRoutes {
    static void register(StubServer server) {
        // GET /community/info?loungeNo=N: the community of lounge N (-1 is the cafe).
        server.route("/community/info", call -> {
            JsonElement community = server.data.getAsJsonObject("communities").get(call.param("loungeNo"));
            if (community == null) {
                throw new StubServer.Status(404, "no community for lounge " + call.param("loungeNo"));
            }
            return community;
        });
    }
}
