// Part of the stand-in server (see StubServer): article lists and search.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

class ArticleRoutes {
    static void register(StubServer server) {
        // GET /cafe/articles?menuId&query&sortBy: the board's type and its articles (menuId 0: every
        // board) whose subject holds the query, ignoring case, each match put in <b> tags. NEWEST:
        // latest first; ACC: earliest match first, then most read (with no query: most read first).
        server.route("/cafe/articles", call -> {
            String menuId = call.param("menuId");
            String query = call.param("query");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.data.getAsJsonArray("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (("0".equals(menuId) || article.get("menuId").getAsString().equals(menuId)) && matchIndex(article, query) >= 0) {
                    found.add(article);
                }
            }
            found.sort("ACC".equals(call.param("sortBy"))
                    ? Comparator.comparingInt((JsonObject a) -> matchIndex(a, query))
                            .thenComparingInt(a -> -a.get("readCount").getAsInt())
                    : Comparator.comparingLong((JsonObject a) -> -a.get("writeDate").getAsLong()));
            JsonArray articles = new JsonArray();
            for (JsonObject a : found) {
                JsonObject copy = a.deepCopy();
                if (!query.isEmpty()) {
                    copy.addProperty("subject", a.get("subject").getAsString()
                            .replaceAll("(?i)(" + Pattern.quote(query) + ")", "<b>$1</b>"));
                }
                if (a.has("thumbnailImage")) {
                    copy.addProperty("thumbnailImage", server.url() + "/files/" + a.get("thumbnailImage").getAsString());
                }
                articles.add(copy);
            }
            JsonObject answer = new JsonObject();
            answer.add("boardType", server.data.getAsJsonObject("boardTypes").get(menuId));
            answer.add("articles", articles);
            return answer;
        });
    }

    private static int matchIndex(JsonObject article, String query) {
        return article.get("subject").getAsString().toLowerCase().indexOf(query.toLowerCase());
    }
}
